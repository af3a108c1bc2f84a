package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Managed proxy for Product, with the parts the ProductInfoGroup proxy uses: a link to a stored
 * Product, whose values it holds as they were when it was made, and a detached copy of one.
 */
public class model_ProductRealmProxy extends model.Product implements RealmObjectProxy {

    /**
     * Column keys of the Product table; the link to a Product needs none.
     */
    public static final class ProductColumnInfo extends ColumnInfo {
        public ProductColumnInfo() {
            super(0, true);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
        }
    }

    public ProxyState<model.Product> proxyState;

    public model_ProductRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Stores the product, or replaces the stored one with its id when update is set, and returns
     * the proxy of the stored one. A product the realm already holds is linked as it is.
     */
    public static model.Product copyOrUpdate(Realm realm, ProductColumnInfo columnInfo, model.Product object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFlags) {
        if (object instanceof RealmObjectProxy) {
            return object;
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (model.Product) cachedRealmObject;
        }
        model.Product stored = Realm.holds(object) ? object : update ? realm.copyToRealmOrUpdate(object) : realm.copyToRealm(object);
        Table table = realm.schema.getTable(model.Product.class);
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.realm = realm;
        objectContext.row = table.getUncheckedRow(table.key(stored));
        objectContext.columnInfo = columnInfo;
        objectContext.acceptDefaultValue = false;
        objectContext.excludeFields = Collections.emptyList();
        try {
            model_ProductRealmProxy proxy = new model_ProductRealmProxy();
            cache.put(object, proxy);
            return proxy;
        } finally {
            objectContext.clear();
        }
    }

    /**
     * A detached copy of a stored product, with the objects it links to, or null for null input or
     * beyond maxDepth.
     */
    public static model.Product createDetachedCopy(model.Product realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            return (model.Product) cachedObject.object;
        }
        UncheckedRow row = ((RealmObjectProxy) realmObject).realmGet$proxyState().row;
        model.Product unmanagedObject = Realm.detach((model.Product) row.getTable().row(row.getObjectKey()), new IdentityHashMap<>());
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        return unmanagedObject;
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.proxyState = new ProxyState<model.Product>(this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.excludeFields = context.excludeFields;
        // The product's values are read from the stored product when the proxy is made.
        Object row = context.row.getTable().row(context.row.getObjectKey());
        for (Field field : Realm.fields(model.Product.class)) {
            Realm.write(field, this, Realm.read(field, row));
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }
}
