package app.reviews;

import androidx.annotation.Nullable;

import com.belrito.BelritoApplication;

import java.util.ArrayList;

import app.checkout.AppInitializer;
import app.checkout.ResultCallback;
import app.checkout.ShopDataLoadTask;
import io.swagger.client.ApiException;

/**
 * The review sort options came: the app keeps them, caches them for later starts, and the request
 * is no longer pending. On failure the cached ones are used (ShopDataLoadTask mode 2).
 */
public final class ReviewSortLoader implements ResultCallback {
    public final AppInitializer initializer;

    public ReviewSortLoader(AppInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        if (!success) {
            new ShopDataLoadTask(initializer, (ApiException) result[0], (Integer) result[1], 2).run();
            return;
        }
        BelritoApplication.instance.reviewSorts = (ArrayList) result[0];
        initializer.prefs.edit().putString("reviewSortJson", initializer.createGson().toJson(result[0])).apply();
        initializer.pendingRequests.remove("reviewSort");
        initializer.notifyAppReady();
    }
}
