// Stand-in for Realm Java's io.realm.RealmList (Realm's native library can't load here).
package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The list type of stored models' list fields; storing an object stores a copy of its lists. A
 * managed list, which a proxy makes, stands for a stored object's list field: size, get and
 * iteration read proxies of its objects, and add and clear write to it.
 */
public class RealmList<E> extends ArrayList<E> {
    private final Class<E> clazz;
    private final OsList osList;
    private final BaseRealm realm;

    public RealmList() {
        this(null, null, null);
    }

    public RealmList(Class<E> clazz, OsList osList, BaseRealm realm) {
        this.clazz = clazz;
        this.osList = osList;
        this.realm = realm;
    }

    public boolean isManaged() {
        return osList != null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private E proxy(int index) {
        return (E) realm.get((Class) clazz, osList.getUncheckedRow(index).getObjectKey(), false, Collections.emptyList());
    }

    @Override
    public int size() {
        return osList == null ? super.size() : (int) osList.size();
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public E get(int index) {
        return osList == null ? super.get(index) : proxy(index);
    }

    @Override
    public Iterator<E> iterator() {
        if (osList != null) {
            super.clear();
            for (int i = 0; i < osList.size(); i++) {
                super.add(proxy(i));
            }
        }
        return super.iterator();
    }

    /** Adds an object; to a managed list, a managed one. */
    @Override
    public boolean add(E object) {
        if (osList != null) {
            osList.addRow(((RealmObjectProxy) object).realmGet$proxyState().row.getObjectKey());
        }
        return super.add(object);
    }

    @Override
    public void clear() {
        if (osList != null) {
            osList.removeAll();
        }
        super.clear();
    }
}
