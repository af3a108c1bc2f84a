/*
 * Three variants of one callback, selected by kind, each hand a Shopify GraphQL result to
 * ProductLookupTask on the main thread. They differ only in the mode number they pass on.
 */
package app.checkout;

import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.GraphCallResult;
import app.checkout2.ProductCallback;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Takes a GraphCallResult and posts a ProductLookupTask carrying it, the query and the callback
 * onto the main looper.
 */
public final class ProductLookupPoster implements Function1 {
    public final ProductCallback callback;
    public final int kind;
    public final com.shopify.buy3.Storefront.QueryRootQuery query;

    @Override
    public final Object invoke(Object obj) {
        // Kind maps to the task mode unevenly: 0 gives 0, 1 gives 2, and any other value gives 1,
        // so kind 2 produces mode 1.
        switch (this.kind) {
            case 0: {
                GraphCallResult result = (GraphCallResult) obj;
                // A new Handler on the main looper is made for each call, and the task runs later,
                // not inside invoke.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new ProductLookupTask(result, query, callback, 0));
                return Unit.INSTANCE;
            }
            case 1: {
                GraphCallResult result = (GraphCallResult) obj;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new ProductLookupTask(result, query, callback, 2));
                return Unit.INSTANCE;
            }
            default: {
                GraphCallResult result = (GraphCallResult) obj;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new ProductLookupTask(result, query, callback, 1));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Kind is not range-checked; every value other than 0 and 1 takes the default branch.
     */
    public ProductLookupPoster(com.shopify.buy3.Storefront.QueryRootQuery query, ProductCallback callback, int kind) {
        this.kind = kind;
        this.query = query;
        this.callback = callback;
    }
}
