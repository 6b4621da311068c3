// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
// Compile-level only: the native table API the committed generated proxies reference. Nothing here
// is called by the in-memory store; every method throws.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import java.util.Date;

/**
 * Every instance method here throws UnsupportedOperationException, whereas Realm's Table reads and
 * changes a native table.
 */
public class Table {
    public static final int NO_MATCH = -1;

    private static UnsupportedOperationException no() {
        return new UnsupportedOperationException("Realm stand-in: native tables are not available");
    }

    public long getNativePtr() { throw no(); }

    public String getName() { throw no(); }

    public long getColumnCount() { throw no(); }

    public String getColumnName(long columnIndex) { throw no(); }

    public long getColumnIndex(String columnName) { throw no(); }

    public RealmFieldType getColumnType(long columnIndex) { throw no(); }

    public boolean isColumnNullable(long columnIndex) { throw no(); }

    public boolean hasPrimaryKey() { throw no(); }

    public long getPrimaryKey() { throw no(); }

    public boolean hasSearchIndex(long columnIndex) { throw no(); }

    public Table getLinkTarget(long columnIndex) { throw no(); }

    public boolean hasSameSchema(Table table) { throw no(); }

    public UncheckedRow getUncheckedRow(long index) { throw no(); }

    public long findFirstLong(long columnIndex, long value) { throw no(); }

    public long findFirstNull(long columnIndex) { throw no(); }

    public void setNull(long columnIndex, long rowIndex, boolean isDefault) { throw no(); }

    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) { throw no(); }

    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) { throw no(); }

    public void setDouble(long columnIndex, long rowIndex, double value, boolean isDefault) { throw no(); }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) { throw no(); }

    public void setDate(long columnIndex, long rowIndex, Date date, boolean isDefault) { throw no(); }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new RealmPrimaryKeyConstraintException("Value already exists: " + value);
    }

    /**
     * This class loads no native library for these declarations, while Realm's Table has them
     * backed by its JNI library.
     */
    public static native long nativeFindFirstInt(long nativeTablePtr, long columnIndex, long value);

    public static native long nativeFindFirstNull(long nativeTablePtr, long columnIndex);

    public static native long nativeGetLinkView(long nativeTablePtr, long columnIndex, long rowIndex);

    public static native void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault);

    public static native void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault);

    public static native void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault);

    public static native void nativeSetDouble(long nativeTablePtr, long columnIndex, long rowIndex, double value, boolean isDefault);

    public static native void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault);

    public static native void nativeSetTimestamp(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault);
}
