// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One class of a store: its fields and, as the store's table, its rows. Changes need an open
 * transaction and turn the store's rows into dynamic rows first.
 */
public class RealmObjectSchema {
    final Store store;
    String name;
    /** The model class while the rows are model objects, null while they are dynamic rows. */
    Class<?> cls;
    String pk;
    final LinkedHashMap<String, Col> cols = new LinkedHashMap<>();
    final List<Object> rows = new ArrayList<>();

    RealmObjectSchema(Store store, String name) {
        this.store = store;
        this.name = name;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    /** A column: name, type, boxed Java type of a value column, linked class of a link column. */
    static final class Col {
        String name;
        final RealmFieldType type;
        final Class<?> jt;
        String link;
        boolean nullable;
        boolean indexed;
        /** Typed form only: the model field and, for links, the linked model class. */
        Field field;
        Class<?> target;

        Col(String name, RealmFieldType type, Class<?> jt, String link, boolean nullable) {
            this.name = name;
            this.type = type;
            this.jt = jt;
            this.link = link;
            this.nullable = nullable;
        }
    }

    Col col(String field) {
        Col c = cols.get(field);
        if (c == null) {
            throw new IllegalArgumentException("Field '" + field + "' does not exist in class '" + name + "'.");
        }
        return c;
    }

    private void begin() {
        store.checkTx();
        store.toDynamic();
    }

    private RealmObjectSchema addCol(Col c) {
        synchronized (store) {
            begin();
            if (cols.containsKey(c.name)) {
                throw new IllegalArgumentException("Field already exists in '" + name + "': " + c.name);
            }
            cols.put(c.name, c);
            for (Object row : rows) {
                ((DynamicRealmObject) row).values.put(c.name, Store.defaultValue(c));
            }
            return this;
        }
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        RealmFieldType type = fieldType == null ? null : Store.typeOf(Store.box(fieldType));
        if (type == null) {
            throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + fieldType + ")");
        }
        List<FieldAttribute> a = Arrays.asList(attributes);
        boolean required = fieldType.isPrimitive() || a.contains(FieldAttribute.REQUIRED);
        addCol(new Col(fieldName, type, Store.box(fieldType), null, !required));
        if (a.contains(FieldAttribute.PRIMARY_KEY)) {
            addPrimaryKey(fieldName);
        } else if (a.contains(FieldAttribute.INDEXED)) {
            addIndex(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return addCol(new Col(fieldName, RealmFieldType.OBJECT, null, objectSchema.name, true));
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return addCol(new Col(fieldName, RealmFieldType.LIST, null, objectSchema.name, false));
    }

    public RealmObjectSchema removeField(String fieldName) {
        synchronized (store) {
            begin();
            if (cols.remove(fieldName) == null) {
                throw new IllegalStateException(fieldName + " does not exist.");
            }
            if (fieldName.equals(pk)) {
                pk = null;
            }
            for (Object row : rows) {
                ((DynamicRealmObject) row).values.remove(fieldName);
            }
            return this;
        }
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        synchronized (store) {
            begin();
            Col c = col(currentFieldName);
            if (cols.containsKey(newFieldName)) {
                throw new IllegalArgumentException("Field already exists in '" + name + "': " + newFieldName);
            }
            Map<String, Col> all = new LinkedHashMap<>(cols);
            cols.clear();
            all.forEach((k, v) -> cols.put(v == c ? newFieldName : k, v));
            c.name = newFieldName;
            if (currentFieldName.equals(pk)) {
                pk = newFieldName;
            }
            for (Object row : rows) {
                Map<String, Object> values = ((DynamicRealmObject) row).values;
                values.put(newFieldName, values.remove(currentFieldName));
            }
            return this;
        }
    }

    /**
     * The key is set without checking the field's type or that existing rows hold distinct values;
     * Realm accepts only string and integer keys and rejects duplicate values.
     */
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        synchronized (store) {
            begin();
            Col c = col(fieldName);
            if (pk != null) {
                throw new IllegalStateException("A primary key is already defined in '" + name + "': " + pk);
            }
            pk = fieldName;
            c.indexed = true;
            return this;
        }
    }

    public RealmObjectSchema removePrimaryKey() {
        synchronized (store) {
            begin();
            if (pk == null) {
                throw new IllegalStateException(name + " doesn't have a primary key.");
            }
            cols.get(pk).indexed = false;
            pk = null;
            return this;
        }
    }

    public RealmObjectSchema addIndex(String fieldName) {
        return index(fieldName, true);
    }

    public RealmObjectSchema removeIndex(String fieldName) {
        return index(fieldName, false);
    }

    /**
     * Any field type may be indexed here, while Realm indexes only string, integer, boolean and
     * date fields and throws for others.
     */
    private RealmObjectSchema index(String fieldName, boolean on) {
        synchronized (store) {
            begin();
            Col c = col(fieldName);
            if (c.indexed == on) {
                throw new IllegalStateException("Field '" + fieldName + "' " + (on ? "already has" : "has no") + " index.");
            }
            c.indexed = on;
            return this;
        }
    }

    public RealmObjectSchema transform(Function function) {
        synchronized (store) {
            begin();
            for (Object row : new ArrayList<>(rows)) {
                function.apply((DynamicRealmObject) row);
            }
            return this;
        }
    }

    public boolean hasField(String fieldName) {
        return cols.containsKey(fieldName);
    }

    public Set<String> getFieldNames() {
        return new LinkedHashSet<>(cols.keySet());
    }

    public RealmFieldType getFieldType(String fieldName) {
        return col(fieldName).type;
    }

    public boolean hasPrimaryKey() {
        return pk != null;
    }

    public String getPrimaryKey() {
        if (pk == null) {
            throw new IllegalStateException(name + " doesn't have a primary key.");
        }
        return pk;
    }

    /** Used by the generated proxies only. */
    RealmObjectSchema add(String fieldName, RealmFieldType type, boolean primary, boolean indexed, boolean required) {
        Col c = new Col(fieldName, type, Store.javaType(type), null, !required);
        c.indexed = indexed || primary;
        addCol(c);
        pk = primary ? fieldName : pk;
        return this;
    }

    /** Used by the generated proxies only. */
    RealmObjectSchema add(String fieldName, RealmFieldType type, RealmObjectSchema linkedTo) {
        return addCol(new Col(fieldName, type, null, linkedTo.name, type == RealmFieldType.OBJECT));
    }
}
