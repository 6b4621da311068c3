// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rows a query found, in order, as they were when the query ran. */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final BaseRealm realm;
    private final List<E> rows;

    RealmResults(BaseRealm realm, List<E> rows) {
        this.realm = realm;
        // The rows are copied, so this list never updates afterwards, unlike Realm's RealmResults,
        // which are live and auto-update.
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public E first() {
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    public void deleteFromRealm(int location) {
        realm.checkIfValid();
        synchronized (realm.store) {
            realm.store.checkTx();
            realm.store.delete(Collections.singletonList(rows.get(location)));
            rows.remove(location);
        }
    }

    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        if (rows.isEmpty()) {
            return false;
        }
        synchronized (realm.store) {
            realm.store.checkTx();
            realm.store.delete(rows);
            rows.clear();
        }
        return true;
    }

}
