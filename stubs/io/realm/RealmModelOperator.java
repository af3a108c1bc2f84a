// Stand-in for Realm Java's io.realm.RealmModelOperator (Realm's native library can't load here):
// a RealmAny value that holds an object.
package io.realm;

public class RealmModelOperator {
    private final RealmModel value;

    RealmModelOperator(RealmModel value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> clazz) {
        return clazz.cast(value);
    }

    public Class<?> getTypedClass() {
        return value.getClass();
    }
}
