// Stand-in for Realm Java's io.realm.RealmObject (Realm's native library can't load here).
package io.realm;

/**
 * Base class of stored models. copyToRealmOrUpdate and queries return managed objects, the ones
 * the store holds; the caller's own objects stay unmanaged.
 */
public abstract class RealmObject implements RealmModel {
    // Set once the store holds this object; it stays set after a delete, which makes it invalid.
    transient boolean managed;

    /** Removes this object from the store; a write transaction must be open. */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }

    /** An unmanaged object is always valid; a managed one until it is deleted. */
    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || !((RealmObject) object).managed || Realm.holds(object);
    }
}
