// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
// Compile-level only: the row accessors the committed generated proxies call.
package io.realm.internal;

import java.util.Date;

public interface Row {
    long getIndex();

    Table getTable();

    boolean isNull(long columnIndex);

    long getLong(long columnIndex);

    boolean getBoolean(long columnIndex);

    double getDouble(long columnIndex);

    String getString(long columnIndex);

    Date getDate(long columnIndex);

    LinkView getLinkList(long columnIndex);

    void setNull(long columnIndex);

    void setLong(long columnIndex, long value);

    void setBoolean(long columnIndex, boolean value);

    void setDouble(long columnIndex, double value);

    void setString(long columnIndex, String value);

    void setDate(long columnIndex, Date date);
}
