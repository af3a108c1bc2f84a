/*
 * Runs after one page of product results has been fetched. It merges those results into the
 * growing items list, then either asks AppInitializer for the next page using the last edge's
 * cursor or reports items, cursor, count and has-next to the listener. Mode 0, set by the
 * ProductConnection constructor, handles search results. Mode 1 handles a collection's products
 * and passes its string param on unchanged. Paging continues only while items is below
 * AppHelper.getPageLimit() and the server reports another page, so one listener call can cover
 * several server pages.
 */
package app.checkout;

import android.app.Activity;

import app.checkout2.ResultCallback;
import model.PaginationArgs;

import com.belrito.base.util.AppHelper;

import java.util.List;

public final class PageLoaderTask implements Runnable {
    public final ResultCallback listener;
    /**
     * Slot 0 holds the RealmList fetched for this page, or null when the page added nothing.
     */
    public final Object[] results;
    /**
     * The same list is passed to each follow-up fetch, so results build up across pages until the
     * listener is called.
     */
    public final io.realm.RealmList items;
    public final boolean success;
    public final PaginationArgs config;
    public final Object param;
    public final Object source;
    public final Activity activity;
    /**
     * Fixed by the constructor used: 0 for a ProductConnection source, 1 for a Collection source.
     */
    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                com.shopify.buy3.Storefront.ProductConnection productPage = (com.shopify.buy3.Storefront.ProductConnection) this.source;
                List edges = (List) this.param;
                if (this.success) {
                    io.realm.RealmList searchResults = (io.realm.RealmList) this.results[0];
                    if (searchResults != null) {
                        this.items.addAll(searchResults);
                    }

                    // If the page limit were 20 and items held 12 after this page, another page
                    // would be fetched whenever hasNextPage is true. At 20 or more, the listener
                    // is called even if the server has more.
                    if (this.items.size() < AppHelper.getPageLimit() && productPage.getPageInfo().getHasNextPage()) {
                        AppInitializer.searchProducts(this.activity,
                                ((com.shopify.buy3.Storefront.ProductEdge) edges.get(edges.size() - 1)).getCursor(), this.config,
                                this.listener, this.items);
                    } else {
                        // Assumes the page has at least one edge, since the reported cursor is
                        // taken from the last one.
                        this.listener.onResult(this.items,
                                ((com.shopify.buy3.Storefront.ProductEdge) edges.get(edges.size() - 1)).getCursor(), this.items.size(),
                                productPage.getPageInfo().getHasNextPage());
                    }
                } else {
                    // On failure the listener gets an empty list, a null cursor and count 0. Items
                    // gathered from earlier pages are not reported.
                    this.listener.onResult(new io.realm.RealmList<>(), null, 0, productPage.getPageInfo().getHasNextPage());
                }

                return;
            }
            default: {
                com.shopify.buy3.Storefront.Collection collectionPage = (com.shopify.buy3.Storefront.Collection) this.source;
                String cursor = (String) this.param;
                if (this.success) {
                    io.realm.RealmList searchResults = (io.realm.RealmList) this.results[0];
                    if (searchResults != null) {
                        this.items.addAll(searchResults);
                    }

                    // The same two conditions as in mode 0, in the other order. The collection's
                    // last product edge supplies the cursor for the next fetch.
                    if (collectionPage.getProducts().getPageInfo().getHasNextPage() && this.items.size() < AppHelper.getPageLimit()) {
                        AppInitializer.searchCollection(this.activity,
                                collectionPage.getProducts().getEdges()
                                        .get(collectionPage.getProducts().getEdges().size() - 1).getCursor(),
                                cursor, this.listener, this.config, this.items);
                    } else {
                        this.listener.onResult(this.items,
                                collectionPage.getProducts().getEdges()
                                        .get(collectionPage.getProducts().getEdges().size() - 1).getCursor(),
                                this.items.size(), collectionPage.getProducts().getPageInfo().getHasNextPage());
                    }
                } else {
                    this.listener.onResult(new io.realm.RealmList<>(), null, 0, collectionPage.getProducts().getPageInfo().getHasNextPage());
                }
                return;
            }
        }
    }

    /**
     * Sets mode 0. param is the list of product edges for this page.
     */
    public PageLoaderTask(boolean success, Object[] results, io.realm.RealmList items, com.shopify.buy3.Storefront.ProductConnection source,
            Activity activity, List param, PaginationArgs config, ResultCallback listener) {
        this.mode = 0;
        this.success = success;
        this.results = results;
        this.items = items;
        this.source = source;
        this.activity = activity;
        this.param = param;
        this.config = config;
        this.listener = listener;
    }

    /**
     * Sets mode 1. The listener and config arguments come in the opposite order from the other
     * constructor.
     */
    public PageLoaderTask(boolean success, Object[] results, io.realm.RealmList items, com.shopify.buy3.Storefront.Collection source,
            Activity activity, String param, ResultCallback listener, PaginationArgs config) {
        this.mode = 1;
        this.success = success;
        this.results = results;
        this.items = items;
        this.source = source;
        this.activity = activity;
        this.param = param;
        this.listener = listener;
        this.config = config;
    }
}
