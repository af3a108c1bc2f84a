// Stand-in for Realm Java's io.realm.RealmObject (Realm's native library can't load here).
package io.realm;

import io.realm.internal.RealmObjectProxy;

/**
 * Base class of stored models. copyToRealmOrUpdate and queries return managed objects, the ones
 * the store holds; the caller's own objects stay unmanaged.
 */
public abstract class RealmObject implements RealmModel {
    // Set once the store holds this object; it stays set after a delete, which makes it invalid.
    transient boolean managed;

    /** As Realm's bytecode transformer has each model's constructor do, binds a new proxy to its row. */
    protected RealmObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /** Removes this object from the store; a write transaction must be open. */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }

    /** An unmanaged object is always valid; a managed one or a proxy until its object is deleted. */
    public static boolean isValid(RealmModel object) {
        if (object instanceof RealmObjectProxy) {
            return ((RealmObjectProxy) object).realmGet$proxyState().row.isValid();
        }
        return !(object instanceof RealmObject) || !((RealmObject) object).managed || Realm.holds(object);
    }

    /** The in-memory store has no frozen objects. */
    public static boolean isFrozen(RealmModel object) {
        return false;
    }
}
