// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

import io.realm.RealmObjectSchema.Col;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A row in dynamic form: values by field name. The store keeps one instance per row, so the
 * inherited identity equals/hashCode compare rows.
 */
public class DynamicRealmObject extends RealmObject {
    final RealmObjectSchema table;
    final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(RealmObjectSchema table) {
        this.table = table;
    }

    private Col col(String field, RealmFieldType type) {
        Col c = table.col(field);
        if (type != null && c.type != type) {
            throw new IllegalArgumentException("Field '" + field + "' is of type " + c.type + ", not " + type + ".");
        }
        return c;
    }

    /**
     * Reads go straight to the value map with no check that the row still exists or that a handle
     * is open, unlike Realm, which throws when a deleted object or a closed Realm is read.
     */
    private Object value(String field, RealmFieldType type) {
        synchronized (table.store) {
            col(field, type);
            return values.get(field);
        }
    }

    private Object nonNull(String field, RealmFieldType type) {
        Object v = value(field, type);
        if (v == null) {
            throw new IllegalStateException("Field '" + field + "' is null.");
        }
        return v;
    }

    public String getString(String field) { return (String) value(field, RealmFieldType.STRING); }

    public long getLong(String field) { return ((Number) nonNull(field, RealmFieldType.INTEGER)).longValue(); }

    public int getInt(String field) { return ((Number) nonNull(field, RealmFieldType.INTEGER)).intValue(); }

    public double getDouble(String field) { return ((Number) nonNull(field, RealmFieldType.DOUBLE)).doubleValue(); }

    public boolean getBoolean(String field) { return (Boolean) nonNull(field, RealmFieldType.BOOLEAN); }

    public Date getDate(String field) { return (Date) value(field, RealmFieldType.DATE); }

    @SuppressWarnings("unchecked")
    public <E> E get(String field) { return (E) value(field, null); }

    /**
     * The stored list itself is returned, and RealmList here is a plain ArrayList, so adds and
     * removes on it skip checkTx and checkLink; Realm's managed lists need a write transaction.
     */
    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String field) { return (RealmList<DynamicRealmObject>) value(field, RealmFieldType.LIST); }

    public boolean isNull(String field) { return value(field, null) == null; }

    public boolean hasField(String field) { return table.cols.containsKey(field); }

    public String[] getFieldNames() { return table.cols.keySet().toArray(new String[0]); }

    public String getType() { return table.name; }

    public RealmFieldType getFieldType(String field) { return col(field, null).type; }

    private void put(String field, RealmFieldType type, Object v) {
        synchronized (table.store) {
            table.store.checkTx();
            Col c = col(field, type);
            if (v == null && !c.nullable) {
                throw new IllegalArgumentException("Field '" + field + "' is not nullable.");
            }
            values.put(field, Store.coerce(v, c.jt));
        }
    }

    public void setString(String field, String value) { put(field, RealmFieldType.STRING, value); }

    public void setLong(String field, long value) { put(field, RealmFieldType.INTEGER, value); }

    public void setDouble(String field, double value) { put(field, RealmFieldType.DOUBLE, value); }

    public void setBoolean(String field, boolean value) { put(field, RealmFieldType.BOOLEAN, value); }

    public void setDate(String field, Date value) { put(field, RealmFieldType.DATE, value); }

    public void setNull(String field) { put(field, null, null); }

    private void checkLink(Col c, Object target) {
        if (!(target instanceof DynamicRealmObject) || !table.store.owner.containsKey(target)
                || !((DynamicRealmObject) target).table.name.equals(c.link)) {
            throw new IllegalArgumentException("Field '" + c.name + "' needs stored objects of class '" + c.link + "'.");
        }
    }

    public void setObject(String field, DynamicRealmObject value) {
        synchronized (table.store) {
            table.store.checkTx();
            Col c = col(field, RealmFieldType.OBJECT);
            if (value != null) {
                checkLink(c, value);
            }
            values.put(field, value);
        }
    }

    @SuppressWarnings("unchecked")
    public void setList(String field, RealmList<DynamicRealmObject> list) {
        synchronized (table.store) {
            table.store.checkTx();
            Col c = col(field, RealmFieldType.LIST);
            List<DynamicRealmObject> items = new ArrayList<>(list == null ? Collections.emptyList() : list);
            for (DynamicRealmObject item : items) {
                checkLink(c, item);
            }
            List<Object> current = (List<Object>) values.get(field);
            current.clear();
            current.addAll(items);
        }
    }

    @SuppressWarnings("unchecked")
    public void set(String field, Object value) {
        Col c = col(field, null);
        if (value == null) {
            setNull(field);
        } else if (c.type == RealmFieldType.OBJECT) {
            checkLink(c, value);
            setObject(field, (DynamicRealmObject) value);
        } else if (c.type == RealmFieldType.LIST) {
            if (!(value instanceof RealmList)) {
                throw new IllegalArgumentException("Field '" + field + "' needs a RealmList.");
            }
            setList(field, (RealmList<DynamicRealmObject>) value);
        } else {
            Object v = Store.coerce(value, c.jt);
            if (v == null) {
                throw new IllegalArgumentException("Value '" + value + "' does not fit field '" + field + "' of type " + c.type + ".");
            }
            put(field, c.type, v);
        }
    }

    @Override
    public String toString() {
        synchronized (table.store) {
            StringBuilder sb = new StringBuilder(table.name).append(" = dynamic[");
            for (Col c : table.cols.values()) {
                Object v = values.get(c.name);
                sb.append(sb.charAt(sb.length() - 1) == '[' ? "{" : ",{").append(c.name).append(':');
                if (c.type == RealmFieldType.OBJECT) {
                    sb.append(v == null ? "null" : c.link);
                } else if (c.type == RealmFieldType.LIST) {
                    sb.append("RealmList<").append(c.link).append(">[").append(v == null ? 0 : ((List<?>) v).size()).append(']');
                } else if (v instanceof byte[]) {
                    sb.append("binary(").append(((byte[]) v).length).append(')');
                } else {
                    sb.append(v);
                }
                sb.append('}');
            }
            return sb.append(']').toString();
        }
    }
}
