// Stand-in for Realm Java's io.realm.internal.ObjectServerFacade (Realm's native library can't load
// here): the facade of a realm without sync.
package io.realm.internal;

public class ObjectServerFacade {
    private static final ObjectServerFacade NON_SYNC = new ObjectServerFacade();

    public static ObjectServerFacade getFacade(boolean needSyncFacade) {
        return NON_SYNC;
    }
}
