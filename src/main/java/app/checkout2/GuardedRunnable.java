/*
 * Runs a delegate Runnable according to a mode: mode 1 catches any Exception the delegate throws,
 * and every other mode runs the delegate only when it is not null.
 */
package app.checkout2;

public final class GuardedRunnable implements Runnable {
    public final int mode;
    public final Runnable delegate;

    public GuardedRunnable(Runnable argDelegate, int argMode) {
        this.mode = argMode;

        delegate = argDelegate;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                if (delegate != null) {
                    delegate.run();
                }
                break;
            case 1:
                // failures of the delegate are ignored
                try {
                    // There is no null check in this branch; a null delegate throws
                    // NullPointerException, which the catch below also absorbs.
                    this.delegate.run();
                } catch (Exception e) {
                }
                break;
            case 2:
                if (delegate != null) {
                    delegate.run();
                }
                break;
            case 3:
                if (delegate != null) {
                    delegate.run();
                }
                break;
            default:
                if (delegate != null) {
                    delegate.run();
                }
        }
    }
}
