// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
// Compile-level only: state holder of the committed generated proxies, which the store never builds.
package io.realm;

import io.realm.internal.Row;
import java.util.List;

public final class ProxyState<E extends RealmModel> {
    private BaseRealm realm;
    private Row row;
    private boolean acceptDefaultValue;
    private List<String> excludeFields;
    private boolean underConstruction = true;

    public ProxyState(E model) {
    }

    public BaseRealm getRealm$realm() { return realm; }

    public void setRealm$realm(BaseRealm realm) { this.realm = realm; }

    public Row getRow$realm() { return row; }

    public void setRow$realm(Row row) { this.row = row; }

    public boolean getAcceptDefaultValue$realm() { return acceptDefaultValue; }

    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) { this.acceptDefaultValue = acceptDefaultValue; }

    public List<String> getExcludeFields$realm() { return excludeFields; }

    public void setExcludeFields$realm(List<String> excludeFields) { this.excludeFields = excludeFields; }

    public boolean isUnderConstruction() { return underConstruction; }

    public void setConstructionFinished() { underConstruction = false; }
}
