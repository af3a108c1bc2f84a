// Stand-in for Realm Java's io.realm.internal.ColumnInfo (Realm's native library can't load here):
// the column keys of one model class, looked up by property name.
package io.realm.internal;

public abstract class ColumnInfo {
    protected ColumnInfo(int columnCount, boolean mutable) {
    }

    /** The column key of a property of the schema. */
    protected final long addColumnDetails(String javaName, String columnName, OsObjectSchemaInfo objectSchemaInfo) {
        return objectSchemaInfo.getProperty(columnName).getColumnKey();
    }

    /** Copies the column keys of src to dst. */
    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
