/*
 * Runs a delegate Runnable if it is not null; all three branches do the same, so the mode value
 * does not change the behavior.
 */
package app.checkout2;

public final class DelayedRunnable implements Runnable {
    /**
     * Set by the creator; DelayedDismissClickListener passes 0, 1 or 2.
     */
    public final int mode;
    public final Runnable delegate;

    public DelayedRunnable(Runnable argDelegate, int argMode) {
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
