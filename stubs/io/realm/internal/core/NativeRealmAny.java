// Stand-in for Realm Java's io.realm.internal.core.NativeRealmAny (Realm's native library can't
// load here): a RealmAny value that links to a stored object.
package io.realm.internal.core;

import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.UncheckedRow;

public class NativeRealmAny {
    private final String tableName;
    private final long rowKey;

    public NativeRealmAny(RealmObjectProxy model) {
        UncheckedRow row = model.realmGet$proxyState().row;
        this.tableName = row.getTable().getName();
        this.rowKey = row.getObjectKey();
    }

    public String getRealmModelTableName(OsSharedRealm sharedRealm) {
        return tableName;
    }

    public long getRealmModelRowKey() {
        return rowKey;
    }
}
