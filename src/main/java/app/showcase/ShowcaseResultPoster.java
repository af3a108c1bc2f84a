package app.showcase;

import java.util.List;

import app.checkout.AppInitializer;

/** The showcase came: the initializer caches it and loads its items. */
public final class ShowcaseResultPoster implements Runnable {
    public final AppInitializer initializer;
    public final List items;

    public ShowcaseResultPoster(AppInitializer initializer, List items) {
        this.initializer = initializer;
        this.items = items;
    }

    @Override
    public void run() {
        initializer.prefs.edit().putString("showcaseJson", initializer.createGson().toJson(items)).apply();
        initializer.saveShowcaseItems(items, true);
    }
}
