/*
 * Backs the RealmString model with a managed row holding one string column, val, and converts
 * between managed and unmanaged copies. The static schema and RealmStringColumnInfo describe that
 * column. copyOrUpdate writes a new row through OsObjectBuilder, fills the thread-local object
 * context that realm$injectObjectContext reads while the proxy is constructed, and then clears it.
 * The accessors read and write the bound row, and createDetachedCopy copies the value back into a
 * plain RealmString. equals and hashCode identify an object by its realm path, table and object
 * key.
 */
package io.realm;

import entity.RealmString;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class entity_RealmStringRealmProxy extends RealmString
    implements RealmObjectProxy {

    /**
     * Schema this proxy expects for RealmString: one persisted string property named val, built
     * once when the class loads.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // Sized for the single val property; the computed property array stays empty.
        long[] persistedProperties = new long[1];
        long[] computedProperties = new long[0];
        persistedProperties[0] = Property.nativeCreatePersistedProperty("val", "",
                Property.convertFromRealmFieldType(RealmFieldType.STRING, false), false, false);
        OsObjectSchemaInfo info = new OsObjectSchemaInfo("", "RealmString", false, null);
        OsObjectSchemaInfo.nativeAddProperties(info.nativePtr, persistedProperties, computedProperties);
        expectedObjectSchemaInfo = info;
    }

    /**
     * Holds the column index of val for one schema; copy() casts both arguments, so both must be
     * RealmStringColumnInfo instances.
     */
    public static final class RealmStringColumnInfo extends ColumnInfo {
        public long valColumnIndex;

        public RealmStringColumnInfo(OsSchemaInfo schemaInfo) {
            super(1, true);
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmString");
            // The index is read from the RealmString object schema passed in, so it reflects that
            // schema's layout.
            this.valColumnIndex = addColumnDetails("val", "val", objectSchemaInfo);
        }

        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            final RealmStringColumnInfo srcInfo = (RealmStringColumnInfo) src;
            final RealmStringColumnInfo dstInfo = (RealmStringColumnInfo) dst;
            dstInfo.valColumnIndex = srcInfo.valColumnIndex;
        }
    }

    public RealmStringColumnInfo columnInfo;
    public ProxyState<RealmString> proxyState;

    public entity_RealmStringRealmProxy() {
        // Ends the construction phase; after this, setVal takes its second branch and writes
        // straight to the row.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The context is taken only once, so a second call leaves the bound realm, row and column
        // info untouched.
        if (proxyState != null) {
            return;
        }
        // copyOrUpdate fills this thread-local context just before it constructs a proxy and
        // clears it right after.
        final BaseRealm.RealmObjectContext localContext = BaseRealm.objectContext.get();
        this.columnInfo = (RealmStringColumnInfo) localContext.columnInfo;
        this.proxyState = new ProxyState<>(this);
        proxyState.realm = localContext.realm;
        proxyState.row = localContext.row;
        proxyState.acceptDefaultValue = localContext.acceptDefaultValue;
        proxyState.excludeFields = localContext.excludeFields;
    }

    @Override
    public String getVal() {
        // Fails on an invalid realm before the row is read; a null column value comes back as
        // null.
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.valColumnIndex);
    }

    @Override
    public void setVal(String value) {
        ProxyState<RealmString> proxyState = this.proxyState;
        // On this branch the write goes through the table by object key, and when
        // proxyState.acceptDefaultValue is false the value is dropped without error.
        if (proxyState.underConstruction) {
            // copyOrUpdate sets acceptDefaultValue to false, so a setVal made during that
            // construction leaves the value OsObjectBuilder already wrote untouched.
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            UncheckedRow row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.valColumnIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.valColumnIndex, row.getObjectKey(), value, true);
            }
        } else {
            // After construction the realm must still be valid; null clears the column, and any
            // other string replaces it.
            proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(columnInfo.valColumnIndex);
            } else {
                this.proxyState.row.setString(columnInfo.valColumnIndex, value);
            }
        }
    }

    /**
     * Returns a managed RealmString for object and creates a row only when needed. A non-frozen
     * proxy from a realm on another thread is rejected, and one from a realm with the same path is
     * returned as is. The cache maps each source object to its copy, so passing the same unmanaged
     * object twice with one cache gives one row and one proxy.
     */
    @SuppressWarnings("cast")
    public static RealmString copyOrUpdate(Realm realm, RealmStringColumnInfo columnInfo, RealmString object,
                                           boolean update, Map<RealmModel, RealmObjectProxy> cache,
                                           Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().realm != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Same thread and same path means the object already lives in this realm, so no
                // copy is made; a different path falls through and is copied.
                if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext localContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmString) cachedRealmObject;
        }

        RealmObjectProxy realmObjectProxy = cache.get(object);
        RealmString realmObjectCopy;
        if (realmObjectProxy != null) {
            realmObjectCopy = (RealmString) realmObjectProxy;
        } else {
            // The new row goes into this realm's RealmString table; flags are handed to the
            // builder unchanged.
            Table table = realm.schema.getTable(RealmString.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            // The value is written into the builder before createNewObject() creates the row, so the
            // row is never created without it.
            builder.addString(columnInfo.valColumnIndex, object.getVal());

            UncheckedRow row = builder.createNewObject();
            // the proxy constructor takes its realm, row and column info from this thread-local context
            final BaseRealm.RealmObjectContext copyContext = BaseRealm.objectContext.get();
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            ColumnInfo rowColumnInfo = schema.columnIndices.getColumnInfo(RealmString.class);
            List<String> excludeFields = Collections.emptyList();
            copyContext.realm = realm;
            copyContext.row = row;
            copyContext.columnInfo = rowColumnInfo;
            // With false here, setVal calls made while the proxy is being constructed are ignored,
            // so they cannot overwrite the copied value.
            copyContext.acceptDefaultValue = false;
            copyContext.excludeFields = excludeFields;
            realmObjectCopy = new entity_RealmStringRealmProxy();
            // Clearing right after construction keeps this context from being picked up by the
            // next proxy built on this thread.
            copyContext.clear();
            ((Map) cache).put(object, realmObjectCopy);
        }
        return realmObjectCopy;
    }

    /**
     * Copies a managed object into a plain RealmString. A depth beyond maxDepth or a null object
     * gives null. The cache records the shallowest depth at which each object was copied: with an
     * entry at minDepth 2, a visit at depth 3 returns the cached copy, while a visit at depth 1
     * reuses the same instance, lowers minDepth to 1 and copies val again.
     */
    public static RealmString createDetachedCopy(RealmString realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmString unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RealmString();
            cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmString) cachedObject.object;
            }
            unmanagedObject = (RealmString) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().realm;
        // The managed getVal checks that its realm is still valid before the value is copied.
        unmanagedObject.setVal(realmObject.getVal());
        return unmanagedObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || entity_RealmStringRealmProxy.class != o.getClass()) return false;

        entity_RealmStringRealmProxy aRealmString = (entity_RealmStringRealmProxy)o;

        // Equal only when realm path, isFrozen(), version ID, table name and object key all match.
        final BaseRealm realm = proxyState.realm;
        final BaseRealm otherRealm = aRealmString.proxyState.realm;
        String path = realm.configuration.canonicalPath;
        String otherPath = otherRealm.configuration.canonicalPath;
        // Paths are compared null-safely, so two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Objects read at different versions of the same realm are never equal, even when their
        // keys match.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aRealmString.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.row.getObjectKey() == aRealmString.proxyState.row.getObjectKey();

    }

    @Override
    public int hashCode() {
        // Built only from path, table name and object key, which equal objects always share;
        // frozen state and version are left out, so objects that differ only in those get the same
        // hash.
        String realmName = proxyState.realm.configuration.canonicalPath;
        String tableName = proxyState.row.getTable().getName();
        long objKey = proxyState.row.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR-ing its high and low halves; for example, a key
        // of 5 contributes 5.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Checked first, so an invalid object prints fixed text instead of having its row read
        // through getVal.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmString = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("val:");
        // A null value prints as the text null; getVal reads the row twice here.
        stringBuilder.append(getVal() != null ? getVal() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
