// Stand-in for Realm Java's io.realm.internal.OsList (Realm's native library can't load here): the
// list field of a stored object, holding objects of the target table.
package io.realm.internal;

public class OsList {
    private final UncheckedRow row;
    private final long columnKey;
    private final Table target;

    OsList(UncheckedRow row, long columnKey, Table target) {
        this.row = row;
        this.columnKey = columnKey;
        this.target = target;
    }

    public long size() {
        return row.list(columnKey).size();
    }

    public void removeAll() {
        row.list(columnKey).clear();
    }

    public void addRow(long key) {
        row.list(columnKey).add(target.row(key));
    }

    public void setRow(long index, long key) {
        row.list(columnKey).set((int) index, target.row(key));
    }

    public UncheckedRow getUncheckedRow(long index) {
        return target.getUncheckedRow(target.key(row.list(columnKey).get((int) index)));
    }
}
