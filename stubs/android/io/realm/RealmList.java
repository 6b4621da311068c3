// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

import io.realm.internal.LinkView;
import java.util.ArrayList;
import java.util.Collections;

/** A list of links to rows of one table; a plain ArrayList that knows whether a stored object holds it. */
public class RealmList<E extends RealmModel> extends ArrayList<E> {
    transient boolean managed;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        Collections.addAll(this, objects);
    }

    /** Used by the generated proxies only; gives an empty list. */
    RealmList(Class<E> clazz, LinkView linkView, BaseRealm realm) {
    }

    public boolean isManaged() {
        return managed;
    }
}
