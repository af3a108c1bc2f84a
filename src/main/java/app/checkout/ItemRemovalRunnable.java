/*
 * Applies one showcase item's load result. On success it removes the item's id from
 * initializer.pendingRequests, then either signals that the app is ready when refreshAll is set or
 * refreshes only the item at position. On failure it tells initializer.listener, if one is set,
 * that loading failed, passing a new StartupResponseListener for the same initializer.
 */
package app.checkout;

import app.checkout2.LoadCallback;

import app.model.ShowcaseItem;

public final class ItemRemovalRunnable implements Runnable {
    public final AppInitializer initializer;
    public final boolean success;
    public final io.realm.RealmList items;
    public final int position;
    public final boolean refreshAll;

    public ItemRemovalRunnable(AppInitializer initializer, boolean success, io.realm.RealmList items, int position, boolean refreshAll) {
        this.initializer = initializer;
        this.success = success;
        this.items = items;
        this.position = position;
        this.refreshAll = refreshAll;
    }

    @Override
    public final void run() {
        if (success) {
            // position must be a valid index into items, and the element there must be a
            // ShowcaseItem or the cast throws.
            if (initializer.pendingRequests.contains(((ShowcaseItem) items.get(position)).getId())) {
                initializer.pendingRequests.remove(((ShowcaseItem) items.get(position)).getId());
            }
            if (refreshAll) {
                initializer.notifyAppReady();
            } else {
                initializer.onLateLoaded(position);
            }
        } else {
            Exception exception = new Exception();
            LoadCallback loadCallback = initializer.listener;
            if (loadCallback != null) {
                loadCallback.onLoadFailed(initializer, exception, 0, new StartupResponseListener(initializer, 0));
            }
        }
    }
}
