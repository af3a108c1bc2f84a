// Stand-in for Realm Java's io.realm.RealmSchema (Realm's native library can't load here): the
// tables and column infos of the model classes.
package io.realm;

import io.realm.internal.ColumnIndices;
import io.realm.internal.Table;

public class RealmSchema {
    public final ColumnIndices columnIndices = new ColumnIndices(DefaultRealmModuleMediator.schemaInfo());

    /** The column infos are made when first asked for. */
    public void checkIndices() {
    }

    public Table getTable(Class<? extends RealmModel> clazz) {
        return Table.of(clazz);
    }
}
