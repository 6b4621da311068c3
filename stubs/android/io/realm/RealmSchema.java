// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

import io.realm.internal.ColumnInfo;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** The classes (tables) of a store. Changes need an open transaction. */
public class RealmSchema {
    private final Store store;

    RealmSchema(Store store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        synchronized (store) {
            return store.tables.get(className);
        }
    }

    public RealmObjectSchema create(String className) {
        synchronized (store) {
            store.checkTx();
            store.toDynamic();
            if (store.tables.containsKey(className)) {
                throw new IllegalArgumentException("Class already exists: " + className);
            }
            RealmObjectSchema t = new RealmObjectSchema(store, className);
            store.tables.put(className, t);
            return t;
        }
    }

    public boolean contains(String className) {
        synchronized (store) {
            return store.tables.containsKey(className);
        }
    }

    public void remove(String className) {
        synchronized (store) {
            store.checkTx();
            RealmObjectSchema t = store.dynamicTable(className);
            store.delete(new ArrayList<>(t.rows));
            store.tables.remove(className);
        }
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        synchronized (store) {
            store.checkTx();
            RealmObjectSchema t = store.dynamicTable(oldClassName);
            t.rename(newClassName);
            return t;
        }
    }

    public Set<RealmObjectSchema> getAll() {
        synchronized (store) {
            return new LinkedHashSet<>(store.tables.values());
        }
    }

    /** Compile-level only (generated proxies): there are no native column indexes. */
    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException();
    }
}
