// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

import android.content.Context;
import io.realm.internal.Table;
import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Typed handle on an in-process object store. Model objects are plain instances of the model
 * classes; queries return the stored instances themselves, so changes made to them are written
 * to the store's file at the next commit.
 */
public class Realm extends BaseRealm {
    static volatile File filesDir;
    private static volatile RealmConfiguration defaultConfiguration;

    Realm(RealmConfiguration configuration, Store store) {
        super(configuration, store);
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        // Only the files directory is recorded, so getDefaultInstance keeps throwing until
        // setDefaultConfiguration is called; Realm's init also sets a default configuration.
        filesDir = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration c = defaultConfiguration;
        if (c == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration before calling this method.");
        }
        return getInstance(c);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Every call builds a new handle with its own closed flag, unlike Realm, which caches one
        // reference-counted instance per thread and configuration.
        return new Realm(configuration, Store.open(configuration, true));
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, null);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        List<E> copies = copyToRealm(java.util.Collections.singletonList(object));
        return copies.get(0);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkIfValid();
        synchronized (store) {
            store.checkTx();
            IdentityHashMap<Object, Object> seen = new IdentityHashMap<>();
            List<E> out = new ArrayList<>();
            for (E object : objects) {
                if (object == null) {
                    throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
                }
                out.add((E) store.copyIn(object, seen));
            }
            return out;
        }
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return copyFromRealm(java.util.Collections.singletonList(object)).get(0);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkIfValid();
        synchronized (store) {
            IdentityHashMap<Object, Object> seen = new IdentityHashMap<>();
            ArrayList<E> out = new ArrayList<>();
            for (E object : objects) {
                if (object == null || !store.owner.containsKey(object)) {
                    throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
                }
                out.add((E) store.detach(object, seen));
            }
            return out;
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        synchronized (store) {
            store.checkTx();
            store.delete(new ArrayList<>(store.typed(clazz).rows));
        }
    }

    public void deleteAll() {
        checkIfValid();
        synchronized (store) {
            store.checkTx();
            List<Object> all = new ArrayList<>();
            for (RealmObjectSchema t : store.tables.values()) {
                all.addAll(t.rows);
            }
            store.delete(all);
        }
    }

    /** Compile-level only (generated proxies): there are no native tables. */
    Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException();
    }

    /** Compile-level only (generated proxies). */
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        throw new UnsupportedOperationException();
    }

    /** Compile-level only (generated proxies). */
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        throw new UnsupportedOperationException();
    }
}
