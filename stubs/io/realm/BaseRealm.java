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
    public static final ThreadLocal<RealmObjectContext> o = ThreadLocal.withInitial(RealmObjectContext::new);

    /** The thread this instance belongs to. */
    public final long h = Thread.currentThread().getId();
    /** The configuration; every instance opens the default one. */
    public final RealmConfiguration i = RealmConfiguration.DEFAULT;
    public final OsSharedRealm k = new OsSharedRealm();
    public final RealmSchema p = new RealmSchema();

    /** checkIfValid: fails once the instance is closed. */
    public abstract void q();

    /** isFrozen: the in-memory store has no frozen versions. */
    public boolean P() {
        return false;
    }

    /** get: a new proxy of clazz bound to the row with the key. */
    public <E extends RealmModel> E v(Class<E> clazz, long rowKey, boolean acceptDefaultValue, List<String> excludeFields) {
        RealmObjectContext context = o.get();
        context.a = this;
        context.b = p.h(clazz).getUncheckedRow(rowKey);
        context.c = p.g.getColumnInfo(clazz);
        context.d = acceptDefaultValue;
        context.e = excludeFields;
        try {
            return DefaultRealmModuleMediator.newInstance(clazz);
        } finally {
            context.a();
        }
    }

    /** The object with the row key in the table of className, read by field name. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E A(Class<E> clazz, String className, long rowKey) {
        return (E) new DynamicRealmObject(Table.named(className).row(rowKey));
    }

    public static final class RealmObjectContext {
        public BaseRealm a;
        public UncheckedRow b;
        public ColumnInfo c;
        public boolean d;
        public List<String> e;

        public void a() {
            a = null;
            b = null;
            c = null;
            d = false;
            e = null;
        }
    }
}
