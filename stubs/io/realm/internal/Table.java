// Stand-in for Realm Java's io.realm.internal.Table (Realm's native library can't load here): the
// table of a model class, whose rows are the store's objects of that class and whose columns are
// their fields.
package io.realm.internal;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Table {
    private static final String TABLE_PREFIX = "class_";
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    private final Class<?> clazz;
    // Each object the table gave a key to, at the index of its key.
    private final List<Object> rows = new ArrayList<>();
    private final Map<Object, Long> keys = new IdentityHashMap<>();

    private Table(Class<?> clazz) {
        this.clazz = clazz;
    }

    public static synchronized Table of(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, Table::new);
    }

    public static synchronized Table named(String className) {
        for (Table table : TABLES.values()) {
            if (table.clazz.getSimpleName().equals(className)) {
                return table;
            }
        }
        throw new IllegalArgumentException("The class " + className + " has no table");
    }

    /** The object key of a stored object. */
    public synchronized long key(Object row) {
        Long key = keys.get(row);
        if (key == null) {
            key = (long) rows.size();
            rows.add(row);
            keys.put(row, key);
        }
        return key;
    }

    public synchronized Object row(long key) {
        return rows.get((int) key);
    }

    Field column(long columnKey) {
        return Realm.field(clazz, Property.of(columnKey).getName());
    }

    /**
     * Stores a new object of the table's class with these column values, or gives them to the
     * stored object with the same primary key, and returns its key.
     */
    public long store(Map<Long, Object> values) {
        Object object = Realm.newInstance(clazz);
        for (Map.Entry<Long, Object> value : values.entrySet()) {
            Realm.write(column(value.getKey()), object, value.getValue());
        }
        return key(Realm.store(object));
    }

    /** The key of the first stored object whose column holds value, or -1. */
    public long findFirstLong(long columnKey, long value) {
        Field field = column(columnKey);
        for (Object row : Realm.rows(clazz)) {
            if (((Number) Realm.read(field, row)).longValue() == value) {
                return key(row);
            }
        }
        return -1L;
    }

    public UncheckedRow getUncheckedRow(long key) {
        return new UncheckedRow(this, key);
    }

    public void setLink(long columnKey, long key, long value, boolean isDefault) {
        getUncheckedRow(key).setLink(columnKey, value);
    }

    public void setLong(long columnKey, long key, long value, boolean isDefault) {
        getUncheckedRow(key).setLong(columnKey, value);
    }

    public void setNull(long columnKey, long key, boolean isDefault) {
        getUncheckedRow(key).setNull(columnKey);
    }

    public void setString(long columnKey, long key, String value, boolean isDefault) {
        getUncheckedRow(key).setString(columnKey, value);
    }

    public String getName() {
        return TABLE_PREFIX + clazz.getSimpleName();
    }

    public static String getClassNameForTable(String tableName) {
        return tableName.startsWith(TABLE_PREFIX) ? tableName.substring(TABLE_PREFIX.length()) : tableName;
    }
}
