// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

import java.util.ArrayList;

/** Untyped handle on a store: tables are addressed by class name and rows are {@link DynamicRealmObject}s. */
public class DynamicRealm extends BaseRealm {
    DynamicRealm(RealmConfiguration configuration, Store store) {
        super(configuration, store);
    }

    /** Opens the store of the configuration without migrating it. */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new DynamicRealm(configuration, Store.open(configuration, false));
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return schema;
    }

    public DynamicRealmObject createObject(String className) {
        checkIfValid();
        return store.createDynamic(className, null, false);
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        checkIfValid();
        return store.createDynamic(className, primaryKeyValue, true);
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        checkIfValid();
        return new RealmQuery<>(this, null, className);
    }

    public void delete(String className) {
        checkIfValid();
        synchronized (store) {
            store.checkTx();
            store.delete(new ArrayList<>(store.dynamicTable(className).rows));
        }
    }
}
