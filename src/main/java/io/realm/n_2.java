package io.realm;

import io.realm.internal.objectstore.OsObjectBuilder;

/** Gives a builder an empty object list for a list column. */
public final class n_2 {
    private n_2() {
    }

    public static void a(OsObjectBuilder builder, long columnKey) {
        builder.addObjectList(columnKey, new RealmList<RealmModel>());
    }
}
