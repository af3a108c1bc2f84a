/*
 * Carries a success flag from a StatusCallback to the main looper by posting a NotifyRunnable with
 * only the flag and this object as its CategoryCallback target. On success, onCategoryResult
 * clears needCollection from pendingRequests and calls notifyAppReady. On failure it gives the
 * initializer's listener, if set, a plain Exception, code 0 and a StartupResponseListener.
 */
package app.checkout;

import android.os.Handler;
import android.os.Looper;

import app.checkout2.CategoryCallback;
import app.checkout2.LoadCallback;

import dispatch.NotifyRunnable;

public final class StoreSyncCallback implements CategoryCallback, StatusCallback {
    public final AppInitializer initializer;

    @Override
    public void onCategoryResult(boolean success) {
        if (success) {
            if (this.initializer.pendingRequests.contains("needCollection")) {
                this.initializer.pendingRequests.remove("needCollection");
            }
            this.initializer.notifyAppReady();
        } else {
            Exception mockException = new Exception();
            LoadCallback listener = this.initializer.listener;
            if (listener != null) {
                listener.onLoadFailed(this.initializer, mockException, 0,
                        new StartupResponseListener(this.initializer, 0));
            }
        }
    }

    public StoreSyncCallback(AppInitializer initializer, int mode) {
        this.initializer = initializer;
    }

    @Override
    public void onResult(boolean success, Object[] results) {
        // The flag is carried to the main looper; the results are not passed on.
        new Handler(Looper.getMainLooper()).post(new NotifyRunnable(success, this));
    }
}
