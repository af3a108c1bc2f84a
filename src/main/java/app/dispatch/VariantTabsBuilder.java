package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import app.checkout.AppInitializer;
import app.deeplink.DeepLinkData;
import app.model.AppSettings;
import app.util.MultiTaskRunnable;

import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.ThemeConfigDTO;

/**
 * Startup's handler of the deferred app link: the link, or none, goes with the initial data to
 * MultiTaskRunnable on the main thread, which opens the link once or goes on to the menus.
 */
public final class VariantTabsBuilder implements DeepLinkData.CompletionHandler {
    public final AppInitializer initializer;
    public final InitialDataConfigDto initialData;
    public final ThemeConfigDTO themeConfig;
    public final AppSettings appSettings;

    public VariantTabsBuilder(AppInitializer initializer, InitialDataConfigDto initialData, ThemeConfigDTO themeConfig, AppSettings appSettings) {
        this.initializer = initializer;
        this.initialData = initialData;
        this.themeConfig = themeConfig;
        this.appSettings = appSettings;
    }

    @Override
    public void onDeferredAppLinkDataFetched(DeepLinkData appLinkData) {
        new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(initializer, appLinkData, initialData, themeConfig, appSettings));
    }
}
