// Stand-in for Realm Java's io.realm.internal.OsSharedRealm (Realm's native library can't load here).
package io.realm.internal;

public final class OsSharedRealm {
    /** The version the realm reads: the in-memory store keeps only its latest, the same for all. */
    public Long getVersionID() {
        return 0L;
    }
}
