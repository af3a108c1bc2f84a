/*
 * Runs a delegate Runnable; mode 0 calls it directly and so needs a non-null delegate, while every
 * other mode skips a null one.
 */
package app.checkout2;

public final class RunnableWrapper implements Runnable {
    public final int mode;
    public final Runnable delegate;

    public RunnableWrapper(Runnable argDelegate, int argMode) {
        this.mode = argMode;

        delegate = argDelegate;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                delegate.run();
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
