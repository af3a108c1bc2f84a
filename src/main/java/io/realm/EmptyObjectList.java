package io.realm;

import io.realm.internal.objectstore.OsObjectBuilder;

/** Gives a builder an empty object list for a list column. */
public final class EmptyObjectList {
    private EmptyObjectList() {
    }

    public static void addTo(OsObjectBuilder builder, long columnKey) {
        builder.addObjectList(columnKey, new RealmList<RealmModel>());
    }
}
