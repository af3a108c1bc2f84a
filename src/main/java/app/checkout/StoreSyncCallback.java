package app.checkout;

import android.os.Handler;
import android.os.Looper;

import app.checkout2.CategoryCallback;
import app.checkout2.LoadCallback;

import dispatch.NotifyRunnable;

public final class StoreSyncCallback implements CategoryCallback, StatusCallback {
    public final AppInitializer store;

    @Override
    public void onCategoryResult(boolean success) {
        // On failure there is no request error to pass on, so the listener gets a fresh Exception
        // and code 0.
        if (success) {
            if (this.store.pendingRequests.contains("needCollection")) {
                this.store.pendingRequests.remove("needCollection");
            }
            this.store.notifyAppReady();
        } else {
            Exception mockException = new Exception();
            LoadCallback listener = this.store.listener;
            if (listener != null) {
                listener.onLoadFailed(this.store, mockException, 0,
                        new StartupResponseListener(this.store, 0));
            }
        }
    }

    public StoreSyncCallback(AppInitializer store, int mode) {
        this.store = store;
    }

    @Override
    public void onResult(boolean param2, Object[] element) {
        AppInitializer store = this.store;
        // The flag is carried to the main looper; the element payload is not passed on.
        new Handler(Looper.getMainLooper()).post(new NotifyRunnable(param2, this));
    }
}
