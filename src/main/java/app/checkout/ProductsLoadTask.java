package app.checkout;

import android.app.Activity;

import java.util.List;

import app.checkout2.DbHelper;
import app.checkout2.ProductMapper;
import app.checkout2.ResultCallback;
import model.PaginationArgs;
import model.Product;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront.ProductConnection;
import com.shopify.buy3.Storefront.ProductEdge;
import com.shopify.buy3.Storefront.QueryRoot;
import io.realm.RealmList;
import io.realm.Realm;

/**
 * Maps one page of the "products" connection, saves it, then hands the combined list and the page
 * data to SearchPageSavedCallback.
 */
public final class ProductsLoadTask implements Runnable {

    public final RealmList results;
    public final GraphCallResult response;
    public final Activity activity;
    public final String tag;
    public final String handle;
    public final List variants;
    public final PaginationArgs listener;
    public final ResultCallback callback;

    public ProductsLoadTask(
            final RealmList productsList,
            final GraphCallResult result,
            final Activity activity,
            final String tag,
            final String handle,
            final List variants,
            final PaginationArgs paginationArgs,
            final ResultCallback productsCallback) {
        this.results = productsList;
        this.response = result;
        this.activity = activity;
        this.tag = tag;
        this.handle = handle;
        this.variants = variants;
        this.listener = paginationArgs;
        this.callback = productsCallback;
    }

    @Override
    public final void run() {
        final RealmList<Product> mapped;
        final RealmList<Product> combined;
        // Earlier results are copied into a new list so the caller's list is not changed; a null
        // list starts empty.
        combined = new RealmList<>();
        if (results != null) {
            combined.addAll(results);
        }
        // The casts are unchecked; response must be a GraphCallResult.Success whose data holds a
        // "products" connection.
        final ProductConnection productsConnection = (ProductConnection) ((QueryRoot) ((GraphCallResult.Success) response).response.data).get("products");
        final List<ProductEdge> edges = productsConnection.getEdges();
        if (edges.size() > 0) {
            mapped = ProductMapper.fromEdges(edges);
            Realm.getDefaultInstance();
            DbHelper.saveProducts(mapped, new SearchPageSavedCallback(combined, productsConnection, activity, tag, handle, variants, edges, listener, callback));
        } else {
            // An empty page saves nothing; the callback gets the items of the earlier pages.
            callback.onResult(combined, null, combined.size(), productsConnection.getPageInfo().getHasNextPage());
        }
    }
}
