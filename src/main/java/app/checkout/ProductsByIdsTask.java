/*
 * Processes one response from a batch of product-by-id queries. On the error paths it counts the
 * response on the shared AtomicInteger right here. The save path instead hands counter, total and
 * callback on to MainThreadCounterCallback. Here callback.onProductResult fires only when
 * incrementAndGet lands exactly on total, and it passes true even when this response failed, so a
 * failed response does not stop the batch.
 */
package app.checkout;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.checkout2.DbHelper;
import app.checkout2.ProductCallback;
import app.checkout2.ProductMapper;
import model.Product;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront.Node;
import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.QueryRootQuery;
import io.realm.Realm;

/**
 * Handles one response of a batch that shares counter; when counter reaches total the callback
 * gets true.
 */
public final class ProductsByIdsTask implements Runnable {

    public final GraphCallResult response;
    public final QueryRootQuery query;
    public final AtomicInteger counter;
    /**
     * Number of responses in the batch. The checks in this file test for equality, so once the
     * count passes total they never fire again.
     */
    public final int total;
    public final ProductCallback callback;

    public ProductsByIdsTask(final GraphCallResult response, final QueryRootQuery query, final AtomicInteger counter, final int total, final ProductCallback callback) {
        this.response = response;
        this.query = query;
        this.counter = counter;
        this.total = total;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (response instanceof GraphCallResult.Success) {
            final ArrayList<Product> success = new ArrayList<>();
            // Errors are ignored when AppInitializer.isAccessDenied says access was denied. Such a
            // response falls through and maps whatever nodes its data holds.
            if (((GraphCallResult.Success) response).response.hasErrors && !AppInitializer.isAccessDenied(response)) {
                ErrorReporter.report(query, response, "Shopify", "getShopifyProductsByIds", null);
                if (counter.incrementAndGet() == total) {
                    callback.onProductResult(true);
                }
            } else {
                for (final Node productItem : ((QueryRoot) ((GraphCallResult.Success) response).response.data).getNodes()) {
                    // Null nodes, and nodes the mapper turns into null, are skipped, so fewer
                    // products can be saved than there are ids.
                    if (productItem != null) {
                        final Product product = ProductMapper.fromNode((com.shopify.buy3.Storefront.Product) productItem);
                        if (product != null) {
                            success.add(product);
                        }
                    }
                }
                Realm.getDefaultInstance();
                DbHelper.saveProducts(success, new MainThreadCounterCallback(counter, total, callback));
            }
        } else {
            ErrorReporter.report(query, response, "Shopify", "getShopifyProductsByIds", null);
            if (counter.incrementAndGet() == total) {
                callback.onProductResult(true);
            }
        }
    }
}
