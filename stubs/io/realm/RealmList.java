// Stand-in for Realm Java's io.realm.RealmList (Realm's native library can't load here).
package io.realm;

import java.util.ArrayList;

/** The list type of stored models' list fields; storing an object stores a copy of its lists. */
public class RealmList<E> extends ArrayList<E> {
}
