package app.checkout;

import app.checkout2.CompletionCallback;

/**
 * Completes the callback with four nulls; every mode value takes the same branch.
 */
public final class NullCallbackTask implements Runnable {
    public final CompletionCallback callback;

    public final int mode;

    public NullCallbackTask(CompletionCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                this.callback.onComplete(null, null, null, null);
                break;
        }

    }
}
