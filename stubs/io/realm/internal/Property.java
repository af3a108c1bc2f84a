// Stand-in for Realm Java's io.realm.internal.Property (Realm's native library can't load here): a
// persisted property, whose handle is also its column key.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

public class Property {
    private static final List<Property> CREATED = new ArrayList<>();

    private final String name;
    private final long key;

    private Property(String name, long key) {
        this.name = name;
        this.key = key;
    }

    public static synchronized long nativeCreatePersistedProperty(String name, String publicName, int type,
            boolean isPrimaryKey, boolean isIndexed) {
        CREATED.add(new Property(name, CREATED.size()));
        return CREATED.size() - 1;
    }

    public static long nativeCreatePersistedLinkProperty(String name, String publicName, int type, String linkedClassName) {
        return nativeCreatePersistedProperty(name, publicName, type, false, false);
    }

    /** The type code of a field type, nullable or required. */
    public static int convertFromRealmFieldType(RealmFieldType fieldType, boolean isRequired) {
        return fieldType.ordinal() + (isRequired ? 0 : 64);
    }

    static synchronized Property of(long handle) {
        return CREATED.get((int) handle);
    }

    public String getName() {
        return name;
    }

    public long getColumnKey() {
        return key;
    }
}
