/*
 * Handles the outcome of a category load for AppInitializer, chosen by variant. Variant 0 ignores
 * the success flag and posts a DeferredRefreshRunnable carrying notifyReady and position to the
 * main looper. Any other variant runs on the calling thread. On success it drops the pending
 * "collection" entry and then either notifies readiness or reports a late load at position. On
 * failure it passes a new Exception and a variant-0 StartupResponseListener to the listener's
 * onLoadFailed.
 */
package app.checkout;

import android.os.Handler;
import android.os.Looper;

import app.checkout2.LoadCallback;

import java.util.Objects;

public final class CollectionLoadCallback implements app.checkout2.CategoryCallback {

    public final int variant;

    public final AppInitializer appInitializer;

    public final boolean notifyReady;

    public final int position;

    public CollectionLoadCallback(AppInitializer appInitializer, boolean notifyReady, int position, int variant) {
        this.variant = variant;
        this.appInitializer = appInitializer;
        this.notifyReady = notifyReady;
        this.position = position;
    }

    @Override // app.checkout2.CategoryCallback
    public final void onCategoryResult(boolean success) {
        switch (this.variant) {
            case 0:
                AppInitializer appInitializer = this.appInitializer;
                boolean notifyReady = this.notifyReady;
                int position = this.position;
                Objects.requireNonNull(appInitializer);
                new Handler(Looper.getMainLooper()).post(new DeferredRefreshRunnable(appInitializer, notifyReady, position));
                return;
            default:
                AppInitializer appInitializer2 = this.appInitializer;
                boolean notifyReady2 = this.notifyReady;
                int position2 = this.position;
                Objects.requireNonNull(appInitializer2);
                if (success) {
                    // remove(Object) drops only the first matching entry, so a second "collection"
                    // entry would stay pending.
                    if (appInitializer2.pendingRequests.contains("collection")) {
                        appInitializer2.pendingRequests.remove("collection");
                    }
                    if (notifyReady2) {
                        appInitializer2.notifyAppReady();
                        return;
                    } else {
                        appInitializer2.onLateLoaded(position2);
                        return;
                    }
                }
                // The Exception carries no message or cause. When no listener is set, the failure
                // ends here with no further action.
                Exception exc = new Exception();
                LoadCallback loadCallback = appInitializer2.listener;
                if (loadCallback != null) {
                    loadCallback.onLoadFailed(appInitializer2, exc, 0, new StartupResponseListener(appInitializer2, 0));
                    return;
                }
                return;
        }
    }
}
