// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
// Compile-level only: the static entry points ReservedRealmProxy calls on its sibling proxy. The
// in-memory store never calls them.
package io.realm;

import android.util.JsonReader;
import com.fenrelix.android.shared.model.BarCode;
import io.realm.internal.RealmObjectProxy;
import java.io.IOException;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every entry point throws UnsupportedOperationException in this stub, unlike Realm's generated
 * proxies, which build the schema, read JSON and copy or insert objects.
 */
public class BarCodeRealmProxy {
    private BarCodeRealmProxy() {
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        throw new UnsupportedOperationException();
    }

    public static BarCode createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        throw new UnsupportedOperationException();
    }

    public static BarCode createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        throw new UnsupportedOperationException();
    }

    public static BarCode copyOrUpdate(Realm realm, BarCode object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        throw new UnsupportedOperationException();
    }

    public static long insert(Realm realm, BarCode object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static long insertOrUpdate(Realm realm, BarCode object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static BarCode createDetachedCopy(BarCode realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        throw new UnsupportedOperationException();
    }
}
