// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import io.realm.RealmObjectSchema.Col;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.android.JsonUtils;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-process object store shared by every Realm and DynamicRealm opened on one file. Each table
 * ({@link RealmObjectSchema}) holds its rows either as model objects (after typed access) or as
 * {@link DynamicRealmObject}s (after loading, a migration or dynamic access); rows switch form
 * lazily. Every member is used while holding this store's lock.
 */
final class Store {
    static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final List<Class<?>> SCALARS = Arrays.asList(String.class, Long.class, Integer.class, Short.class,
            Byte.class, Double.class, Float.class, Boolean.class, Date.class, byte[].class);

    final File file;
    long version;
    BaseRealm tx;
    final LinkedHashMap<String, RealmObjectSchema> tables = new LinkedHashMap<>();
    final IdentityHashMap<Object, RealmObjectSchema> owner = new IdentityHashMap<>();
    private final Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());

    private Store(File file) {
        this.file = file;
    }

    /** Finds or loads the store of a configuration; a typed open also migrates it. */
    static Store open(RealmConfiguration c, boolean typed) {
        File f = new File(c.getPath());
        try {
            f = f.getCanonicalFile();
        } catch (IOException ignored) {
            // keep the absolute path
        }
        Store s;
        synchronized (STORES) {
            s = STORES.get(f.getPath());
            if (s == null) {
                s = new Store(f);
                s.load(c.getSchemaVersion());
                STORES.put(f.getPath(), s);
            }
        }
        synchronized (s) {
            long want = c.getSchemaVersion();
            if (!typed) {
                s.toDynamic();
            } else if (s.version > want) {
                throw new IllegalArgumentException("Provided schema version " + want + " is less than last set version " + s.version + ".");
            } else if (s.version < want) {
                if (c.getMigration() == null) {
                    throw new RealmMigrationNeededException(c.getPath(), "Migration is required: the schema version changed from " + s.version + " to " + want + " and no migration is configured.");
                }
                s.toDynamic();
                DynamicRealm realm = new DynamicRealm(c, s);
                BaseRealm open = s.tx;
                s.tx = realm;
                try {
                    c.getMigration().migrate(realm, s.version, want);
                    s.version = want;
                    s.persist();
                } catch (RuntimeException e) {
                    s.load(s.version);
                    throw e;
                } finally {
                    s.tx = open;
                    realm.close();
                }
            }
        }
        return s;
    }

    static Store ownerOf(Object o) {
        for (Store s : all()) {
            synchronized (s) {
                if (s.owner.containsKey(o)) {
                    return s;
                }
            }
        }
        return null;
    }

    static boolean wasDeleted(Object o) {
        for (Store s : all()) {
            synchronized (s) {
                if (s.deleted.contains(o)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<Store> all() {
        synchronized (STORES) {
            return new ArrayList<>(STORES.values());
        }
    }

    void checkTx() {
        if (tx == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- reflection on model classes ----

    /** The copied fields of a model class: declared, not static, transient, synthetic or @Ignore. */
    static List<Field> fields(Class<?> c) {
        return FIELDS.computeIfAbsent(c, k -> {
            List<Field> out = new ArrayList<>();
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && !f.isAnnotationPresent(Ignore.class)) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
            return out;
        });
    }

    static Object newInstance(Class<?> c) {
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + c.getName() + ": " + e);
        }
    }

    static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        return c == long.class ? Long.class : c == int.class ? Integer.class : c == short.class ? Short.class
                : c == byte.class ? Byte.class : c == double.class ? Double.class : c == float.class ? Float.class
                : c == boolean.class ? Boolean.class : Void.class;
    }

    /** Column type of a boxed Java type, or null when it is not a storable value type. */
    static RealmFieldType typeOf(Class<?> boxed) {
        switch (SCALARS.indexOf(boxed)) {
            case 0: return RealmFieldType.STRING;
            case 1: case 2: case 3: case 4: return RealmFieldType.INTEGER;
            case 5: return RealmFieldType.DOUBLE;
            case 6: return RealmFieldType.FLOAT;
            case 7: return RealmFieldType.BOOLEAN;
            case 8: return RealmFieldType.DATE;
            case 9: return RealmFieldType.BINARY;
            default: return null;
        }
    }

    /** The default boxed Java type of a value column type (Long for INTEGER). */
    static Class<?> javaType(RealmFieldType type) {
        for (Class<?> c : SCALARS) {
            if (typeOf(c) == type) {
                return c;
            }
        }
        return null;
    }

    /** The columns of a model class, in field order, with their fields. */
    private static void describe(Class<?> c, RealmObjectSchema t) {
        t.cols.clear();
        t.pk = null;
        for (Field f : fields(c)) {
            Class<?> type = f.getType();
            RealmFieldType ft = typeOf(box(type));
            Col col;
            if (ft != null) {
                col = new Col(f.getName(), ft, box(type), null, !type.isPrimitive() && !f.isAnnotationPresent(Required.class));
            } else if (RealmModel.class.isAssignableFrom(type)) {
                col = new Col(f.getName(), RealmFieldType.OBJECT, null, type.getSimpleName(), true);
                col.target = type;
            } else if (RealmList.class.isAssignableFrom(type) && f.getGenericType() instanceof ParameterizedType) {
                Type e = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                if (e instanceof WildcardType) {
                    e = ((WildcardType) e).getUpperBounds()[0];
                }
                if (!(e instanceof Class)) {
                    continue;
                }
                col = new Col(f.getName(), RealmFieldType.LIST, null, ((Class<?>) e).getSimpleName(), false);
                col.target = (Class<?>) e;
            } else {
                // Fields of any other type are skipped and get no column, whereas Realm's
                // annotation processor rejects an unsupported field type at compile time.
                continue;
            }
            col.field = f;
            // The flag is only recorded and saved. Queries in this stub scan every row either way,
            // whereas Realm builds a search index for such a column.
            col.indexed = f.isAnnotationPresent(Index.class) || f.isAnnotationPresent(PrimaryKey.class);
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                t.pk = col.name;
            }
            t.cols.put(col.name, col);
        }
    }

    // ---- values ----

    static Object get(Object row, Col c) {
        if (row instanceof DynamicRealmObject) {
            return ((DynamicRealmObject) row).values.get(c.name);
        }
        try {
            return c.field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object row, Col c, Object v) {
        if (row instanceof DynamicRealmObject) {
            ((DynamicRealmObject) row).values.put(c.name, v);
            return;
        }
        if (c.type == RealmFieldType.OBJECT && !c.target.isInstance(v) || c.type == RealmFieldType.LIST && !(v instanceof RealmList)) {
            v = null;
        } else if (c.type == RealmFieldType.LIST) {
            ((RealmList<?>) v).removeIf(e -> !c.target.isInstance(e));
        } else if (c.type != RealmFieldType.OBJECT && c.type != RealmFieldType.LIST) {
            v = coerce(v, c.field.getType());
        }
        if (v != null || !c.field.getType().isPrimitive()) {
            try {
                c.field.set(row, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Converts a value to the (boxed) type t; null when it cannot. */
    static Object coerce(Object v, Class<?> t) {
        t = box(t);
        if (v == null || t.isInstance(v)) {
            return v;
        }
        if (v instanceof Date) {
            v = ((Date) v).getTime();
        }
        if (v instanceof String) {
            String s = (String) v;
            try {
                if (t == Boolean.class) {
                    return Boolean.valueOf(s);
                } else if (t == Date.class) {
                    return JsonUtils.stringToDate(s);
                } else if (t == byte[].class) {
                    return Base64.getDecoder().decode(s);
                }
                v = t == Double.class || t == Float.class ? (Object) Double.valueOf(s) : (Object) Long.valueOf(s);
            } catch (RuntimeException e) {
                return null;
            }
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (t == Long.class) return n.longValue();
            if (t == Integer.class) return n.intValue();
            if (t == Short.class) return n.shortValue();
            if (t == Byte.class) return n.byteValue();
            if (t == Double.class) return n.doubleValue();
            if (t == Float.class) return n.floatValue();
            if (t == Date.class) return new Date(n.longValue());
        }
        return t == String.class && (v instanceof Number || v instanceof Boolean) ? v.toString() : null;
    }

    static Object defaultValue(Col c) {
        if (c.type == RealmFieldType.LIST) {
            RealmList<?> l = new RealmList<>();
            l.managed = true;
            return l;
        }
        if (c.nullable || c.type == RealmFieldType.OBJECT) {
            return null;
        }
        return c.jt == String.class ? "" : c.jt == Boolean.class ? Boolean.FALSE : c.jt == byte[].class ? new byte[0] : coerce(0L, c.jt);
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a instanceof byte[] && b instanceof byte[] ? Arrays.equals((byte[]) a, (byte[]) b) : a.equals(b);
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a instanceof Date) a = ((Date) a).getTime();
        if (b instanceof Date) b = ((Date) b).getTime();
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a, y = (Number) b;
            boolean real = x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float;
            return real ? Double.compare(x.doubleValue(), y.doubleValue()) : Long.compare(x.longValue(), y.longValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        throw new IllegalArgumentException("Cannot compare " + a + " with " + b);
    }

    // ---- typed and dynamic forms ----

    /** The table of a model class with its rows as model objects (the linked tables too). */
    RealmObjectSchema typed(Class<?> c) {
        RealmObjectSchema t = tables.get(c.getSimpleName());
        if (t != null && t.cls != null) {
            return t;
        }
        IdentityHashMap<Object, Object> map = new IdentityHashMap<>();
        Map<RealmObjectSchema, List<Object>> old = new LinkedHashMap<>();
        retype(c, map, old);
        for (Map.Entry<RealmObjectSchema, List<Object>> e : old.entrySet()) {
            RealmObjectSchema tt = e.getKey();
            for (int i = 0; i < tt.rows.size(); i++) {
                Object o = tt.rows.get(i), d = e.getValue().get(i);
                for (Col col : tt.cols.values()) {
                    if (d instanceof DynamicRealmObject && ((DynamicRealmObject) d).values.containsKey(col.name)) {
                        set(o, col, relink(((DynamicRealmObject) d).values.get(col.name), map));
                    }
                }
                manage(tt, o);
            }
        }
        patchDynamic(map);
        return tables.get(c.getSimpleName());
    }

    private void retype(Class<?> c, IdentityHashMap<Object, Object> map, Map<RealmObjectSchema, List<Object>> old) {
        RealmObjectSchema t = tables.get(c.getSimpleName());
        if (t == null) {
            t = new RealmObjectSchema(this, c.getSimpleName());
            tables.put(t.name, t);
        } else if (t.cls != null || old.containsKey(t)) {
            return;
        }
        old.put(t, new ArrayList<>(t.rows));
        t.cls = c;
        describe(c, t);
        t.rows.clear();
        for (Object d : old.get(t)) {
            Object o = newInstance(c);
            map.put(d, o);
            owner.remove(d);
            owner.put(o, t);
            t.rows.add(o);
        }
        for (Col col : t.cols.values()) {
            if (col.target != null) {
                retype(col.target, map, old);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object relink(Object v, IdentityHashMap<Object, Object> map) {
        if (v instanceof RealmList) {
            RealmList l = new RealmList();
            for (Object e : (List<?>) v) {
                l.add(map.getOrDefault(e, e));
            }
            return l;
        }
        return v == null ? null : map.getOrDefault(v, v);
    }

    /** Gives a stored model object managed, non-null lists. */
    @SuppressWarnings("rawtypes")
    private static void manage(RealmObjectSchema t, Object o) {
        for (Col col : t.cols.values()) {
            if (col.type == RealmFieldType.LIST) {
                RealmList l = (RealmList) get(o, col);
                if (l == null) {
                    set(o, col, l = new RealmList());
                }
                l.managed = true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void patchDynamic(IdentityHashMap<Object, Object> map) {
        if (map.isEmpty()) {
            return;
        }
        for (RealmObjectSchema t : tables.values()) {
            if (t.cls != null) {
                continue;
            }
            for (Object row : t.rows) {
                Map<String, Object> values = ((DynamicRealmObject) row).values;
                for (Col col : t.cols.values()) {
                    Object v = values.get(col.name);
                    if (v instanceof RealmList) {
                        ((List<Object>) v).replaceAll(e -> map.getOrDefault(e, e));
                    } else if (v != null && col.type == RealmFieldType.OBJECT) {
                        values.put(col.name, map.getOrDefault(v, v));
                    }
                }
            }
        }
    }

    /** Turns every table's rows into dynamic rows (before a migration or dynamic access). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void toDynamic() {
        fixLinks();
        IdentityHashMap<Object, Object> map = new IdentityHashMap<>();
        Map<RealmObjectSchema, List<Object>> old = new LinkedHashMap<>();
        for (RealmObjectSchema t : tables.values()) {
            if (t.cls != null) {
                old.put(t, new ArrayList<>(t.rows));
                t.rows.clear();
                for (Object o : old.get(t)) {
                    DynamicRealmObject d = new DynamicRealmObject(t);
                    map.put(o, d);
                    owner.remove(o);
                    owner.put(d, t);
                    t.rows.add(d);
                }
            }
        }
        for (Map.Entry<RealmObjectSchema, List<Object>> e : old.entrySet()) {
            RealmObjectSchema t = e.getKey();
            for (int i = 0; i < t.rows.size(); i++) {
                Object o = e.getValue().get(i);
                Map<String, Object> values = ((DynamicRealmObject) t.rows.get(i)).values;
                for (Col col : t.cols.values()) {
                    Object v = relink(get(o, col), map);
                    if (v instanceof RealmList) {
                        ((RealmList) v).managed = true;
                    }
                    values.put(col.name, col.type == RealmFieldType.LIST && v == null ? defaultValue(col) : v);
                }
            }
            t.cls = null;
            for (Col col : t.cols.values()) {
                col.field = null;
                col.target = null;
            }
        }
        patchDynamic(map);
    }

    RealmObjectSchema dynamicTable(String className) {
        toDynamic();
        RealmObjectSchema t = tables.get(className);
        if (t == null) {
            throw new IllegalArgumentException("Class does not exist in the schema: " + className);
        }
        return t;
    }

    // ---- writes ----

    Object copyIn(Object src, IdentityHashMap<Object, Object> seen) {
        if (src == null || owner.containsKey(src)) {
            return src;
        }
        Object done = seen.get(src);
        if (done != null) {
            return done;
        }
        Class<?> c = src.getClass();
        RealmObjectSchema t = typed(c);
        if (t.pk != null) {
            checkPk(t, get(src, t.cols.get(t.pk)));
        }
        Object o = newInstance(c);
        seen.put(src, o);
        owner.put(o, t);
        t.rows.add(o);
        try {
            for (Field f : fields(c)) {
                Object v = f.get(src);
                Col col = t.cols.get(f.getName());
                if (col != null && col.type == RealmFieldType.OBJECT) {
                    v = copyIn(v, seen);
                } else if (col != null && col.type == RealmFieldType.LIST) {
                    RealmList<RealmModel> l = new RealmList<>();
                    l.managed = true;
                    for (Object e : v == null ? Collections.emptyList() : (List<?>) v) {
                        if (e != null) {
                            l.add((RealmModel) copyIn(e, seen));
                        }
                    }
                    v = l;
                }
                f.set(o, v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    Object detach(Object src, IdentityHashMap<Object, Object> seen) {
        if (src == null || seen.containsKey(src)) {
            return src == null ? null : seen.get(src);
        }
        Object o = newInstance(src.getClass());
        seen.put(src, o);
        try {
            for (Field f : fields(src.getClass())) {
                Object v = f.get(src);
                if (v instanceof RealmModel) {
                    v = detach(v, seen);
                } else if (v instanceof RealmList) {
                    RealmList<RealmModel> l = new RealmList<>();
                    for (Object e : (List<?>) v) {
                        l.add((RealmModel) detach(e, seen));
                    }
                    v = l;
                }
                f.set(o, v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    void checkPk(RealmObjectSchema t, Object key) {
        Col c = t.cols.get(t.pk);
        for (Object row : t.rows) {
            if (same(get(row, c), key)) {
                throw new RealmPrimaryKeyConstraintException("Value already exists: " + key);
            }
        }
    }

    DynamicRealmObject createDynamic(String className, Object pk, boolean withPk) {
        synchronized (this) {
            checkTx();
            RealmObjectSchema t = dynamicTable(className);
            if (withPk != (t.pk != null)) {
                throw new RealmException(withPk ? "'" + className + "' does not have a primary key defined"
                        : "'" + className + "' has a primary key, use 'createObject(String, Object)' instead.");
            }
            DynamicRealmObject d = new DynamicRealmObject(t);
            for (Col c : t.cols.values()) {
                d.values.put(c.name, defaultValue(c));
            }
            if (withPk) {
                Object key = coerce(pk, t.cols.get(t.pk).jt);
                checkPk(t, key);
                d.values.put(t.pk, key);
            }
            owner.put(d, t);
            t.rows.add(d);
            return d;
        }
    }

    void delete(Collection<?> rows) {
        Set<RealmObjectSchema> touched = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object o : rows) {
            RealmObjectSchema t = owner.remove(o);
            if (t != null) {
                deleted.add(o);
                touched.add(t);
            }
        }
        for (RealmObjectSchema t : touched) {
            t.rows.removeIf(deleted::contains);
        }
        fixLinks();
    }

    /** Drops links to deleted rows and adds linked model objects that are not stored yet. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fixLinks() {
        boolean again = true;
        while (again) {
            again = false;
            for (RealmObjectSchema t : new ArrayList<>(tables.values())) {
                for (int i = 0; i < t.rows.size(); i++) {
                    Object row = t.rows.get(i);
                    for (Col c : t.cols.values()) {
                        Object v = get(row, c);
                        if (c.type == RealmFieldType.OBJECT && v != null && !owner.containsKey(v)) {
                            if (deleted.contains(v) || v instanceof DynamicRealmObject) {
                                set(row, c, null);
                            } else {
                                again |= adopt(v);
                            }
                        } else if (c.type == RealmFieldType.LIST && v != null) {
                            RealmList l = (RealmList) v;
                            l.managed = true;
                            l.removeIf(e -> e == null || !owner.containsKey(e) && (deleted.contains(e) || e instanceof DynamicRealmObject));
                            for (Object e : l) {
                                again |= adopt(e);
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean adopt(Object o) {
        if (owner.containsKey(o)) {
            return false;
        }
        RealmObjectSchema t = typed(o.getClass());
        owner.put(o, t);
        t.rows.add(o);
        manage(t, o);
        return true;
    }

    // ---- file ----

    /** Replaces the content with the file's (or with an empty store when there is no file). */
    void load(long defaultVersion) {
        tables.clear();
        owner.clear();
        if (!file.exists()) {
            version = defaultVersion;
            persist();
            return;
        }
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            version = root.get("version").getAsLong();
            Map<RealmObjectSchema, JsonArray> rows = new LinkedHashMap<>();
            for (JsonElement te : root.getAsJsonArray("tables")) {
                JsonObject to = te.getAsJsonObject();
                RealmObjectSchema t = new RealmObjectSchema(this, to.get("name").getAsString());
                t.pk = text(to.get("primaryKey"));
                for (JsonElement fe : to.getAsJsonArray("fields")) {
                    JsonObject fo = fe.getAsJsonObject();
                    String java = text(fo.get("java"));
                    Class<?> jt = null;
                    for (Class<?> s : SCALARS) {
                        jt = s.getSimpleName().equals(java) ? s : jt;
                    }
                    Col col = new Col(fo.get("name").getAsString(), RealmFieldType.valueOf(fo.get("type").getAsString()), jt,
                            text(fo.get("link")), fo.get("nullable").getAsBoolean());
                    col.indexed = fo.get("indexed").getAsBoolean();
                    t.cols.put(col.name, col);
                }
                tables.put(t.name, t);
                rows.put(t, to.getAsJsonArray("rows"));
                for (int i = 0; i < rows.get(t).size(); i++) {
                    DynamicRealmObject d = new DynamicRealmObject(t);
                    owner.put(d, t);
                    t.rows.add(d);
                }
            }
            for (Map.Entry<RealmObjectSchema, JsonArray> e : rows.entrySet()) {
                RealmObjectSchema t = e.getKey();
                for (int i = 0; i < t.rows.size(); i++) {
                    JsonObject ro = e.getValue().get(i).getAsJsonObject();
                    DynamicRealmObject d = (DynamicRealmObject) t.rows.get(i);
                    for (Col c : t.cols.values()) {
                        d.values.put(c.name, decode(c, ro.get(c.name)));
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new RealmException("Could not read the Realm file " + file + ": " + e);
        }
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object decode(Col c, JsonElement v) {
        RealmObjectSchema target = c.link == null ? null : tables.get(c.link);
        if (c.type == RealmFieldType.LIST) {
            RealmList l = (RealmList) defaultValue(c);
            if (v != null && v.isJsonArray() && target != null) {
                for (JsonElement e : v.getAsJsonArray()) {
                    l.add(target.rows.get(e.getAsInt()));
                }
            }
            return l;
        }
        if (v == null || !v.isJsonPrimitive()) {
            return c.nullable ? null : defaultValue(c);
        }
        if (c.type == RealmFieldType.OBJECT) {
            return target == null ? null : target.rows.get(v.getAsInt());
        }
        JsonPrimitive p = v.getAsJsonPrimitive();
        return coerce(p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? p.getAsNumber() : p.getAsString(), c.jt);
    }

    /** Writes the whole store to its file (temp file, then rename). */
    void persist() {
        // The file is JSON rewritten in full on every call, not Realm's binary file format, so
        // Realm itself cannot open files written here.
        fixLinks();
        IdentityHashMap<Object, Integer> index = new IdentityHashMap<>();
        for (RealmObjectSchema t : tables.values()) {
            for (int i = 0; i < t.rows.size(); i++) {
                index.put(t.rows.get(i), i);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("version", version);
        JsonArray ta = new JsonArray();
        for (RealmObjectSchema t : tables.values()) {
            JsonObject to = new JsonObject();
            to.addProperty("name", t.name);
            to.addProperty("primaryKey", t.pk);
            JsonArray fa = new JsonArray();
            for (Col c : t.cols.values()) {
                JsonObject fo = new JsonObject();
                fo.addProperty("name", c.name);
                fo.addProperty("type", c.type.name());
                fo.addProperty("java", c.jt == null ? null : c.jt.getSimpleName());
                fo.addProperty("link", c.link);
                fo.addProperty("nullable", c.nullable);
                fo.addProperty("indexed", c.indexed);
                fa.add(fo);
            }
            to.add("fields", fa);
            JsonArray ra = new JsonArray();
            for (Object row : t.rows) {
                JsonObject ro = new JsonObject();
                for (Col c : t.cols.values()) {
                    ro.add(c.name, encode(c, get(row, c), index));
                }
                ra.add(ro);
            }
            to.add("rows", ra);
            ta.add(to);
        }
        root.add("tables", ta);
        byte[] bytes = new GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create()
                .toJson(root).getBytes(StandardCharsets.UTF_8);
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), bytes);
            try {
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new RealmException("Could not write the Realm file " + file + ": " + e);
        }
    }

    private static JsonElement encode(Col c, Object v, IdentityHashMap<Object, Integer> index) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        switch (c.type) {
            case OBJECT:
                Integer i = index.get(v);
                return i == null ? JsonNull.INSTANCE : new JsonPrimitive(i);
            case LIST:
                JsonArray a = new JsonArray();
                for (Object e : (List<?>) v) {
                    if (index.containsKey(e)) {
                        a.add(index.get(e));
                    }
                }
                return a;
            case DATE:
                return new JsonPrimitive(((Date) v).getTime());
            case BINARY:
                return new JsonPrimitive(Base64.getEncoder().encodeToString((byte[]) v));
            case BOOLEAN:
                return new JsonPrimitive((Boolean) v);
            case STRING:
                return new JsonPrimitive((String) v);
            default:
                return new JsonPrimitive((Number) v);
        }
    }
}
