package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Managed proxy for ProductInfo, with the parts the ProductInfoGroup proxy uses: a link to a stored
 * ProductInfo and a detached copy of one.
 */
public class z8_ProductInfoRealmProxy extends z8.ProductInfo implements RealmObjectProxy {

    /**
     * Column keys of the ProductInfo table; the link to a ProductInfo needs none.
     */
    public static final class ProductInfoColumnInfo extends ColumnInfo {
        public ProductInfoColumnInfo() {
            super(0, true);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
        }
    }

    public ProxyState<z8.ProductInfo> proxyState;

    public z8_ProductInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Stores the product info, which has no primary key to update by, and returns the proxy of
     * the stored one. One the realm already holds is linked as it is.
     */
    public static z8.ProductInfo copyOrUpdate(Realm realm, ProductInfoColumnInfo columnInfo, z8.ProductInfo object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFlags) {
        if (object instanceof RealmObjectProxy) {
            return object;
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (z8.ProductInfo) cachedRealmObject;
        }
        z8.ProductInfo stored = Realm.holds(object) ? object : realm.copyToRealm(object);
        Table table = realm.schema.getTable(z8.ProductInfo.class);
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.realm = realm;
        objectContext.row = table.getUncheckedRow(table.key(stored));
        objectContext.columnInfo = columnInfo;
        objectContext.acceptDefaultValue = false;
        objectContext.excludeFields = Collections.emptyList();
        try {
            z8_ProductInfoRealmProxy proxy = new z8_ProductInfoRealmProxy();
            cache.put(object, proxy);
            return proxy;
        } finally {
            objectContext.clear();
        }
    }

    /**
     * A detached copy of a stored product info, or null for null input or beyond maxDepth.
     */
    public static z8.ProductInfo createDetachedCopy(z8.ProductInfo realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            return (z8.ProductInfo) cachedObject.object;
        }
        UncheckedRow row = ((RealmObjectProxy) realmObject).realmGet$proxyState().row;
        z8.ProductInfo unmanagedObject = Realm.detach((z8.ProductInfo) row.getTable().row(row.getObjectKey()), new IdentityHashMap<>());
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        return unmanagedObject;
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.proxyState = new ProxyState<z8.ProductInfo>(this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.excludeFields = context.excludeFields;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }
}
