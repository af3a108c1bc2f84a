package app.checkout;

import android.app.Activity;

import app.checkout2.DbHelper;
import app.checkout2.ProductMapper;
import app.checkout2.ResultCallback;
import model.PaginationArgs;
import model.Product;
import com.shopify.buy3.Storefront.g2_2;
import io.realm.RealmList;
import io.realm.Realm;

/**
 * Maps one page of collection product edges, saves them and hands the result on through
 * MainThreadCallbackRelay.
 */
public final class CollectionLoadTask implements Runnable {

    public final RealmList items;
    public final g2_2 source;
    public final Activity activity;
    public final String collectionHandle;
    public final ResultCallback checkout;
    public final PaginationArgs listener;

    public CollectionLoadTask(final RealmList items, final g2_2 source, final Activity activity, final String collectionHandle, final ResultCallback checkout, final PaginationArgs listener) {
        this.items = items;
        this.source = source;
        this.activity = activity;
        this.collectionHandle = collectionHandle;
        this.checkout = checkout;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final RealmList<Product> mapped;
        final RealmList<Product> combined;
        // Earlier items are copied into a new list so the caller's list is not changed; a null
        // list starts empty.
        combined = new RealmList<>();
        if (items != null) {
            combined.addAll(items);
        }
        if (source.l().l().size() > 0) {
            mapped = ProductMapper.fromEdges(source.l().l());
            Realm.getDefaultInstance();
            DbHelper.saveProducts(mapped, new MainThreadCallbackRelay(combined, source, activity, collectionHandle, checkout, listener));
        } else {
            // An empty page saves nothing; the callback gets the items of the earlier pages.
            checkout.onResult(combined, null, combined.size(), source.l().m().l());
        }
    }
}
