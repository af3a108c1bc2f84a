/*
 * Carries a search results page back to the UI thread. The constructor captures everything the
 * next step needs: the stored items, the Storefront page, the screen, the query and handle, tags,
 * edges and pagination. onResult adds the flag and results and hands all of it to one
 * ProductListTask.
 */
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

    public final io.realm.RealmList items;

    public final List tags;

    public final List edges;

    public final model.PaginationArgs paginationArgs;

    /**
     * This is the app.checkout2 ResultCallback, a different type from the app.checkout one this
     * class implements.
     */
    public final app.checkout2.ResultCallback resultCallback;

    public final com.shopify.buy3.Storefront.ProductConnection page;

    public final Activity activity;

    public final String query;

    public final String handle;

    public SearchPageSavedCallback(io.realm.RealmList items, com.shopify.buy3.Storefront.ProductConnection page, Activity activity, String query, String handle, List tags, List edges, model.PaginationArgs paginationArgs, app.checkout2.ResultCallback resultCallback) {
        this.items = items;
        this.page = page;
        this.activity = activity;
        this.query = query;
        this.handle = handle;
        this.tags = tags;
        this.edges = edges;
        this.paginationArgs = paginationArgs;
        this.resultCallback = resultCallback;
    }

    @Override // app.checkout.ResultCallback
    public final void onResult(boolean success, Object... results) {
        // Nothing is checked here, so any failure handling or reading of the results' shape
        // happens in ProductListTask.
        new Handler(Looper.getMainLooper()).post(new ProductListTask(success, results, this.items, this.page, this.activity, this.query, this.handle, this.tags, this.edges, this.paginationArgs, this.resultCallback));
    }
}
