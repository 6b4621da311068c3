// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
// Compile-level only: every accessor throws.
package io.realm.internal;

import java.util.Date;

/**
 * Every accessor throws UnsupportedOperationException, whereas Realm's UncheckedRow reads and
 * writes a native row.
 */
public class UncheckedRow implements Row {
    private static UnsupportedOperationException no() {
        return new UnsupportedOperationException("Realm stand-in: native rows are not available");
    }

    public long getIndex() { throw no(); }

    public Table getTable() { throw no(); }

    public boolean isNull(long columnIndex) { throw no(); }

    public long getLong(long columnIndex) { throw no(); }

    public boolean getBoolean(long columnIndex) { throw no(); }

    public double getDouble(long columnIndex) { throw no(); }

    public String getString(long columnIndex) { throw no(); }

    public Date getDate(long columnIndex) { throw no(); }

    public LinkView getLinkList(long columnIndex) { throw no(); }

    public void setNull(long columnIndex) { throw no(); }

    public void setLong(long columnIndex, long value) { throw no(); }

    public void setBoolean(long columnIndex, boolean value) { throw no(); }

    public void setDouble(long columnIndex, double value) { throw no(); }

    public void setString(long columnIndex, String value) { throw no(); }

    public void setDate(long columnIndex, Date date) { throw no(); }
}
