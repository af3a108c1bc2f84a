// Stand-in for Realm Java's io.realm.RealmFieldType (Realm's native library can't load here): the
// field types the proxies' schemas name.
package io.realm;

public enum RealmFieldType {
    INTEGER, STRING, OBJECT, LIST
}
