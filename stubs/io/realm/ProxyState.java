// Stand-in for Realm Java's io.realm.ProxyState (Realm's native library can't load here): binds a
// proxy to its realm and row.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.UncheckedRow;

import java.util.List;

public final class ProxyState<E extends RealmModel> {
    /** The proxy is under construction: its setters leave the row alone. */
    public boolean underConstruction = true;
    public UncheckedRow row;
    public BaseRealm realm;
    /** Setters write while under construction. */
    public boolean acceptDefaultValue;
    /** The fields a setter under construction leaves alone. */
    public List<String> excludeFields;

    public ProxyState(E model) {
    }

    /** Only a managed object of the same realm can be linked to. */
    public void checkValidObject(RealmModel value) {
        if (!(value instanceof RealmObjectProxy)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().realm != realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
    }

    public void setConstructionFinished() {
        underConstruction = false;
    }
}
