// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
// Compile-level only: the native shared-Realm handle; every method throws.
package io.realm.internal;

public final class SharedRealm {
    private SharedRealm() {
    }

    public String getPath() {
        throw new UnsupportedOperationException();
    }

    public boolean hasTable(String name) {
        throw new UnsupportedOperationException();
    }

    public Table getTable(String name) {
        throw new UnsupportedOperationException();
    }
}
