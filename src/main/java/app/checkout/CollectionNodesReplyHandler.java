package app.checkout;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.checkout2.CategoryCallback;
import kotlin.jvm.functions.Function1;
import com.shopify.buy3.GraphCallResult;

/**
 * The reply to a nodes(ids) query of collections. Kind 0 (one category) goes on in
 * ProductListLoadTask, kind 1 (up to 50 collections) in CollectionAddRunnable as a batch of one,
 * both on the main thread. A failed reply is reported and answered with false.
 */
public final class CollectionNodesReplyHandler implements Function1 {
    public final com.shopify.buy3.Storefront.QueryRootQuery query;
    public final CategoryCallback listener;
    public final ArrayList items;
    public final int kind;

    public CollectionNodesReplyHandler(com.shopify.buy3.Storefront.QueryRootQuery query, CategoryCallback listener, ArrayList items, int kind) {
        this.query = query;
        this.listener = listener;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        GraphCallResult result = (GraphCallResult) obj;
        if (!(result instanceof GraphCallResult.Success) || ((GraphCallResult.Success) result).response.data == null
                || (((GraphCallResult.Success) result).response.hasErrors && !AppInitializer.isAccessDenied(result))) {
            ErrorReporter.report(query, result, "Shopify", kind == 0 ? "getCategoryById" : "getCollectionsByIds", null);
            listener.onCategoryResult(false);
        } else if (kind == 0) {
            new Handler(Looper.getMainLooper()).post(new ProductListLoadTask(result, items, listener));
        } else {
            new Handler(Looper.getMainLooper()).post(new CollectionAddRunnable(result, items, new AtomicInteger(), 1, listener));
        }
        return kotlin.Unit.INSTANCE;
    }
}
