// Stand-in for Realm Java's io.realm.internal.OsSchemaInfo (Realm's native library can't load here).
package io.realm.internal;

import java.util.Collection;

public class OsSchemaInfo {
    private final Collection<OsObjectSchemaInfo> objectSchemaInfos;

    public OsSchemaInfo(Collection<OsObjectSchemaInfo> objectSchemaInfos) {
        this.objectSchemaInfos = objectSchemaInfos;
    }

    public OsObjectSchemaInfo getObjectSchemaInfo(String className) {
        for (OsObjectSchemaInfo info : objectSchemaInfos) {
            if (info.getClassName().equals(className)) {
                return info;
            }
        }
        throw new IllegalArgumentException("Class '" + className + "' is not in the schema");
    }
}
