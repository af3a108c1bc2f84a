package app.dispatch;

import app.checkout.AppInitializer;
import io.swagger.client.model.InitialDataConfigDto;
import model.AppConfig;

/**
 * The menus are stored: startup goes on with the showcase and the review sort options, and, for a
 * shop with several currencies, the currencies it takes. Each load that startup waits for is
 * registered in pendingRequests and ends in notifyAppReady.
 */
public final class UiTaskRunnable implements Runnable {
    public final AppInitializer initializer;
    public final boolean menusStored;
    public final InitialDataConfigDto config;

    public UiTaskRunnable(AppInitializer initializer, boolean menusStored, InitialDataConfigDto config) {
        this.initializer = initializer;
        this.menusStored = menusStored;
        this.config = config;
    }

    @Override
    public void run() {
        if (AppConfig.isMultiCurrencyEnabled()) {
            AppInitializer.fetchShopCurrencies(initializer);
        }
        initializer.loadShowcase();
        initializer.loadReviewSort();
    }
}
