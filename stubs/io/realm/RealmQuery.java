// Stand-in for Realm Java's io.realm.RealmQuery (Realm's native library can't load here).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Conditions on field values, read by reflection from the stored objects of one class. */
public class RealmQuery<E> {
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public E findFirst() {
        List<E> matches = findAll();
        return matches.isEmpty() ? null : matches.get(0);
    }

    /**
     * Unlike Realm, whose results update live, this stub filters a snapshot of the stored objects
     * taken at the time of the call.
     */
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (E row : Realm.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = Objects.equals(Realm.read(fields.get(i), row), values.get(i));
            }
            if (match) {
                matches.add(row);
            }
        }
        return new RealmResults<>(matches);
    }
}
