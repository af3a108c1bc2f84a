package task;

import app.checkout2.MainThreadResultCallback;

/** The checkout was asked again: when it turns out complete, the web view's order is complete. */
public final class NotifyRunnable implements Runnable {
    public final MainThreadResultCallback callback;
    public final boolean complete;

    public NotifyRunnable(MainThreadResultCallback callback, boolean complete) {
        this.callback = callback;
        this.complete = complete;
    }

    @Override
    public void run() {
        if (complete) {
            callback.target.onOrderComplete();
        }
    }
}
