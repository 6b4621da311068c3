// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

import java.util.Collections;

/** Optional base class of model classes; its static helpers work on any {@link RealmModel}. */
public abstract class RealmObject implements RealmModel {
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Store store = Store.ownerOf(object);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        synchronized (store) {
            store.checkTx();
            store.delete(Collections.singletonList(object));
        }
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return Store.ownerOf(object) != null;
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return Store.ownerOf(object) != null || !Store.wasDeleted(object);
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public final boolean isValid() {
        return isValid(this);
    }
}
