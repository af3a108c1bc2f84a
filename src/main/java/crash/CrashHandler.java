package crash;

import util.Logger;

/**
 * Sends the crashes that the filter accepts, then hands every crash on to the handler that was the
 * default before this one.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final CrashSender sender;
    public final CrashFilter filter;
    public final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler(CrashSender sender, CrashFilter filter) {
        this.sender = sender;
        this.filter = filter;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        if (filter.accept(error)) {
            try {
                sender.send(error);
            } catch (Throwable th) {
                Logger.error(th);
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
