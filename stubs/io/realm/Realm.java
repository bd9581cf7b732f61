// Stand-in for the Realm database's Realm (the served Realm's native core cannot load on the JVM):
// an in-memory store per configuration name, kept for the life of the process. Objects created in a
// transaction become stored on commit; objects of a transaction that is never committed are dropped.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one in-memory Store per configuration name in a static map. getDefaultInstance picks or
 * creates that store and runs the migration when the configured version is higher. Each Realm
 * buffers the objects it creates in its own pending list until commit.
 */
public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static Context appContext;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    private List<RealmObject> pending;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (appContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        RealmConfiguration config = defaultConfiguration != null
                ? defaultConfiguration : new RealmConfiguration.Builder().build();
        Store store = STORES.get(config.name);
        if (store == null) {
            store = new Store(config.schemaVersion);
            STORES.put(config.name, store);
        } else if (store.version < config.schemaVersion) {
            if (config.migration != null) {
                config.migration.migrate(new DynamicRealm(store.schema), store.version, config.schemaVersion);
            }
            store.version = config.schemaVersion;
        }
        // Every call returns a new instance with no thread check, unlike Realm, which caches a
        // reference-counted instance per thread and rejects access from other threads.
        return new Realm(store);
    }

    public void beginTransaction() {
        if (pending != null) {
            throw new IllegalStateException("A transaction is already in progress");
        }
        pending = new ArrayList<>();
    }

    public void commitTransaction() {
        if (pending == null) {
            throw new IllegalStateException("No transaction in progress");
        }
        synchronized (store) {
            store.objects.addAll(pending);
        }
        pending = null;
    }

    /** Frees the instance; this store holds nothing native, so there is nothing to free. */
    public void close() {
    }

    /** Creates an object of the class with its @PrimaryKey field set; it is stored when the transaction commits. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        if (pending == null) {
            throw new IllegalStateException("Objects can only be created inside a transaction");
        }
        Field keyField = primaryKeyField(clazz);
        synchronized (store) {
            if (containsKey(store.objects, clazz, keyField, primaryKeyValue)
                    || containsKey(pending, clazz, keyField, primaryKeyValue)) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            keyField.set(object, primaryKeyValue);
            pending.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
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
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field");
    }

    private static boolean containsKey(List<RealmObject> objects, Class<?> clazz, Field keyField, Object key) {
        for (RealmObject object : objects) {
            if (object.getClass() == clazz) {
                try {
                    Object value = keyField.get(object);
                    if (value == null ? key == null : value.equals(key)) {
                        return true;
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return false;
    }

    private static final class Store {
        long version;
        final RealmSchema schema = new RealmSchema();
        final List<RealmObject> objects = new ArrayList<>();

        Store(long version) {
            this.version = version;
        }
    }
}
