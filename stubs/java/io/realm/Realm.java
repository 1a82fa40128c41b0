// Replacement for Realm (io.realm:realm-android-library, native: can't load on the JVM): the app's
// models kept in memory for the process's life, one store per configuration name, with write
// transactions (one writer at a time; a cancelled transaction drops the objects it added and
// restores those it deleted), queries, results, copies and primary keys (@PrimaryKey fields).
// Objects the store holds are the instances handed out, so setters inside a transaction write to
// the store.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    private final RealmConfiguration configuration;
    private boolean closed;

    private Realm(Store store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            throw new IllegalStateException("Set default configuration by using `Realm.setDefaultConfiguration(RealmConfiguration)`.");
        }
        return getInstance(configuration);
    }

    /**
     * Unlike Realm, which throws when an instance is used from a thread other than the one that
     * opened it, this stub checks no thread, and each call builds a new instance instead of
     * reusing a reference-counted one per thread.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Store store;
        synchronized (STORES) {
            // Realm throws when one file is opened with differing configurations; here every
            // configuration with the same name shares one store, and only its schema version is
            // checked.
            store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new Store(configuration.getSchemaVersion());
                STORES.put(configuration.getRealmFileName(), store);
            }
        }
        store.open(configuration);
        return new Realm(store, configuration);
    }

    /** Nothing to compact in memory. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        // Realm compacts its file and reports whether that worked; this stub does nothing and
        // always reports true.
        return true;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        // Realm returns the full path of its file; this stub returns only the configured name.
        return configuration.getRealmFileName();
    }

    public long getVersion() {
        return store.version;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (store.writeLock.isHeldByCurrentThread() && store.transaction != null) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isInTransaction() {
        return !closed && store.writeLock.isHeldByCurrentThread() && store.transaction != null;
    }

    public void beginTransaction() {
        checkIfValid();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        store.transaction = new WriteLog();
    }

    public void commitTransaction() {
        checkIfValid();
        checkInTransaction();
        store.transaction = null;
        store.writeLock.unlock();
    }

    /**
     * Realm rolls back every change made in the transaction, field edits included; this stub only
     * removes the objects added and puts back the objects deleted, so values written through
     * setters stay changed.
     */
    public void cancelTransaction() {
        checkIfValid();
        checkInTransaction();
        WriteLog transaction = store.transaction;
        synchronized (store) {
            for (RealmObject added : transaction.added) {
                store.removeFromTable(added);
                added.realm$deleted = true;
            }
            for (RealmObject deleted : transaction.deleted) {
                if (!transaction.added.contains(deleted)) {
                    store.table(deleted.getClass()).add(deleted);
                    deleted.realm$deleted = false;
                }
            }
        }
        store.transaction = null;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    private void checkInTransaction() {
        if (!store.writeLock.isHeldByCurrentThread() || store.transaction == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, null);
    }

    /** The objects a query runs over: the given results, or the store's objects of the class. */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> snapshot(Class<E> clazz, List<E> source) {
        if (source != null) {
            return new ArrayList<>(source);
        }
        synchronized (store) {
            List<RealmObject> table = store.tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        checkInTransaction();
        if (primaryKeyField(clazz) != null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = newInstance(clazz);
        store.add(object);
        return object;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        checkInTransaction();
        Field primaryKey = primaryKeyField(clazz);
        if (primaryKey == null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' does not have a primary key defined, use 'createObject(Class<E>)' instead.");
        }
        if (findByPrimaryKey(clazz, primaryKey, primaryKeyValue) != null) {
            throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKeyValue + " .");
        }
        E object = newInstance(clazz);
        setField(primaryKey, object, primaryKeyValue);
        store.add(object);
        return object;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkIfValid();
        checkInTransaction();
        if (object.realm$store == store) {
            return object;
        }
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        Field primaryKey = primaryKeyField(clazz);
        if (primaryKey != null && findByPrimaryKey(clazz, primaryKey, getField(primaryKey, object)) != null) {
            throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + getField(primaryKey, object) + " .");
        }
        E copy = newInstance(clazz);
        // Realm also copies linked objects and lists into the store; copyFields copies each
        // field's reference as it is, cloning only Date values, so a linked object stays the
        // caller's unmanaged instance.
        copyFields(object, copy);
        store.add(copy);
        return copy;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        checkInTransaction();
        if (object.realm$store == store) {
            return object;
        }
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        Field primaryKey = primaryKeyField(clazz);
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.toString());
        }
        E existing = findByPrimaryKey(clazz, primaryKey, getField(primaryKey, object));
        if (existing != null) {
            // As in copyToRealm, the fields are copied shallowly onto the stored object, unlike
            // Realm, which also copies or updates the objects they link to.
            copyFields(object, existing);
            return existing;
        }
        E copy = newInstance(clazz);
        copyFields(object, copy);
        store.add(copy);
        return copy;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkIfValid();
        checkInTransaction();
        for (RealmObject object : snapshot(clazz, null)) {
            store.delete(object);
        }
    }

    private <E extends RealmObject> E findByPrimaryKey(Class<E> clazz, Field primaryKey, Object value) {
        for (E candidate : snapshot(clazz, null)) {
            if (Objects.equals(getField(primaryKey, candidate), value)) {
                return candidate;
            }
        }
        return null;
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    /** Copies every persisted field (not static, not transient), as Realm copies values. */
    private static void copyFields(Object from, Object to) {
        for (Class<?> c = from.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = getField(field, from);
                if (value instanceof Date) {
                    value = new Date(((Date) value).getTime());
                }
                setField(field, to, value);
            }
        }
    }

    private static Object getField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The body of executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    /** What a write transaction changed, so that cancelTransaction can undo it. */
    static final class WriteLog {
        final List<RealmObject> added = new ArrayList<>();
        final List<RealmObject> deleted = new ArrayList<>();
    }

    /** One in-memory store: its schema version and its objects by class, in insertion order. */
    static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
        final RealmSchema schema = new RealmSchema();
        volatile WriteLog transaction;
        long version;

        Store(long version) {
            this.version = version;
        }

        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        /** A configuration with a newer schema version migrates the store (or empties it). */
        synchronized void open(RealmConfiguration configuration) {
            long newVersion = configuration.getSchemaVersion();
            if (newVersion < version) {
                throw new IllegalArgumentException("Provided schema version " + newVersion + " is less than last set version " + version + ".");
            }
            if (newVersion > version) {
                if (configuration.getMigration() != null) {
                    // Realm's DynamicRealm lets a migration read and change the stored objects;
                    // the one built here carries only the schema, so the stored objects are left
                    // as they were.
                    configuration.getMigration().migrate(new DynamicRealm(schema), version, newVersion);
                } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    tables.clear();
                } else {
                    throw new IllegalStateException("Migration is required due to schema version " + version + " -> " + newVersion);
                }
                version = newVersion;
            }
        }

        synchronized void removeFromTable(RealmObject object) {
            List<RealmObject> table = tables.get(object.getClass());
            if (table != null) {
                table.removeIf(candidate -> candidate == object);
            }
        }

        void add(RealmObject object) {
            synchronized (this) {
                table(object.getClass()).add(object);
            }
            object.realm$store = this;
            object.realm$deleted = false;
            transaction.added.add(object);
        }

        void delete(RealmObject object) {
            if (!writeLock.isHeldByCurrentThread() || transaction == null) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
            removeFromTable(object);
            object.realm$deleted = true;
            transaction.deleted.add(object);
        }
    }
}
