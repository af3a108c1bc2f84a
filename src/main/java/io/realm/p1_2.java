package io.realm;

import io.realm.exceptions.RealmException;

/** The error of a proxy setter that may not write, once the realm is found open. */
public final class p1_2 {
    private p1_2() {
    }

    public static RuntimeException a(BaseRealm realm, String message) {
        realm.checkIfValid();
        return new RealmException(message);
    }
}
