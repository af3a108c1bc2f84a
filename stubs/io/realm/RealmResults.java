// Stand-in for Realm Java's io.realm.RealmResults (Realm's native library can't load here).
package io.realm;

import java.util.ArrayList;
import java.util.List;

/** The stored objects a query matched, in the order they were first stored. */
public class RealmResults<E> extends ArrayList<E> {
    RealmResults(List<E> matches) {
        super(matches);
    }
}
