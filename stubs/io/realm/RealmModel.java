// Stand-in for Realm Java's io.realm.RealmModel (Realm's native library can't load here).
package io.realm;

/** Marks a class whose objects Realm stores. */
public interface RealmModel {
}
