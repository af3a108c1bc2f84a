/*
 * Turns the nodes of a query result into products, adds them to the caller's list and saves that
 * list, then reports whether the save worked. The products list is changed in place, so the caller
 * sees the new items. DbHelper.saveAll stores the whole list, including any entries it held
 * earlier. Mapping uses the currency held on the application instance.
 */
package app.checkout;

import androidx.annotation.Nullable;

import com.belrito.BelritoApplication;

import app.checkout2.CategoryCallback;
import app.checkout2.DbHelper;
import app.checkout2.ProductMapper;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront.Node;
import com.shopify.buy3.Storefront.QueryRoot;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ProductListLoadTask implements Runnable {

    public final GraphCallResult response;
    public final ArrayList products;
    public final CategoryCallback listener;

    public ProductListLoadTask(GraphCallResult response, ArrayList products, CategoryCallback listener) {
        this.response = response;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The cast is unchecked, so response must be a GraphCallResult.Success or this throws
        // ClassCastException.
        List<Node> productEdges =
                ((QueryRoot) ((GraphCallResult.Success) response).response.data).getNodes();
        products.addAll(ProductMapper.fromItems(productEdges, BelritoApplication.instance.currency));
        Realm.getDefaultInstance();
        DbHelper.saveAll(products, new ResultCallback() {
            @Override
            public void onResult(boolean success, @Nullable Object... args) {
                // Only the success flag of the save reaches the listener; any other arguments are
                // dropped.
                listener.onCategoryResult(success);
            }
        });
    }
}
