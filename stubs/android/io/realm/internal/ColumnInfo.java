// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
// Compile-level only: never used by the in-memory store.
package io.realm.internal;

import io.realm.RealmFieldType;

public abstract class ColumnInfo {
    protected ColumnInfo(int mapSize) {
    }

    protected ColumnInfo(ColumnInfo src, boolean mutable) {
    }

    protected abstract ColumnInfo copy(boolean mutable);

    protected abstract void copy(ColumnInfo src, ColumnInfo dst);

    protected final long addColumnDetails(Table table, String columnName, RealmFieldType columnType) {
        throw new UnsupportedOperationException();
    }
}
