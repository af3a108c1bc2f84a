// Stand-in for Realm Java's io.realm.Realm (Realm's native library can't load here). One in-memory
// store per process, shared by every instance; objects are kept by class and @PrimaryKey value.
// The classes with generated proxies (DefaultRealmModuleMediator) are copied in and out through
// them, the way Realm does; the stored objects stand for the rows the proxies read and write.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.UncheckedRow;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm extends BaseRealm implements Closeable {
    // Stored objects by class. A table is keyed by primary key, or by the object itself when its
    // class has none.
    private static final Map<Class<?>, LinkedHashMap<Object, RealmModel>> TABLES = new HashMap<>();
    // One write transaction at a time, as Realm's write lock.
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    // Realm hands each thread one instance and counts the getDefaultInstance calls not yet closed.
    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();

    private int references;

    /** Keeps the application context, which asset files are read with. */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Realm getDefaultInstance() {
        Realm realm = INSTANCES.get();
        if (realm == null) {
            realm = new Realm();
            INSTANCES.set(realm);
        }
        realm.references++;
        return realm;
    }

    /** Releases one reference; the last one closes the instance and ends its open transaction. */
    @Override
    public void close() {
        if (references > 0 && --references == 0) {
            INSTANCES.remove();
            if (WRITE_LOCK.isHeldByCurrentThread()) {
                WRITE_LOCK.unlock();
            }
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        if (WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        WRITE_LOCK.lock();
    }

    public void commitTransaction() {
        checkIfValid();
        checkInTransaction();
        WRITE_LOCK.unlock();
    }

    /** Ends the write transaction. The in-memory store writes at once, so what it wrote stays. */
    public void cancelTransaction() {
        checkIfValid();
        checkInTransaction();
        WRITE_LOCK.unlock();
    }

    public boolean isInTransaction() {
        return WRITE_LOCK.isHeldByCurrentThread();
    }

    /**
     * Stores a copy of object and of the objects it links to, replacing the stored ones with the
     * same primary key, and returns the stored copy.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        checkInTransaction();
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        if (DefaultRealmModuleMediator.handles(object.getClass())) {
            return DefaultRealmModuleMediator.copyOrUpdate(this, object, true, new HashMap<>(), EnumSet.noneOf(ImportFlag.class));
        }
        synchronized (TABLES) {
            return copy(object, new IdentityHashMap<>());
        }
    }

    /** Stores a copy of a new object; one whose primary key is already stored is refused. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        checkInTransaction();
        Field key = primaryKey(object.getClass());
        synchronized (TABLES) {
            LinkedHashMap<Object, RealmModel> table = TABLES.get(object.getClass());
            if (key != null && table != null && table.containsKey(read(key, object))) {
                throw new IllegalArgumentException("Primary key value already exists: " + read(key, object));
            }
            if (DefaultRealmModuleMediator.handles(object.getClass())) {
                return DefaultRealmModuleMediator.copyOrUpdate(this, object, false, new HashMap<>(), EnumSet.noneOf(ImportFlag.class));
            }
            return copy(object, new IdentityHashMap<>());
        }
    }

    /** Detached copies of stored objects, which stay readable after the stored ones are deleted. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        synchronized (TABLES) {
            IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache = new HashMap<>();
            for (E object : objects) {
                copies.add(object instanceof RealmObjectProxy
                        ? DefaultRealmModuleMediator.createDetachedCopy(object, Integer.MAX_VALUE, cache)
                        : detach(object, done));
            }
        }
        return copies;
    }

    public void deleteAll() {
        checkIfValid();
        checkInTransaction();
        synchronized (TABLES) {
            TABLES.clear();
        }
    }

    @Override
    public void checkIfValid() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private static void checkInTransaction() {
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** The stored objects of clazz, in the order they were first stored. */
    @SuppressWarnings("unchecked")
    public static <E> List<E> rows(Class<E> clazz) {
        synchronized (TABLES) {
            LinkedHashMap<Object, RealmModel> table = TABLES.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((java.util.Collection<E>) table.values());
        }
    }

    public static boolean holds(RealmModel object) {
        synchronized (TABLES) {
            LinkedHashMap<Object, RealmModel> table = TABLES.get(object.getClass());
            return table != null && table.get(key(object)) == object;
        }
    }

    static void remove(RealmModel object) {
        checkInTransaction();
        synchronized (TABLES) {
            if (holds(object)) {
                TABLES.get(object.getClass()).remove(key(object));
            }
        }
    }

    private static Object key(RealmModel object) {
        Field key = primaryKey(object.getClass());
        Object value = key == null ? null : read(key, object);
        return value != null ? value : object;
    }

    /** Stores a copy of object, or gives its values to the stored object with its primary key. */
    public static <E> E store(E object) {
        synchronized (TABLES) {
            return copy(object, new IdentityHashMap<>());
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object, Map<Object, Object> copies) {
        if (object instanceof RealmObjectProxy) {
            UncheckedRow row = ((RealmObjectProxy) object).realmGet$proxyState().row;
            return (E) row.getTable().row(row.getObjectKey());
        }
        if (object instanceof RealmObject && holds((RealmModel) object) || copies.containsKey(object)) {
            return copies.containsKey(object) ? (E) copies.get(object) : object;
        }
        Class<?> clazz = object.getClass();
        LinkedHashMap<Object, RealmModel> table = TABLES.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
        Field key = primaryKey(clazz);
        Object id = key == null ? null : read(key, object);
        E stored = id == null ? null : (E) table.get(id);
        if (stored == null) {
            stored = (E) newInstance(clazz);
            if (stored instanceof RealmObject) {
                ((RealmObject) stored).managed = true;
            }
            table.put(id != null ? id : stored, (RealmModel) stored);
        }
        copies.put(object, stored);
        for (Field field : fields(clazz)) {
            Object value = read(field, object);
            if (value instanceof RealmModel) {
                value = copy(value, copies);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? copy(item, copies) : item);
                }
                value = list;
            }
            write(field, stored, value);
        }
        return stored;
    }

    @SuppressWarnings("unchecked")
    static <E> E detach(E object, Map<Object, Object> copies) {
        if (copies.containsKey(object)) {
            return (E) copies.get(object);
        }
        E copy = (E) newInstance(object.getClass());
        copies.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            if (value instanceof RealmModel) {
                value = detach(value, copies);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? detach(item, copies) : item);
                }
                value = list;
            }
            write(field, copy, value);
        }
        return copy;
    }

    /** The stored fields of a model class: its own and its superclasses' up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    public static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object newInstance(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A stored class needs a constructor without arguments: " + clazz, e);
        }
    }
}
