/*
 * Routes Realm operations for the model classes to their generated proxies by class or instance
 * type: schemaInfo() lists the expected schemas, and the other methods build column info, new
 * proxies, copies into a realm and detached copies. Each dispatcher tests types in a fixed order
 * and ends in an exception or a last case, so a new model class needs a branch in every method.
 */
package io.realm;

import entity.RealmString;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import model.Product;
import z8.ProductInfo;
import z8.ProductInfoGroup;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/** The model classes that have generated proxies, and the proxy each class is copied through. */
public final class DefaultRealmModuleMediator {
    /**
     * Private, so the class is used only through its static methods and is never instantiated.
     */
    private DefaultRealmModuleMediator() {
    }

    /** Whether objects of clazz are copied into a realm through their proxy; a Product or ProductInfo is only as a link. */
    public static boolean handles(Class<?> clazz) {
        // isAssignableFrom also accepts subclasses, unlike the exact == checks in createColumnInfo
        // and newInstance.
        return ProductInfoGroup.class.isAssignableFrom(clazz) || RealmString.class.isAssignableFrom(clazz);
    }

    public static OsSchemaInfo schemaInfo() {
        // Only the two classes that handles() accepts contribute expected schemas; Product and
        // ProductInfo column infos are built without schema info.
        return new OsSchemaInfo(Arrays.asList(z8_ProductInfoGroupRealmProxy.expectedObjectSchemaInfo, entity_RealmStringRealmProxy.expectedObjectSchemaInfo));
    }

    /**
     * Matches the exact class, so a subclass of a listed model reaches the exception; only
     * ProductInfoGroup and RealmString read their columns from schemaInfo.
     */
    public static ColumnInfo createColumnInfo(Class<?> clazz, OsSchemaInfo schemaInfo) {
        if (clazz == ProductInfoGroup.class) {
            return new z8_ProductInfoGroupRealmProxy.ProductInfoGroupColumnInfo(schemaInfo);
        }
        if (clazz == RealmString.class) {
            return new entity_RealmStringRealmProxy.RealmStringColumnInfo(schemaInfo);
        }
        if (clazz == Product.class) {
            return new model_ProductRealmProxy.ProductColumnInfo();
        }
        if (clazz == ProductInfo.class) {
            return new z8_ProductInfoRealmProxy.ProductInfoColumnInfo();
        }
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm");
    }

    /** A new proxy of clazz, bound to the realm and row of the object context. */
    static <E extends RealmModel> E newInstance(Class<E> clazz) {
        if (clazz == ProductInfoGroup.class) {
            return clazz.cast(new z8_ProductInfoGroupRealmProxy());
        }
        if (clazz == RealmString.class) {
            return clazz.cast(new entity_RealmStringRealmProxy());
        }
        if (clazz == Product.class) {
            return clazz.cast(new model_ProductRealmProxy());
        }
        if (clazz == ProductInfo.class) {
            return clazz.cast(new z8_ProductInfoRealmProxy());
        }
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm");
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
            Set<ImportFlag> flags) {
        RealmSchema schema = realm.schema;
        if (object instanceof ProductInfoGroup) {
            return (E) z8_ProductInfoGroupRealmProxy.copyOrUpdate(realm, (z8_ProductInfoGroupRealmProxy.ProductInfoGroupColumnInfo) schema.columnIndices.getColumnInfo(ProductInfoGroup.class), (ProductInfoGroup) object, update,
                    cache, flags);
        }
        // Every object that is not a ProductInfoGroup is cast to RealmString, so only the two
        // classes that handles() accepts may be passed.
        return (E) entity_RealmStringRealmProxy.copyOrUpdate(realm, (entity_RealmStringRealmProxy.RealmStringColumnInfo) schema.columnIndices.getColumnInfo(RealmString.class), (RealmString) object,
                update, cache, flags);
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E createDetachedCopy(E object, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Each copy starts at depth 0, so maxDepth counts link levels below the given object; with
        // maxDepth 0 a ProductInfoGroup keeps a null product and a null list.
        if (object instanceof ProductInfoGroup) {
            return (E) z8_ProductInfoGroupRealmProxy.createDetachedCopy((ProductInfoGroup) object, 0, maxDepth, cache);
        }
        if (object instanceof Product) {
            return (E) model_ProductRealmProxy.createDetachedCopy((Product) object, 0, maxDepth, cache);
        }
        if (object instanceof ProductInfo) {
            return (E) z8_ProductInfoRealmProxy.createDetachedCopy((ProductInfo) object, 0, maxDepth, cache);
        }
        // Anything not matched above is cast to RealmString and fails with ClassCastException if
        // it is another type.
        return (E) entity_RealmStringRealmProxy.createDetachedCopy((RealmString) object, 0, maxDepth, cache);
    }
}
