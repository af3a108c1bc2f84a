// Stand-in for Realm Java's io.realm.BaseRealm (Realm's native library can't load here): the members
// the generated proxies use, under the names they call them.
package io.realm;

import android.content.Context;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.List;

public abstract class BaseRealm {
    /** The application context Realm.init gives; RealmCache opens asset files with it. */
    static Context applicationContext;

    /** The object context: what a proxy's constructor binds to (realm, row, column info). */
    public static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    /** The thread this instance belongs to. */
    public final long threadId = Thread.currentThread().getId();
    /** The configuration; every instance opens the default one. */
    public final RealmConfiguration configuration = RealmConfiguration.DEFAULT;
    public final OsSharedRealm sharedRealm = new OsSharedRealm();
    public final RealmSchema schema = new RealmSchema();

    /** Fails once the instance is closed. */
    public abstract void checkIfValid();

    /** The in-memory store has no frozen versions. */
    public boolean isFrozen() {
        return false;
    }

    /** A new proxy of clazz bound to the row with the key. */
    public <E extends RealmModel> E get(Class<E> clazz, long rowKey, boolean acceptDefaultValue, List<String> excludeFields) {
        RealmObjectContext context = objectContext.get();
        context.realm = this;
        context.row = schema.getTable(clazz).getUncheckedRow(rowKey);
        context.columnInfo = schema.columnIndices.getColumnInfo(clazz);
        context.acceptDefaultValue = acceptDefaultValue;
        context.excludeFields = excludeFields;
        try {
            return DefaultRealmModuleMediator.newInstance(clazz);
        } finally {
            context.clear();
        }
    }

    /** The object with the row key in the table of className, read by field name. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E get(Class<E> clazz, String className, long rowKey) {
        return (E) new DynamicRealmObject(Table.named(className).row(rowKey));
    }

    public static final class RealmObjectContext {
        public BaseRealm realm;
        public UncheckedRow row;
        public ColumnInfo columnInfo;
        public boolean acceptDefaultValue;
        public List<String> excludeFields;

        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludeFields = null;
        }
    }
}
