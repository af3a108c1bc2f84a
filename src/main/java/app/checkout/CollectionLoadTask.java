/*
 * Loads one page of a collection by adding the page's products to those from earlier pages, and
 * saves them before anything is reported. The earlier items are copied into a fresh RealmList, so
 * the list passed in is not changed here. A page with edges is mapped with ProductMapper.fromEdges
 * and saved through DbHelper.saveProducts, and a MainThreadCallbackRelay carries the combined list
 * and the paging data on from there. A page without edges is reported at once, on the thread that
 * calls run.
 */
package app.checkout;

import android.app.Activity;

import app.checkout2.DbHelper;
import app.checkout2.ProductMapper;
import app.checkout2.ResultCallback;
import model.PaginationArgs;
import model.Product;
import com.shopify.buy3.Storefront.Collection;
import io.realm.RealmList;
import io.realm.Realm;

public final class CollectionLoadTask implements Runnable {

    /**
     * Products from earlier pages. It may be null, which counts as none.
     */
    public final RealmList items;
    public final Collection source;
    public final Activity activity;
    public final String collectionHandle;
    public final ResultCallback callback;
    public final PaginationArgs paginationArgs;

    public CollectionLoadTask(final RealmList items, final Collection source, final Activity activity, final String collectionHandle, final ResultCallback callback, final PaginationArgs paginationArgs) {
        this.items = items;
        this.source = source;
        this.activity = activity;
        this.collectionHandle = collectionHandle;
        this.callback = callback;
        this.paginationArgs = paginationArgs;
    }

    @Override
    public final void run() {
        final RealmList<Product> mapped;
        final RealmList<Product> combined;
        combined = new RealmList<>();
        if (items != null) {
            combined.addAll(items);
        }
        // The page is judged by its edge count alone, so zero edges skips the database step
        // entirely.
        if (source.getProducts().getEdges().size() > 0) {
            mapped = ProductMapper.fromEdges(source.getProducts().getEdges());
            Realm.getDefaultInstance();
            DbHelper.saveProducts(mapped, new MainThreadCallbackRelay(combined, source, activity, collectionHandle, callback, paginationArgs));
        } else {
            // An empty page saves nothing; the callback gets the items of the earlier pages.
            callback.onResult(combined, null, combined.size(), source.getProducts().getPageInfo().getHasNextPage());
        }
    }
}
