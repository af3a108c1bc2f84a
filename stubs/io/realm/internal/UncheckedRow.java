// Stand-in for Realm Java's io.realm.internal.UncheckedRow (Realm's native library can't load here):
// one stored object, its columns read and written as its fields.
package io.realm.internal;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public class UncheckedRow {
    private final Table table;
    private final long key;

    UncheckedRow(Table table, long key) {
        this.table = table;
        this.key = key;
    }

    public Table getTable() {
        return table;
    }

    public long getObjectKey() {
        return key;
    }

    /** The row is valid while the store holds its object. */
    public boolean isValid() {
        return Realm.holds((RealmModel) table.row(key));
    }

    private Object get(long columnKey) {
        return Realm.read(table.column(columnKey), table.row(key));
    }

    private void set(long columnKey, Object value) {
        Realm.write(table.column(columnKey), table.row(key), value);
    }

    public long getLong(long columnKey) {
        return ((Number) get(columnKey)).longValue();
    }

    public void setLong(long columnKey, long value) {
        Class<?> type = table.column(columnKey).getType();
        set(columnKey, type == int.class || type == Integer.class ? (Object) (int) value : (Object) value);
    }

    public String getString(long columnKey) {
        return (String) get(columnKey);
    }

    public void setString(long columnKey, String value) {
        set(columnKey, value);
    }

    public void setNull(long columnKey) {
        set(columnKey, null);
    }

    public boolean isNullLink(long columnKey) {
        return get(columnKey) == null;
    }

    public long getLink(long columnKey) {
        return Table.of(table.column(columnKey).getType()).key(get(columnKey));
    }

    public void setLink(long columnKey, long value) {
        set(columnKey, Table.of(table.column(columnKey).getType()).row(value));
    }

    public void nullifyLink(long columnKey) {
        set(columnKey, null);
    }

    /** The list of a list column, which reads and writes the stored object's list. */
    public OsList getModelList(long columnKey) {
        Field field = table.column(columnKey);
        Class<?> itemClass = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        return new OsList(this, columnKey, Table.of(itemClass));
    }

    /** The stored object's list of a list column; a null one is replaced by an empty list. */
    @SuppressWarnings("unchecked")
    List<Object> list(long columnKey) {
        if (get(columnKey) == null) {
            set(columnKey, new RealmList<>());
        }
        return (List<Object>) get(columnKey);
    }
}
