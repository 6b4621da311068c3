// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

import io.realm.internal.ColumnInfo;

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

    /** Compile-level only (generated proxies): there are no native column indexes. */
    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException();
    }
}
