// Stand-in for Realm Java's io.realm.internal.ColumnIndices (Realm's native library can't load
// here): the column info of each model class, made once.
package io.realm.internal;

import io.realm.DefaultRealmModuleMediator;
import io.realm.RealmModel;

import java.util.HashMap;
import java.util.Map;

public final class ColumnIndices {
    private final OsSchemaInfo schemaInfo;
    private final Map<Class<?>, ColumnInfo> infos = new HashMap<>();

    public ColumnIndices(OsSchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        return infos.computeIfAbsent(clazz, c -> DefaultRealmModuleMediator.createColumnInfo(c, schemaInfo));
    }
}
