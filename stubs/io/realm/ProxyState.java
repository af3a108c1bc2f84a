// Stand-in for Realm Java's io.realm.ProxyState (Realm's native library can't load here): binds a
// proxy to its realm and row.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.UncheckedRow;

import java.util.List;

public final class ProxyState<E extends RealmModel> {
    /** The proxy is under construction: its setters leave the row alone. */
    public boolean b = true;
    public UncheckedRow c;
    public BaseRealm d;
    /** acceptDefaultValue: setters write while under construction. */
    public boolean e;
    /** The fields a setter under construction leaves alone. */
    public List<String> f;

    public ProxyState(E model) {
    }

    /** checkValidObject: only a managed object of the same realm can be linked to. */
    public void a(RealmModel value) {
        if (!(value instanceof RealmObjectProxy)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().d != d) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
    }

    /** setConstructionFinished. */
    public void b() {
        b = false;
    }
}
