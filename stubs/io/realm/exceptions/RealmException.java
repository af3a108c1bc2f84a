// Stand-in for Realm Java's io.realm.exceptions.RealmException (Realm's native library can't load here).
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String message) {
        super(message);
    }
}
