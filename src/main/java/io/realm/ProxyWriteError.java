package io.realm;

import io.realm.exceptions.RealmException;

/** The error of a proxy setter that may not write, once the realm is found open. */
public final class ProxyWriteError {
    private ProxyWriteError() {
    }

    public static RuntimeException create(BaseRealm realm, String message) {
        realm.checkIfValid();
        return new RealmException(message);
    }
}
