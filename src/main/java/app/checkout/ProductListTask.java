package app.checkout;

import android.app.Activity;

import com.belrito.base.util.AppHelper;

import java.util.List;

import app.checkout2.ResultCallback;
import io.realm.RealmList;
import model.PaginationArgs;

/**
 * One saved page of a keyword search: its products join items. While fewer than the page limit
 * are collected and another page exists, the search goes on after the page's last cursor with the
 * same query text; else the items go to the callback.
 */
public final class ProductListTask implements Runnable {
    public final boolean success;
    public final Object[] results;
    public final RealmList items;
    public final com.shopify.buy3.Storefront.ProductConnection page;
    public final Activity activity;
    public final String query;
    public final String handle;
    public final List tags;
    public final List edges;
    public final PaginationArgs paginationArgs;
    public final ResultCallback callback;

    public ProductListTask(boolean success, Object[] results, RealmList items, com.shopify.buy3.Storefront.ProductConnection page, Activity activity,
            String query, String handle, List tags, List edges, PaginationArgs paginationArgs, ResultCallback callback) {
        this.success = success;
        this.results = results;
        this.items = items;
        this.page = page;
        this.activity = activity;
        this.query = query;
        this.handle = handle;
        this.tags = tags;
        this.edges = edges;
        this.paginationArgs = paginationArgs;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean hasNextPage = page.getPageInfo().getHasNextPage();
        if (!success) {
            callback.onResult(new RealmList<>(), null, 0, hasNextPage);
            return;
        }
        if (results[0] != null) {
            items.addAll((List) results[0]);
        }
        String cursor = ((com.shopify.buy3.Storefront.ProductEdge) edges.get(edges.size() - 1)).getCursor();
        if (items.size() < AppHelper.getPageLimit() && hasNextPage) {
            // query is the search text already built from the keyword and tags, so no tags again.
            AppInitializer.searchByTitleAndTags(activity, query, handle, null, cursor, paginationArgs, callback, items);
        } else {
            callback.onResult(items, cursor, items.size(), hasNextPage);
        }
    }
}
