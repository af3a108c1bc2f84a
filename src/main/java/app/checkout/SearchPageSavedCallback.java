package app.checkout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * When the result arrives, it is posted to the main looper as a ProductListTask. All captured
 * state and the results array are passed through unchanged.
 */
public final class SearchPageSavedCallback implements ResultCallback {

    public final io.realm.RealmList realm;

    public final List primaryItems;

    public final List secondaryItems;

    public final model.PaginationArgs paginationArgs;

    public final app.checkout2.ResultCallback resultCallback;

    public final com.shopify.buy3.Storefront.ProductConnection request;

    public final Activity activity;

    public final String primaryText;

    public final String secondaryText;

    public SearchPageSavedCallback(io.realm.RealmList realm, com.shopify.buy3.Storefront.ProductConnection request, Activity activity, String str, String str2, List list, List list2, model.PaginationArgs paginationArgs, app.checkout2.ResultCallback resultCallback) {
        this.realm = realm;
        this.request = request;
        this.activity = activity;
        this.primaryText = str;
        this.secondaryText = str2;
        this.primaryItems = list;
        this.secondaryItems = list2;
        this.paginationArgs = paginationArgs;
        this.resultCallback = resultCallback;
    }

    @Override // app.checkout.ResultCallback
    public final void onResult(boolean success, Object... results) {
        new Handler(Looper.getMainLooper()).post(new ProductListTask(success, results, this.realm, this.request, this.activity, this.primaryText, this.secondaryText, this.primaryItems, this.secondaryItems, this.paginationArgs, this.resultCallback));
    }
}
