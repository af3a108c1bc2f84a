/*
 * Moves each Shopify products-by-ids result onto the main looper as a ProductsByIdsTask, so it is
 * handled on the UI thread. The query, the batch counter shared with the other requests, the total
 * and the callback are passed along unchanged. Nothing is read or counted here.
 */
package app.checkout;

import android.os.Handler;
import android.os.Looper;

import app.checkout2.ProductCallback;

import java.util.concurrent.atomic.AtomicInteger;

public final class MainThreadDispatch implements kotlin.jvm.functions.Function1 {
    public final com.shopify.buy3.Storefront.QueryRootQuery query;

    public final AtomicInteger counter;

    public final int total;

    public final ProductCallback callback;

    public MainThreadDispatch(com.shopify.buy3.Storefront.QueryRootQuery query, AtomicInteger counter, int total, ProductCallback callback) {
        this.query = query;
        this.counter = counter;
        this.total = total;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object obj) {
        new Handler(Looper.getMainLooper()).post(
                new ProductsByIdsTask((com.shopify.buy3.GraphCallResult) obj, query, counter, total, callback));
        return kotlin.Unit.INSTANCE;
    }

}
