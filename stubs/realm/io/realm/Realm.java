/*
 * Stand-in for Realm Java (io.realm:realm-android-library), whose native library cannot load on a
 * JVM host (Robolectric). It keeps objects in memory, per class, keyed by their @PrimaryKey field
 * (or by identity), and queries them by reflection. Only the members the app's files in the build
 * call are here. Transactions run at once on the calling thread; async callbacks are posted to the
 * caller's Looper when it has one.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static final Object LOCK = new Object();
    private static RealmConfiguration defaultConfiguration;
    /** One in-memory store per app files directory and configuration name (one per Realm file). */
    private static final Map<String, Realm> INSTANCES = new LinkedHashMap<>();
    private static String directory = "";

    final RealmConfiguration configuration;
    /** class -> (key -> object); key is the primary key value, or the object itself without one. */
    final Map<Class<?>, LinkedHashMap<Object, Object>> tables = new LinkedHashMap<>();
    private boolean inTransaction;

    Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void init(Context context) {
        synchronized (LOCK) {
            directory = context.getFilesDir().getAbsolutePath();
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            return getInstance(defaultConfiguration);
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (LOCK) {
            String file = directory + "/" + configuration.getRealmFileName();
            Realm realm = INSTANCES.get(file);
            if (realm == null) {
                realm = new Realm(configuration);
                INSTANCES.put(file, realm);
            }
            return realm;
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Does nothing, and isClosed below stays false, whereas Realm counts open references and
     * closes the instance when they reach zero.
     */
    public void close() {
    }

    public boolean isClosed() {
        return false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
        notifyChangeListeners();
    }

    /** Listeners on whole Realms (the app's open instances): each is told on the main thread after a transaction commits. */
    private static final List<Object[]> changeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        changeListeners.add(new Object[] {this, listener});
    }

    public void removeAllChangeListeners() {
        changeListeners.removeIf(entry -> entry[0] == this);
    }

    /**
     * Every registered listener is told after any commit, whichever Realm committed, whereas Realm
     * notifies only listeners of the changed Realm, each on its own thread.
     */
    @SuppressWarnings("unchecked")
    private static void notifyChangeListeners() {
        if (changeListeners.isEmpty()) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            for (Object[] entry : changeListeners) ((RealmChangeListener<Realm>) entry[1]).onChange((Realm) entry[0]);
        });
    }

    /**
     * Only clears the flag, so writes made since beginTransaction stay stored, where Realm
     * discards them.
     */
    public void cancelTransaction() {
        inTransaction = false;
    }

    /**
     * Realm throws when a transaction is already open and cancels the writes if execute throws;
     * here a nested call just runs inside the outer one, and a failure keeps every write made
     * before it.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (this) {
            boolean outer = !inTransaction;
            inTransaction = true;
            try {
                transaction.execute(this);
            } finally {
                if (outer) inTransaction = false;
            }
            if (outer) notifyChangeListeners();
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Runs the transaction at once on the calling thread, not on a background thread as Realm
     * does; only the result callbacks are posted.
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        Throwable failure = null;
        try {
            executeTransaction(transaction);
        } catch (Throwable t) {
            failure = t;
        }
        final Throwable error = failure;
        Runnable report = () -> {
            if (error == null) {
                if (onSuccess != null) onSuccess.onSuccess();
            } else if (onError != null) {
                onError.onError(error);
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) new Handler(looper).post(report);
        else report.run();
        return new RealmAsyncTask();
    }

    // ---------------------------------------------------------------- storing

    public <E> E copyToRealmOrUpdate(E object) {
        // Stores the argument itself and does not check for an open transaction, whereas Realm
        // requires one and returns a managed copy, leaving the argument unmanaged.
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        synchronized (this) {
            table(object.getClass()).put(keyOf(object), object);
            if (object instanceof RealmObject) ((RealmObject) object).realm = this;
        }
        return object;
    }

    /**
     * Replaces an object that has the same primary key, where Realm throws a primary key
     * constraint exception.
     */
    public <E> E copyToRealm(E object) {
        return copyToRealmOrUpdate(object);
    }

    public <E> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(copyToRealmOrUpdate(o));
        return out;
    }

    public void insertOrUpdate(Object object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<?> objects) {
        for (Object o : objects) copyToRealmOrUpdate(o);
    }

    public <E> E createObject(Class<E> clazz) {
        return copyToRealmOrUpdate(newInstance(clazz));
    }

    /** New object with its @PrimaryKey field set to [primaryKeyValue], kept at once. */
    public <E> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object = newInstance(clazz);
        try {
            primaryKey(clazz).set(object, primaryKeyValue);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return copyToRealmOrUpdate(object);
    }

    public void delete(Class<?> clazz) {
        synchronized (this) {
            LinkedHashMap<Object, Object> t = tables.remove(clazz);
            if (t != null) for (Object o : t.values()) detach(o);
        }
    }

    public void deleteAll() {
        synchronized (this) {
            for (LinkedHashMap<Object, Object> t : tables.values()) for (Object o : t.values()) detach(o);
            tables.clear();
        }
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Detached copy (fields copied, lists copied into new lists), as Realm's copyFromRealm gives. */
    public <E> E copyFromRealm(E object) {
        return copyFromRealm(object, Integer.MAX_VALUE);
    }

    /**
     * Accepts unmanaged objects and a negative maxDepth, both of which Realm rejects; at the depth
     * limit, lists keep the original items rather than coming back empty.
     */
    public <E> E copyFromRealm(E object, int maxDepth) {
        if (object == null) return null;
        return copy(object, maxDepth, new IdentityHashMap<>());
    }

    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        return copyFromRealm(objects, Integer.MAX_VALUE);
    }

    public <E> List<E> copyFromRealm(Iterable<E> objects, int maxDepth) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(copyFromRealm(o, maxDepth));
        return out;
    }

    // ---------------------------------------------------------------- internals

    synchronized List<Object> all(Class<?> clazz) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, Object>> e : tables.entrySet()) {
            if (clazz.isAssignableFrom(e.getKey())) out.addAll(e.getValue().values());
        }
        return out;
    }

    synchronized boolean remove(Object object) {
        LinkedHashMap<Object, Object> t = tables.get(object.getClass());
        if (t == null) return false;
        boolean removed = t.values().removeIf(o -> o == object);
        if (removed) detach(object);
        return removed;
    }

    synchronized boolean contains(Object object) {
        LinkedHashMap<Object, Object> t = tables.get(object.getClass());
        if (t == null) return false;
        for (Object o : t.values()) if (o == object) return true;
        return false;
    }

    private static void detach(Object o) {
        if (o instanceof RealmObject) ((RealmObject) o).realm = null;
    }

    private LinkedHashMap<Object, Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    private static Object keyOf(Object object) {
        Field pk = primaryKey(object.getClass());
        if (pk == null) return new IdentityKey(object);
        try {
            Object value = pk.get(object);
            return value != null ? value : new IdentityKey(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) return f;
        }
        return null;
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Realm classes need a public no-argument constructor: " + clazz, e);
        }
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E object, int depth, IdentityHashMap<Object, Object> seen) {
        if (!(object instanceof RealmModel) || depth < 0) return object;
        Object done = seen.get(object);
        if (done != null) return (E) done;
        E copy = (E) newInstance(object.getClass());
        seen.put(object, copy);
        try {
            for (Field f : fields(object.getClass())) {
                Object value = f.get(object);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<?>) value) list.add(depth > 0 ? copy(item, depth - 1, seen) : item);
                    value = list;
                } else if (value instanceof RealmModel) {
                    value = depth > 0 ? copy(value, depth - 1, seen) : null;
                }
                f.set(copy, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return copy;
    }

    private static final class IdentityKey {
        final Object o;

        IdentityKey(Object o) {
            this.o = o;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof IdentityKey && ((IdentityKey) other).o == o;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(o);
        }
    }
}
