package crash;

/**
 * Accepts the crashes that pass through the SDK's own code: a frame of the throwable or of one of
 * its causes, from index firstFrame on, is in a class under the package prefix.
 */
public final class CrashFilter {
    public final String packagePrefix;
    public final int firstFrame;

    public CrashFilter(String packagePrefix, int firstFrame) {
        this.packagePrefix = packagePrefix;
        this.firstFrame = firstFrame;
    }

    public boolean accept(Throwable error) {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            StackTraceElement[] frames = cause.getStackTrace();
            for (int i = firstFrame; i < frames.length; i++) {
                if (frames[i].getClassName().startsWith(packagePrefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
