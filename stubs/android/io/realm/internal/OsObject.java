// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
// Compile-level only: native row creation; both methods throw.
package io.realm.internal;

public final class OsObject {
    private OsObject() {
    }

    public static long createRow(SharedRealm sharedRealm, Table table) {
        throw new UnsupportedOperationException();
    }

    public static long createRowWithPrimaryKey(SharedRealm sharedRealm, Table table, Object primaryKeyValue) {
        throw new UnsupportedOperationException();
    }
}
