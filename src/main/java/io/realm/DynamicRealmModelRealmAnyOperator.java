package io.realm;

import io.realm.internal.Table;
import io.realm.internal.core.NativeRealmAny;

/**
 * Holds the object that a native RealmAny value links to.
 */
public final class DynamicRealmModelRealmAnyOperator extends RealmModelOperator {

    public DynamicRealmModelRealmAnyOperator(BaseRealm realm, NativeRealmAny nativeObj) {
        // Finds the linked object by the table named in the native value and its row key, and
        // loads it as DynamicRealmObject.
        super(realm.get(DynamicRealmObject.class, Table.getClassNameForTable(nativeObj.getRealmModelTableName(realm.sharedRealm)), nativeObj.getRealmModelRowKey()));
    }

    @Override
    public Class<?> getTypedClass() {
        return DynamicRealmObject.class;
    }
}
