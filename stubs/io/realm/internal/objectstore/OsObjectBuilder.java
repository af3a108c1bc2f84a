// Stand-in for Realm Java's io.realm.internal.objectstore.OsObjectBuilder (Realm's native library
// can't load here): collects the column values of one object, then stores it.
package io.realm.internal.objectstore;

import io.realm.ImportFlag;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The import flags are ignored in this stub, unlike Realm, where CHECK_SAME_VALUES_BEFORE_SET
 * makes the builder skip values equal to the stored ones.
 */
public class OsObjectBuilder {
    private final Table table;
    private final Map<Long, Object> values = new LinkedHashMap<>();

    public OsObjectBuilder(Table table, Set<ImportFlag> flags) {
        this.table = table;
    }

    private static Object row(RealmModel object) {
        UncheckedRow row = ((RealmObjectProxy) object).realmGet$proxyState().row;
        return row.getTable().row(row.getObjectKey());
    }

    public void addInteger(long columnKey, Integer value) {
        values.put(columnKey, value);
    }

    public void addString(long columnKey, String value) {
        values.put(columnKey, value);
    }

    public void addNull(long columnKey) {
        values.put(columnKey, null);
    }

    public void addObject(long columnKey, RealmModel value) {
        values.put(columnKey, row(value));
    }

    public <T extends RealmModel> void addObjectList(long columnKey, RealmList<T> list) {
        RealmList<Object> rows = new RealmList<>();
        for (T item : list) {
            rows.add(row(item));
        }
        values.put(columnKey, rows);
    }

    public UncheckedRow createNewObject() {
        return table.getUncheckedRow(table.store(values));
    }

    public void updateExistingTopLevelObject() {
        table.store(values);
    }
}
