/*
 * Loads one page of products: earlier results are copied into a new RealmList, the current page of
 * the products connection is mapped and saved, and only then is the caller told. Query, handle,
 * tags, the page edges and paginationArgs are not used here except to build the
 * SearchPageSavedCallback handed to DbHelper.saveProducts.
 */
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

    /**
     * It may be null, which counts as having no earlier items. It is never modified here.
     */
    public final RealmList results;
    public final GraphCallResult response;
    public final Activity activity;
    public final String query;
    public final String handle;
    public final List tags;
    public final PaginationArgs paginationArgs;
    /**
     * On the empty path it gets the combined list, a null second value, the list size and whether
     * another page exists.
     */
    public final ResultCallback callback;

    public ProductsLoadTask(
            final RealmList productsList,
            final GraphCallResult result,
            final Activity activity,
            final String query,
            final String handle,
            final List tags,
            final PaginationArgs paginationArgs,
            final ResultCallback productsCallback) {
        this.results = productsList;
        this.response = result;
        this.activity = activity;
        this.query = query;
        this.handle = handle;
        this.tags = tags;
        this.paginationArgs = paginationArgs;
        this.callback = productsCallback;
    }

    @Override
    public final void run() {
        final RealmList<Product> mapped;
        final RealmList<Product> combined;
        combined = new RealmList<>();
        if (results != null) {
            combined.addAll(results);
        }
        // The casts are unchecked; response must be a GraphCallResult.Success whose data holds a
        // "products" connection.
        final ProductConnection productsConnection = (ProductConnection) ((QueryRoot) ((GraphCallResult.Success) response).response.data).get("products");
        final List<ProductEdge> edges = productsConnection.getEdges();
        // When saveProducts is called, combined still holds only the earlier items; the mapped
        // page travels separately.
        if (edges.size() > 0) {
            mapped = ProductMapper.fromEdges(edges);
            Realm.getDefaultInstance();
            DbHelper.saveProducts(mapped, new SearchPageSavedCallback(combined, productsConnection, activity, query, handle, tags, edges, paginationArgs, callback));
        } else {
            // An empty page saves nothing; the callback gets the items of the earlier pages.
            callback.onResult(combined, null, combined.size(), productsConnection.getPageInfo().getHasNextPage());
        }
    }
}
