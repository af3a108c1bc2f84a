package app.checkout2;

/**
 * Runs the delegate. Mode 0 calls it without a null check, so a null delegate throws
 * NullPointerException there; the other modes skip a null one.
 */
public final class RunnableWrapper implements Runnable {
    public final int mode;
    public final Runnable delegate;

    public RunnableWrapper(Runnable argDelegate, int argMode) {
        this.mode = argMode;

        delegate = argDelegate;
    }

    @Override
    public final void run() {
        Runnable runnable;
        switch(this.mode) {
            case 0:
                delegate.run();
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
