/*
 * Asks the initializer to refresh the item at position, but only when loaded is false; otherwise
 * run does nothing.
 */
package app.checkout;

public final class DeferredRefreshRunnable implements Runnable {
    public final AppInitializer initializer;
    public final boolean loaded;
    public final int position;

    public DeferredRefreshRunnable(AppInitializer initializer, boolean loaded, int position) {
        this.initializer = initializer;
        this.loaded = loaded;
        this.position = position;
    }

    @Override
    public final void run() {
        if (!loaded) {
            initializer.onLateLoaded(position);
        }
    }
}
