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

public class OsObjectBuilder {
    private final Table table;
    private final Map<Long, Object> values = new LinkedHashMap<>();

    public OsObjectBuilder(Table table, Set<ImportFlag> flags) {
        this.table = table;
    }

    private static Object row(RealmModel object) {
        UncheckedRow row = ((RealmObjectProxy) object).H9().c;
        return row.getTable().row(row.getObjectKey());
    }

    /** addInteger. */
    public void v(long columnKey, Integer value) {
        values.put(columnKey, value);
    }

    /** addString. */
    public void Q(long columnKey, String value) {
        values.put(columnKey, value);
    }

    /** addNull. */
    public void G(long columnKey) {
        values.put(columnKey, null);
    }

    /** addObject. */
    public void N(long columnKey, RealmModel value) {
        values.put(columnKey, row(value));
    }

    /** addObjectList. */
    public <T extends RealmModel> void P(long columnKey, RealmList<T> list) {
        RealmList<Object> rows = new RealmList<>();
        for (T item : list) {
            rows.add(row(item));
        }
        values.put(columnKey, rows);
    }

    /** createNewObject. */
    public UncheckedRow W() {
        return table.t(table.store(values));
    }

    /** updateExistingTopLevelObject. */
    public void a0() {
        table.store(values);
    }
}
