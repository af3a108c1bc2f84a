package app.showcase;

import java.util.List;

import app.checkout.AppInitializer;

/**
 * The showcase came: it is no longer pending, and the initializer caches it and loads its items,
 * each of which startup then waits for.
 */
public final class ShowcaseResultPoster implements Runnable {
    public final AppInitializer initializer;
    public final List items;

    public ShowcaseResultPoster(AppInitializer initializer, List items) {
        this.initializer = initializer;
        this.items = items;
    }

    @Override
    public void run() {
        initializer.pendingRequests.remove("showcase");
        initializer.prefs.edit().putString("showcaseJson", initializer.createGson().toJson(items)).apply();
        initializer.saveShowcaseItems(items, true);
    }
}
