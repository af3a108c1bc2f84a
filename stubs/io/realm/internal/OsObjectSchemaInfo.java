// Stand-in for Realm Java's io.realm.internal.OsObjectSchemaInfo (Realm's native library can't load
// here): the persisted properties of one model class.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class OsObjectSchemaInfo {
    private static final List<OsObjectSchemaInfo> CREATED = new ArrayList<>();

    /** The handle nativeAddProperties takes. */
    public final long nativePtr;
    private final String className;
    private final List<Property> properties = new ArrayList<>();

    public OsObjectSchemaInfo(String publicClassName, String className, boolean embedded, Object unused) {
        this.className = className;
        synchronized (CREATED) {
            CREATED.add(this);
            this.nativePtr = CREATED.size() - 1;
        }
    }

    /**
     * This stub ignores computed properties, whereas Realm adds them to the schema alongside the
     * persisted ones.
     */
    public static void nativeAddProperties(long handle, long[] persistedProperties, long[] computedProperties) {
        OsObjectSchemaInfo info;
        synchronized (CREATED) {
            info = CREATED.get((int) handle);
        }
        for (long property : persistedProperties) {
            info.properties.add(Property.of(property));
        }
    }

    public String getClassName() {
        return className;
    }

    public Property getProperty(String propertyName) {
        for (Property property : properties) {
            if (property.getName().equals(propertyName)) {
                return property;
            }
        }
        throw new IllegalStateException("Property '" + propertyName + "' cannot be found in " + className);
    }
}
