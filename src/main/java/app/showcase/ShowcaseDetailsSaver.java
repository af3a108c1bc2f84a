/*
 * Callback run when a showcase's collection products arrive: it stores the product list, then in
 * one Realm transaction sets each showcase item's details to its gathered list and upserts the
 * item, and only after the commit passes the success flag to the next callback.
 */
package app.showcase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.checkout2.CategoryCallback;
import app.checkout2.DbHelper;
import app.model.ShowcaseDetail;
import app.model.ShowcaseItem;
import io.realm.Realm;
import io.realm.RealmList;

/**
 * The products of a showcase item's collection came: they are stored, the item gets them as its
 * details, and the callback goes on.
 */
public final class ShowcaseDetailsSaver implements CategoryCallback {
    public final List products;
    public final HashMap<ShowcaseItem, RealmList<ShowcaseDetail>> details;
    public final CategoryCallback callback;

    public ShowcaseDetailsSaver(List products, HashMap<ShowcaseItem, RealmList<ShowcaseDetail>> details, CategoryCallback callback) {
        this.products = products;
        this.details = details;
        this.callback = callback;
    }

    @Override
    public void onCategoryResult(boolean success) {
        DbHelper.saveList(products);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Each key's details are replaced, not merged; items absent from the map keep what they
        // had stored.
        for (Map.Entry<ShowcaseItem, RealmList<ShowcaseDetail>> entry : details.entrySet()) {
            entry.getKey().details = entry.getValue();
            realm.copyToRealmOrUpdate(entry.getKey());
        }
        // Committing before calling on means the next callback reads the new details.
        realm.commitTransaction();
        // The flag is passed on unchanged; the saves above run even when success is false.
        callback.onCategoryResult(success);
    }
}
