// Stand-in for Realm Java's io.realm.DynamicRealmObject (Realm's native library can't load here): a
// stored object read by field name.
package io.realm;

public class DynamicRealmObject extends RealmObject {
    private final Object row;

    DynamicRealmObject(Object row) {
        this.row = row;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) Realm.read(Realm.field(row.getClass(), fieldName), row);
    }
}
