package app.checkout2;

/**
 * Runs the delegate if it is not null. All three modes behave the same, so the mode value does not
 * change the outcome.
 */
public final class DelayedRunnable implements Runnable {
    public final int mode;
    public final Runnable delegate;

    public DelayedRunnable(Runnable argDelegate, int argMode) {
        this.mode = argMode;

        delegate = argDelegate;
    }

    @Override
    public final void run() {
        Runnable runnable;
        switch(this.mode) {
            case 0:
                runnable = delegate;
                if (runnable != null) {
                    runnable.run();
                }
                break;
            case 1:
                runnable = delegate;
                if (runnable != null) {
                    runnable.run();
                }
                break;
            default:
                runnable = delegate;
                if (runnable != null) {
                    runnable.run();
                }
        }
    }
}
