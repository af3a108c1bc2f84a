/*
 * Defers a paged product result to the main thread. It wraps the callback's success flag and
 * results, together with the stored list, request, activity, payload, pagination args and
 * downstream callback, in a PageLoaderTask. The two constructors differ in request type and
 * payload type, and these types choose which PageLoaderTask constructor runs. The order of
 * pagination args and result callback is swapped between the two calls to match.
 */
package app.checkout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Moves a result onto the main looper. variant 0 carries a Collection request and a String payload.
 * variant 1 carries a ProductConnection request and a List payload.
 */
public final class MainThreadCallbackRelay implements ResultCallback {

    public final int variant;

    public final Object request;

    public final Object payload;

    public final Activity activity;

    public final io.realm.RealmList items;

    public final app.checkout2.ResultCallback resultCallback;

    public final model.PaginationArgs paginationArgs;

    /**
     * The String parameter is stored in payload and cast back to String when variant 0 posts.
     */
    public MainThreadCallbackRelay(io.realm.RealmList items, com.shopify.buy3.Storefront.Collection request, Activity activity, String collectionHandle, app.checkout2.ResultCallback resultCallback, model.PaginationArgs paginationArgs) {
        this.variant = 0;
        this.items = items;
        this.request = request;
        this.activity = activity;
        this.payload = collectionHandle;
        this.resultCallback = resultCallback;
        this.paginationArgs = paginationArgs;
    }

    @Override // app.checkout.ResultCallback
    public final void onResult(boolean success, Object... results) {
        switch (this.variant) {
            case 0:
                // The casts on request and payload rely on the constructor having set variant 0,
                // which pairs a Collection with a String.
                new Handler(Looper.getMainLooper()).post(new PageLoaderTask(success, results, this.items, (com.shopify.buy3.Storefront.Collection) this.request, this.activity, (String) this.payload, this.resultCallback, this.paginationArgs));
                break;
            default:
                // Here the casts rely on variant 1, which pairs a ProductConnection with a List.
                new Handler(Looper.getMainLooper()).post(new PageLoaderTask(success, results, this.items, (com.shopify.buy3.Storefront.ProductConnection) this.request, this.activity, (List) this.payload, this.paginationArgs, this.resultCallback));
                return;
        }
    }

    public MainThreadCallbackRelay(io.realm.RealmList items, com.shopify.buy3.Storefront.ProductConnection request, Activity activity, List edges, model.PaginationArgs paginationArgs, app.checkout2.ResultCallback resultCallback) {
        this.variant = 1;
        this.items = items;
        this.request = request;
        this.activity = activity;
        this.payload = edges;
        this.paginationArgs = paginationArgs;
        this.resultCallback = resultCallback;
    }
}
