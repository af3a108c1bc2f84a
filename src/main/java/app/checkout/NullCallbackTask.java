/*
 * Runnable that calls the app.checkout2 ResultCallback with four null arguments; every mode value
 * takes the default branch, so mode has no effect.
 */
package app.checkout;

import app.checkout2.ResultCallback;

public final class NullCallbackTask implements Runnable {
    public final ResultCallback callback;

    public final int mode;

    public NullCallbackTask(ResultCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                this.callback.onResult(null, null, null, null);
                break;
        }

    }
}
