/*
 * Maps SearchRoute objects onto rows of the class_SearchRoute table, with nine columns: two
 * nullable integers, four nullable strings, one nullable date and two non-nullable booleans. Each
 * instance keeps a ProxyState (realm, row, construction flags) and a SearchRouteColumnInfo of
 * column indices, and every realmGet$/realmSet$ pair reads or writes one column through them. The
 * static helpers serve the table itself. createRealmObjectSchema declares the fields, and
 * validateTable checks an existing table against them and returns the indices. The JSON, copy,
 * insert and detached-copy helpers move values between plain SearchRoute objects, JSON input and
 * rows. realm$injectObjectContext must assign proxyState before the constructor body runs, because
 * the body dereferences it.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.fenrelix.android.ticket.search.SearchRoute;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy subclass whose accessors go to a table row instead of Java fields. It implements
 * RealmObjectProxy so the static helpers can reach its ProxyState, and
 * SearchRouteRealmProxyInterface so plain SearchRoute objects and proxies can be read and written
 * through the same realmGet$/realmSet$ calls.
 */
public class SearchRouteRealmProxy extends SearchRoute
    implements RealmObjectProxy, SearchRouteRealmProxyInterface {

    /**
     * Holds the table column index of each SearchRoute field, so accessors and native writes
     * address columns by number instead of looking names up on every call.
     */
    static final class SearchRouteColumnInfo extends ColumnInfo {
        /**
         * Each index field is set once by a constructor or by copy. Accessors and the insert
         * helpers read them but never change them.
         */
        long originIdIndex;
        long destinationIdIndex;
        long originLabelIndex;
        long destinationLabelIndex;
        long departureDateIndex;
        long returnDateIndex;
        long lastSelectedIndex;
        long isRecentIndex;
        long isFavoriteIndex;

        /**
         * Resolves all nine indices from the given table by field name and declared type.
         * validateTable builds this before its per-field checks, because the nullability checks
         * need these indices.
         */
        SearchRouteColumnInfo(SharedRealm realm, Table table) {
            // The capacity of 9 matches the nine addColumnDetails calls below, the nine entries of
            // FIELD_NAMES and the column count that validateTable demands.
            super(9);
            this.originIdIndex = addColumnDetails(table, "originId", RealmFieldType.INTEGER);
            this.destinationIdIndex = addColumnDetails(table, "destinationId", RealmFieldType.INTEGER);
            this.originLabelIndex = addColumnDetails(table, "originLabel", RealmFieldType.STRING);
            this.destinationLabelIndex = addColumnDetails(table, "destinationLabel", RealmFieldType.STRING);
            this.departureDateIndex = addColumnDetails(table, "departureDate", RealmFieldType.STRING);
            this.returnDateIndex = addColumnDetails(table, "returnDate", RealmFieldType.STRING);
            this.lastSelectedIndex = addColumnDetails(table, "lastSelected", RealmFieldType.DATE);
            this.isRecentIndex = addColumnDetails(table, "isRecent", RealmFieldType.BOOLEAN);
            this.isFavoriteIndex = addColumnDetails(table, "isFavorite", RealmFieldType.BOOLEAN);
        }

        /**
         * Copy constructor. The base class receives src and the mutable flag, and copy(src, this)
         * then transfers the nine indices that the base class does not know about.
         */
        SearchRouteColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new SearchRouteColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SearchRouteColumnInfo src = (SearchRouteColumnInfo) rawSrc;
            final SearchRouteColumnInfo dst = (SearchRouteColumnInfo) rawDst;
            dst.originIdIndex = src.originIdIndex;
            dst.destinationIdIndex = src.destinationIdIndex;
            dst.originLabelIndex = src.originLabelIndex;
            dst.destinationLabelIndex = src.destinationLabelIndex;
            dst.departureDateIndex = src.departureDateIndex;
            dst.returnDateIndex = src.returnDateIndex;
            dst.lastSelectedIndex = src.lastSelectedIndex;
            dst.isRecentIndex = src.isRecentIndex;
            dst.isFavoriteIndex = src.isFavoriteIndex;
        }
    }

    /**
     * Persisted field names in the same order as the column info constructor and
     * createRealmObjectSchema use. getFieldNames hands this list out.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("originId");
        fieldNames.add("destinationId");
        fieldNames.add("originLabel");
        fieldNames.add("destinationLabel");
        fieldNames.add("departureDate");
        fieldNames.add("returnDate");
        fieldNames.add("lastSelected");
        fieldNames.add("isRecent");
        fieldNames.add("isFavorite");
        // The list is wrapped as unmodifiable, so callers of getFieldNames cannot add or remove
        // names from the shared static list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for this instance. realm$injectObjectContext assigns them, and every accessor
     * reads them.
     */
    private SearchRouteColumnInfo columnInfo;
    /**
     * Realm, row, construction flag, default-value flag and excluded fields for this object. It
     * stays null until realm$injectObjectContext runs, and realmGet$proxyState returns it as is.
     */
    private ProxyState<SearchRoute> proxyState;

    /**
     * proxyState has no initializer, so it must already be assigned through
     * realm$injectObjectContext when this body runs, or a NullPointerException follows. Marking
     * construction finished switches every setter from its construction branch to its normal,
     * validity-checked branch.
     */
    SearchRouteRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // The early return makes a second call a no-op, so a proxy already bound to a row is never
        // rebound to a different context.
        if (this.proxyState != null) {
            return;
        }
        // BaseRealm.objectContext is read with get(), so the values come from whatever context is
        // current on the calling thread at the time of the call.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SearchRouteColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$originId() {
        // checkIfValid runs before any row access. Every getter in this class starts with it, and
        // so does every setter outside construction.
        proxyState.getRealm$realm().checkIfValid();
        // getLong yields a primitive long, which cannot represent null. The column must therefore
        // be tested with isNull first, or a null column would come back as a number.
        if (proxyState.getRow$realm().isNull(columnInfo.originIdIndex)) {
            return null;
        }
        // The cast to long followed by the Long return type autoboxes the primitive value.
        return (long) proxyState.getRow$realm().getLong(columnInfo.originIdIndex);
    }

    @Override
    public void realmSet$originId(Long value) {
        // During construction the write goes through the table with the row index and a final
        // argument of true. It is done without the validity check, because the object may still be
        // in the middle of being built.
        if (proxyState.isUnderConstruction()) {
            // While construction is unfinished, a ProxyState that does not accept default values
            // makes the setter drop the value entirely. The column then keeps whatever it had when
            // the row was created.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.originIdIndex, row.getIndex(), value, true);
            }
            // The return keeps the construction-time write from falling through into the normal
            // row write below.
            return;
        }
        // Outside construction, every setter checks the realm's validity first and then writes
        // through the row object.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originIdIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.originIdIndex, (long) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$destinationId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.destinationIdIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.destinationIdIndex);
    }

    @Override
    public void realmSet$destinationId(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.destinationIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.destinationIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.destinationIdIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.destinationIdIndex, (long) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$originLabel() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.originLabelIndex);
    }

    @Override
    public void realmSet$originLabel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originLabelIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.originLabelIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originLabelIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.originLabelIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$destinationLabel() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.destinationLabelIndex);
    }

    @Override
    public void realmSet$destinationLabel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.destinationLabelIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.destinationLabelIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.destinationLabelIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.destinationLabelIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$departureDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.departureDateIndex);
    }

    @Override
    public void realmSet$departureDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.departureDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.departureDateIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.departureDateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.departureDateIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$returnDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.returnDateIndex);
    }

    @Override
    public void realmSet$returnDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.returnDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.returnDateIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.returnDateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.returnDateIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Date realmGet$lastSelected() {
        proxyState.getRealm$realm().checkIfValid();
        // As with the Long getters, the column is tested with isNull before getDate is called.
        if (proxyState.getRow$realm().isNull(columnInfo.lastSelectedIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastSelectedIndex);
    }

    @Override
    public void realmSet$lastSelected(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastSelectedIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.lastSelectedIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastSelectedIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.lastSelectedIndex, (java.util.Date) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isRecent() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isRecentIndex);
    }

    @Override
    public void realmSet$isRecent(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isRecentIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isRecentIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isFavorite() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isFavoriteIndex);
    }

    @Override
    public void realmSet$isFavorite(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isFavoriteIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isFavoriteIndex, value);
    }

    /**
     * Returns the SearchRoute class from the schema, declaring it with nine fields if the schema
     * does not have it yet. Calling it again returns the existing entry unchanged.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // The contains check makes the method safe to call repeatedly, because create runs only
        // the first time.
        if (!realmSchema.contains("SearchRoute")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("SearchRoute");
            realmObjectSchema.add("originId", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("destinationId", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("originLabel", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("destinationLabel", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("departureDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("returnDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("lastSelected", RealmFieldType.DATE, false, false, false);
            // Only the two BOOLEAN fields pass true as the last argument. The other seven pass
            // false. This matches validateTable, which demands that those two columns be
            // non-nullable and the rest nullable.
            realmObjectSchema.add("isRecent", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("isFavorite", RealmFieldType.BOOLEAN, false, false, true);
            return realmObjectSchema;
        }
        // An existing definition is returned as found, without checking its fields.
        return realmSchema.get("SearchRoute");
    }

    /**
     * Checks that the class_SearchRoute table in the shared realm matches the nine expected
     * fields, and returns their column indices. Any mismatch throws RealmMigrationNeededException
     * with the realm's path.
     */
    public static SearchRouteColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // A missing table fails straight away, before any column is inspected.
        if (!sharedRealm.hasTable("class_SearchRoute")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'SearchRoute' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_SearchRoute");
        final long columnCount = table.getColumnCount();
        // With 8 columns the method always throws. With 10 columns it only logs a debug message
        // and continues when allowExtraColumns is true, and throws otherwise. Exactly 9 skips this
        // block.
        if (columnCount != 9) {
            if (columnCount < 9) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 9 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 9 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 9 but was " + columnCount);
            }
        }
        // Collects column name to column type for every column, extra ones included, so that each
        // field check below is a map lookup.
        Map<String, RealmFieldType> columnTypes = new HashMap<>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability tests use its indices. If a
        // check below fails, this object is discarded when the exception propagates.
        final SearchRouteColumnInfo columnInfo = new SearchRouteColumnInfo(sharedRealm, table);

        // Any primary key on the table is rejected, whichever column carries it.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // Each field gets three checks in turn: the column is present, it has the expected
        // RealmFieldType, and it has the expected nullability. The first failure throws, so later
        // fields are not examined.
        if (!columnTypes.containsKey("originId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'originId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("originId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Long' for field 'originId' in existing Realm file.");
        }
        // Long fields must be nullable, which is why realmGet$originId can return null.
        if (!table.isColumnNullable(columnInfo.originIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'originId' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'originId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("destinationId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'destinationId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("destinationId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Long' for field 'destinationId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.destinationIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'destinationId' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'destinationId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("originLabel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'originLabel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("originLabel") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'originLabel' in existing Realm file.");
        }
        // String fields must be nullable too. A non-nullable string column is rejected here.
        if (!table.isColumnNullable(columnInfo.originLabelIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'originLabel' is required. Either set @Required to field 'originLabel' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("destinationLabel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'destinationLabel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("destinationLabel") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'destinationLabel' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.destinationLabelIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'destinationLabel' is required. Either set @Required to field 'destinationLabel' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("departureDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'departureDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("departureDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'departureDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.departureDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'departureDate' is required. Either set @Required to field 'departureDate' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("returnDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'returnDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("returnDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'returnDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.returnDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'returnDate' is required. Either set @Required to field 'returnDate' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("lastSelected")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lastSelected' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastSelected") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'lastSelected' in existing Realm file.");
        }
        // The DATE column must be nullable, which matches the null branch in
        // realmGet$lastSelected.
        if (!table.isColumnNullable(columnInfo.lastSelectedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lastSelected' is required. Either set @Required to field 'lastSelected' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isRecent")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isRecent' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isRecent") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isRecent' in existing Realm file.");
        }
        // The test is inverted for booleans: a nullable column is rejected, because the primitive
        // getters cannot represent null.
        if (table.isColumnNullable(columnInfo.isRecentIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isRecent' does support null values in the existing Realm file. Use corresponding boxed type for field 'isRecent' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isFavorite")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isFavorite' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isFavorite") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isFavorite' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isFavoriteIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isFavorite' does support null values in the existing Realm file. Use corresponding boxed type for field 'isFavorite' or migrate using RealmObjectSchema.setNullable().");
        }

        // Returned only after all nine fields pass. Callers keep it as the column info for this
        // class.
        return columnInfo;
    }

    /**
     * The same "class_SearchRoute" name that validateTable looks up.
     */
    public static String getTableName() {
        return "class_SearchRoute";
    }

    /**
     * Returns the shared unmodifiable list. Its order matches the column info and schema order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static SearchRoute createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is created before any key is read. If a later key throws, the method exits with
        // that row already created.
        final SearchRoute obj = realm.createObjectInternal(SearchRoute.class, true, Collections.<String>emptyList());
        // has() alone decides whether the field is touched. A key mapped to JSON null then takes
        // the isNull branch, not the value branch.
        if (json.has("originId")) {
            if (json.isNull("originId")) {
                ((SearchRouteRealmProxyInterface) obj).realmSet$originId(null);
            } else {
                ((SearchRouteRealmProxyInterface) obj).realmSet$originId((long) json.getLong("originId"));
            }
        }
        if (json.has("destinationId")) {
            if (json.isNull("destinationId")) {
                ((SearchRouteRealmProxyInterface) obj).realmSet$destinationId(null);
            } else {
                ((SearchRouteRealmProxyInterface) obj).realmSet$destinationId((long) json.getLong("destinationId"));
            }
        }
        if (json.has("originLabel")) {
            if (json.isNull("originLabel")) {
                ((SearchRouteRealmProxyInterface) obj).realmSet$originLabel(null);
            } else {
                ((SearchRouteRealmProxyInterface) obj).realmSet$originLabel((String) json.getString("originLabel"));
            }
        }
        if (json.has("destinationLabel")) {
            if (json.isNull("destinationLabel")) {
                ((SearchRouteRealmProxyInterface) obj).realmSet$destinationLabel(null);
            } else {
                ((SearchRouteRealmProxyInterface) obj).realmSet$destinationLabel((String) json.getString("destinationLabel"));
            }
        }
        if (json.has("departureDate")) {
            if (json.isNull("departureDate")) {
                ((SearchRouteRealmProxyInterface) obj).realmSet$departureDate(null);
            } else {
                ((SearchRouteRealmProxyInterface) obj).realmSet$departureDate((String) json.getString("departureDate"));
            }
        }
        if (json.has("returnDate")) {
            if (json.isNull("returnDate")) {
                ((SearchRouteRealmProxyInterface) obj).realmSet$returnDate(null);
            } else {
                ((SearchRouteRealmProxyInterface) obj).realmSet$returnDate((String) json.getString("returnDate"));
            }
        }
        if (json.has("lastSelected")) {
            if (json.isNull("lastSelected")) {
                ((SearchRouteRealmProxyInterface) obj).realmSet$lastSelected(null);
            } else {
                // The value is fetched untyped so one key can accept two forms. A String goes
                // through JsonUtils.stringToDate, and anything else is read with getLong as epoch
                // milliseconds. For example, 0 becomes new Date(0).
                Object timestamp = json.get("lastSelected");
                if (timestamp instanceof String) {
                    ((SearchRouteRealmProxyInterface) obj).realmSet$lastSelected(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((SearchRouteRealmProxyInterface) obj).realmSet$lastSelected(new Date(json.getLong("lastSelected")));
                }
            }
        }
        // isRecent cannot hold null, so an explicit JSON null throws IllegalArgumentException
        // instead of being stored.
        if (json.has("isRecent")) {
            if (json.isNull("isRecent")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isRecent' to null.");
            } else {
                ((SearchRouteRealmProxyInterface) obj).realmSet$isRecent((boolean) json.getBoolean("isRecent"));
            }
        }
        // Same rule for isFavorite: present and null throws, absent leaves the field alone.
        if (json.has("isFavorite")) {
            if (json.isNull("isFavorite")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isFavorite' to null.");
            } else {
                ((SearchRouteRealmProxyInterface) obj).realmSet$isFavorite((boolean) json.getBoolean("isFavorite"));
            }
        }
        // Returns the managed object created at the start, with the JSON values applied.
        return obj;
    }

    @SuppressWarnings("cast")
    public static SearchRoute createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain SearchRoute, not a proxy, so the setters below only fill the object in memory.
        final SearchRoute obj = new SearchRoute();
        // The reader must be positioned at the start of an object. Keys are handled in whatever
        // order they arrive, and a repeated key overwrites the earlier value.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("originId")) {
                // A null token still has to be consumed with skipValue, or the reader would be
                // left on the null when the next nextName call comes.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SearchRouteRealmProxyInterface) obj).realmSet$originId(null);
                } else {
                    ((SearchRouteRealmProxyInterface) obj).realmSet$originId((long) reader.nextLong());
                }
            } else if (name.equals("destinationId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SearchRouteRealmProxyInterface) obj).realmSet$destinationId(null);
                } else {
                    ((SearchRouteRealmProxyInterface) obj).realmSet$destinationId((long) reader.nextLong());
                }
            } else if (name.equals("originLabel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SearchRouteRealmProxyInterface) obj).realmSet$originLabel(null);
                } else {
                    ((SearchRouteRealmProxyInterface) obj).realmSet$originLabel((String) reader.nextString());
                }
            } else if (name.equals("destinationLabel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SearchRouteRealmProxyInterface) obj).realmSet$destinationLabel(null);
                } else {
                    ((SearchRouteRealmProxyInterface) obj).realmSet$destinationLabel((String) reader.nextString());
                }
            } else if (name.equals("departureDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SearchRouteRealmProxyInterface) obj).realmSet$departureDate(null);
                } else {
                    ((SearchRouteRealmProxyInterface) obj).realmSet$departureDate((String) reader.nextString());
                }
            } else if (name.equals("returnDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SearchRouteRealmProxyInterface) obj).realmSet$returnDate(null);
                } else {
                    ((SearchRouteRealmProxyInterface) obj).realmSet$returnDate((String) reader.nextString());
                }
            } else if (name.equals("lastSelected")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SearchRouteRealmProxyInterface) obj).realmSet$lastSelected(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Numeric timestamps are read as epoch milliseconds.
                    long timestamp = reader.nextLong();
                    // Only values of 0 or more are applied. A number such as -1 is consumed but
                    // leaves lastSelected untouched, while 0 becomes new Date(0).
                    if (timestamp > -1) {
                        ((SearchRouteRealmProxyInterface) obj).realmSet$lastSelected(new Date(timestamp));
                    }
                } else {
                    ((SearchRouteRealmProxyInterface) obj).realmSet$lastSelected(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("isRecent")) {
                // The null is consumed first and then rejected, because isRecent cannot hold null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isRecent' to null.");
                } else {
                    ((SearchRouteRealmProxyInterface) obj).realmSet$isRecent((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isFavorite")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isFavorite' to null.");
                } else {
                    ((SearchRouteRealmProxyInterface) obj).realmSet$isFavorite((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped along with their whole value, nested or not, so extra
                // JSON fields do not stop parsing.
                reader.skipValue();
            }
        }
        // Closes the object. The reader must be at its end brace, which the hasNext loop
        // guarantees.
        reader.endObject();
        // The whole parsed object is copied into the realm in one step, and the managed copy is
        // returned.
        return realm.copyToRealm(obj);
    }

    @SuppressWarnings("cast")
    public static SearchRoute copyOrUpdate(Realm realm, SearchRoute object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // A proxy bound to a realm on another thread is refused, by comparing the two realms'
            // threadId values.
            if (otherRealm != null && otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same path means the object is already managed by this realm, so no row is created
            // and the same instance comes back.
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies. A hit returns the earlier copy
        // instead of creating a second row.
        RealmModel realmObject = (RealmModel) cache.get(object);
        if (realmObject != null) {
            return (SearchRoute) realmObject;
        }

        // Neither check matched, so copy creates a new row from the object's field values.
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies all nine fields from newObject into it through the proxy
     * interface. The cache ensures each source object yields one row per cache.
     */
    public static SearchRoute copy(Realm realm, SearchRoute newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // copy repeats the cache check, so callers that go straight to copy get the same
        // one-row-per-source guarantee.
        RealmModel cachedRealmObject = (RealmModel) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SearchRoute) cachedRealmObject;
        }

        // The row is created with false as the second argument, unlike
        // createOrUpdateUsingJsonObject, which passes true.
        SearchRoute realmObject = realm.createObjectInternal(SearchRoute.class, false, Collections.<String>emptyList());
        // The source is registered before its fields are copied, so any lookup of the same source
        // during the copy finds this row instead of creating another.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        SearchRouteRealmProxyInterface realmObjectSource = (SearchRouteRealmProxyInterface) newObject;
        SearchRouteRealmProxyInterface realmObjectCopy = (SearchRouteRealmProxyInterface) realmObject;

        // Each value is read from the source and passed to the copy's setter, which writes it to
        // the new row. This happens in FIELD_NAMES order.
        realmObjectCopy.realmSet$originId(realmObjectSource.realmGet$originId());
        realmObjectCopy.realmSet$destinationId(realmObjectSource.realmGet$destinationId());
        realmObjectCopy.realmSet$originLabel(realmObjectSource.realmGet$originLabel());
        realmObjectCopy.realmSet$destinationLabel(realmObjectSource.realmGet$destinationLabel());
        realmObjectCopy.realmSet$departureDate(realmObjectSource.realmGet$departureDate());
        realmObjectCopy.realmSet$returnDate(realmObjectSource.realmGet$returnDate());
        realmObjectCopy.realmSet$lastSelected(realmObjectSource.realmGet$lastSelected());
        realmObjectCopy.realmSet$isRecent(realmObjectSource.realmGet$isRecent());
        realmObjectCopy.realmSet$isFavorite(realmObjectSource.realmGet$isFavorite());
        // Returns the managed copy, which is also the value now stored in the cache for newObject.
        return realmObject;
    }

    /**
     * Writes one object into a new row through native table calls without building a proxy, and
     * returns the row index. An object already managed by a realm at the same path is not copied;
     * its own row index comes back instead.
     */
    public static long insert(Realm realm, SearchRoute object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            // The path comparison decides whether the object already lives in this realm file. If
            // so, its row index is returned and no row is added or cached.
            if (objProxy.realmGet$proxyState().getRealm$realm() != null
                    && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        // The table, its native pointer and the column info are fetched once for this call and
        // reused for every write below.
        Table table = realm.getTable(SearchRoute.class);
        long tableNativePtr = table.getNativePtr();
        SearchRouteColumnInfo columnInfo = (SearchRouteColumnInfo) realm.schema.getColumnInfo(SearchRoute.class);
        // Creates an empty row. The field writes below then fill it in by index.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        // Records the source object against its new row index, so callers sharing the cache can
        // map the object to its row.
        cache.put(object, rowIndex);
        Number realmGet$originId = ((SearchRouteRealmProxyInterface) object).realmGet$originId();
        // A null value is skipped here, leaving the new row's column at its initial value.
        // insertOrUpdate differs here by writing explicit nulls.
        if (realmGet$originId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.originIdIndex, rowIndex, realmGet$originId.longValue(), false);
        }
        Number realmGet$destinationId = ((SearchRouteRealmProxyInterface) object).realmGet$destinationId();
        if (realmGet$destinationId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.destinationIdIndex, rowIndex, realmGet$destinationId.longValue(), false);
        }
        String realmGet$originLabel = ((SearchRouteRealmProxyInterface) object).realmGet$originLabel();
        if (realmGet$originLabel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originLabelIndex, rowIndex, realmGet$originLabel, false);
        }
        String realmGet$destinationLabel = ((SearchRouteRealmProxyInterface) object).realmGet$destinationLabel();
        if (realmGet$destinationLabel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.destinationLabelIndex, rowIndex, realmGet$destinationLabel, false);
        }
        String realmGet$departureDate = ((SearchRouteRealmProxyInterface) object).realmGet$departureDate();
        if (realmGet$departureDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.departureDateIndex, rowIndex, realmGet$departureDate, false);
        }
        String realmGet$returnDate = ((SearchRouteRealmProxyInterface) object).realmGet$returnDate();
        if (realmGet$returnDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.returnDateIndex, rowIndex, realmGet$returnDate, false);
        }
        Date realmGet$lastSelected = ((SearchRouteRealmProxyInterface) object).realmGet$lastSelected();
        if (realmGet$lastSelected != null) {
            // getTime converts the Date to epoch milliseconds for the native timestamp write. For
            // example, new Date(1000) is stored from 1000.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastSelectedIndex, rowIndex, realmGet$lastSelected.getTime(), false);
        }
        // The booleans are primitives, so both are always written without a null check.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRecentIndex, rowIndex, ((SearchRouteRealmProxyInterface) object).realmGet$isRecent(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavoriteIndex, rowIndex, ((SearchRouteRealmProxyInterface) object).realmGet$isFavorite(), false);
        // Returns the index of the freshly created row.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, pointer and column info are fetched once for all objects in
     * the iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(SearchRoute.class);
        long tableNativePtr = table.getNativePtr();
        SearchRouteColumnInfo columnInfo = (SearchRouteColumnInfo) realm.schema.getColumnInfo(SearchRoute.class);
        SearchRoute object = null;
        while (objects.hasNext()) {
            object = (SearchRoute) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator, or was inserted earlier with the same cache, produces only one row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    // Already-managed objects from a realm at the same path are recorded with
                    // their existing row index, and no new row is created for them.
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // From here on, each remaining object gets a new row and the same null-skipping
                // field writes as the single-object insert.
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);
                Number realmGet$originId = ((SearchRouteRealmProxyInterface) object).realmGet$originId();
                if (realmGet$originId != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.originIdIndex, rowIndex, realmGet$originId.longValue(), false);
                }
                Number realmGet$destinationId = ((SearchRouteRealmProxyInterface) object).realmGet$destinationId();
                if (realmGet$destinationId != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.destinationIdIndex, rowIndex, realmGet$destinationId.longValue(), false);
                }
                String realmGet$originLabel = ((SearchRouteRealmProxyInterface) object).realmGet$originLabel();
                if (realmGet$originLabel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.originLabelIndex, rowIndex, realmGet$originLabel, false);
                }
                String realmGet$destinationLabel = ((SearchRouteRealmProxyInterface) object).realmGet$destinationLabel();
                if (realmGet$destinationLabel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.destinationLabelIndex, rowIndex, realmGet$destinationLabel, false);
                }
                String realmGet$departureDate = ((SearchRouteRealmProxyInterface) object).realmGet$departureDate();
                if (realmGet$departureDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.departureDateIndex, rowIndex, realmGet$departureDate, false);
                }
                String realmGet$returnDate = ((SearchRouteRealmProxyInterface) object).realmGet$returnDate();
                if (realmGet$returnDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.returnDateIndex, rowIndex, realmGet$returnDate, false);
                }
                Date realmGet$lastSelected = ((SearchRouteRealmProxyInterface) object).realmGet$lastSelected();
                if (realmGet$lastSelected != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastSelectedIndex, rowIndex, realmGet$lastSelected.getTime(), false);
                }
                // Both booleans are written for every new row, whatever their value.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isRecentIndex, rowIndex, ((SearchRouteRealmProxyInterface) object).realmGet$isRecent(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavoriteIndex, rowIndex, ((SearchRouteRealmProxyInterface) object).realmGet$isFavorite(), false);
            }
        }
    }

    /**
     * Like insert, but every nullable column is written: a null value becomes an explicit
     * nativeSetNull instead of being skipped. With no primary key there is no existing row to
     * match, so an unmanaged object always gets a new row.
     */
    public static long insertOrUpdate(Realm realm, SearchRoute object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null
                    && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                // A managed object from a realm at the same path returns its own row index, and
                // nothing is written.
                return objProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(SearchRoute.class);
        long tableNativePtr = table.getNativePtr();
        SearchRouteColumnInfo columnInfo = (SearchRouteColumnInfo) realm.schema.getColumnInfo(SearchRoute.class);
        // A new row is created for the object and cached before any field is written.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);
        Number realmGet$originId = ((SearchRouteRealmProxyInterface) object).realmGet$originId();
        if (realmGet$originId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.originIdIndex, rowIndex, realmGet$originId.longValue(), false);
        } else {
            // The explicit null write is what separates this from insert, which leaves the column
            // untouched when the value is null.
            Table.nativeSetNull(tableNativePtr, columnInfo.originIdIndex, rowIndex, false);
        }
        Number realmGet$destinationId = ((SearchRouteRealmProxyInterface) object).realmGet$destinationId();
        if (realmGet$destinationId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.destinationIdIndex, rowIndex, realmGet$destinationId.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.destinationIdIndex, rowIndex, false);
        }
        String realmGet$originLabel = ((SearchRouteRealmProxyInterface) object).realmGet$originLabel();
        if (realmGet$originLabel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originLabelIndex, rowIndex, realmGet$originLabel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originLabelIndex, rowIndex, false);
        }
        String realmGet$destinationLabel = ((SearchRouteRealmProxyInterface) object).realmGet$destinationLabel();
        if (realmGet$destinationLabel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.destinationLabelIndex, rowIndex, realmGet$destinationLabel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.destinationLabelIndex, rowIndex, false);
        }
        String realmGet$departureDate = ((SearchRouteRealmProxyInterface) object).realmGet$departureDate();
        if (realmGet$departureDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.departureDateIndex, rowIndex, realmGet$departureDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.departureDateIndex, rowIndex, false);
        }
        String realmGet$returnDate = ((SearchRouteRealmProxyInterface) object).realmGet$returnDate();
        if (realmGet$returnDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.returnDateIndex, rowIndex, realmGet$returnDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.returnDateIndex, rowIndex, false);
        }
        Date realmGet$lastSelected = ((SearchRouteRealmProxyInterface) object).realmGet$lastSelected();
        if (realmGet$lastSelected != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastSelectedIndex, rowIndex, realmGet$lastSelected.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastSelectedIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRecentIndex, rowIndex, ((SearchRouteRealmProxyInterface) object).realmGet$isRecent(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavoriteIndex, rowIndex, ((SearchRouteRealmProxyInterface) object).realmGet$isFavorite(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It uses the cache the same way as the batch insert and writes
     * explicit nulls for missing values.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(SearchRoute.class);
        long tableNativePtr = table.getNativePtr();
        SearchRouteColumnInfo columnInfo = (SearchRouteColumnInfo) realm.schema.getColumnInfo(SearchRoute.class);
        SearchRoute object = null;
        while (objects.hasNext()) {
            object = (SearchRoute) objects.next();
            // Cached objects are skipped entirely, so duplicates in the iterator are written once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // Each uncached, unmanaged object gets a new row, and all nine columns are written
                // explicitly.
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);
                Number realmGet$originId = ((SearchRouteRealmProxyInterface) object).realmGet$originId();
                if (realmGet$originId != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.originIdIndex, rowIndex, realmGet$originId.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.originIdIndex, rowIndex, false);
                }
                Number realmGet$destinationId = ((SearchRouteRealmProxyInterface) object).realmGet$destinationId();
                if (realmGet$destinationId != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.destinationIdIndex, rowIndex, realmGet$destinationId.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.destinationIdIndex, rowIndex, false);
                }
                String realmGet$originLabel = ((SearchRouteRealmProxyInterface) object).realmGet$originLabel();
                if (realmGet$originLabel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.originLabelIndex, rowIndex, realmGet$originLabel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.originLabelIndex, rowIndex, false);
                }
                String realmGet$destinationLabel = ((SearchRouteRealmProxyInterface) object).realmGet$destinationLabel();
                if (realmGet$destinationLabel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.destinationLabelIndex, rowIndex, realmGet$destinationLabel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.destinationLabelIndex, rowIndex, false);
                }
                String realmGet$departureDate = ((SearchRouteRealmProxyInterface) object).realmGet$departureDate();
                if (realmGet$departureDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.departureDateIndex, rowIndex, realmGet$departureDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.departureDateIndex, rowIndex, false);
                }
                String realmGet$returnDate = ((SearchRouteRealmProxyInterface) object).realmGet$returnDate();
                if (realmGet$returnDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.returnDateIndex, rowIndex, realmGet$returnDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.returnDateIndex, rowIndex, false);
                }
                Date realmGet$lastSelected = ((SearchRouteRealmProxyInterface) object).realmGet$lastSelected();
                if (realmGet$lastSelected != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastSelectedIndex, rowIndex, realmGet$lastSelected.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastSelectedIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isRecentIndex, rowIndex, ((SearchRouteRealmProxyInterface) object).realmGet$isRecent(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavoriteIndex, rowIndex, ((SearchRouteRealmProxyInterface) object).realmGet$isFavorite(), false);
            }
        }
    }

    /**
     * Builds or refreshes an unmanaged SearchRoute holding realmObject's current values. The cache
     * tracks the shallowest depth at which each source was reached.
     */
    public static SearchRoute createDetachedCopy(SearchRoute realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond maxDepth the method returns null. For example, with maxDepth 0, depth 0 copies
        // and depth 1 returns null. A null source also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SearchRoute unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (SearchRoute) cachedObject.object;
            }
            unmanagedObject = (SearchRoute) cachedObject.object;
            // The source was seen before at a greater depth, for example cached at minDepth 2 and
            // now reached at depth 1. The cached object is reused, its depth lowered to 1, and its
            // fields copied again below.
            cachedObject.minDepth = currentDepth;
        } else {
            // First visit: a plain SearchRoute is created and cached with the current depth before
            // its fields are filled.
            unmanagedObject = new SearchRoute();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        SearchRouteRealmProxyInterface unmanagedCopy = (SearchRouteRealmProxyInterface) unmanagedObject;
        SearchRouteRealmProxyInterface realmSource = (SearchRouteRealmProxyInterface) realmObject;
        // All nine values are read from the managed source and set on the unmanaged copy. This
        // happens on both the first visit and the shallower revisit.
        unmanagedCopy.realmSet$originId(realmSource.realmGet$originId());
        unmanagedCopy.realmSet$destinationId(realmSource.realmGet$destinationId());
        unmanagedCopy.realmSet$originLabel(realmSource.realmGet$originLabel());
        unmanagedCopy.realmSet$destinationLabel(realmSource.realmGet$destinationLabel());
        unmanagedCopy.realmSet$departureDate(realmSource.realmGet$departureDate());
        unmanagedCopy.realmSet$returnDate(realmSource.realmGet$returnDate());
        unmanagedCopy.realmSet$lastSelected(realmSource.realmGet$lastSelected());
        unmanagedCopy.realmSet$isRecent(realmSource.realmGet$isRecent());
        unmanagedCopy.realmSet$isFavorite(realmSource.realmGet$isFavorite());

        // Returns the unmanaged copy, which is the same instance held in the cache entry.
        return unmanagedObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output takes the form SearchRoute =
        // proxy[{originId:5},{destinationId:null},...,{isFavorite:false}], with each field wrapped
        // in braces and separated by commas.
        StringBuilder stringBuilder = new StringBuilder("SearchRoute = proxy[");
        stringBuilder.append("{originId:");
        // Each nullable getter is called twice, once for the null test and once for the value, and
        // a null prints as the text "null".
        stringBuilder.append(realmGet$originId() != null ? realmGet$originId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destinationId:");
        stringBuilder.append(realmGet$destinationId() != null ? realmGet$destinationId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originLabel:");
        stringBuilder.append(realmGet$originLabel() != null ? realmGet$originLabel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destinationLabel:");
        stringBuilder.append(realmGet$destinationLabel() != null ? realmGet$destinationLabel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{departureDate:");
        stringBuilder.append(realmGet$departureDate() != null ? realmGet$departureDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{returnDate:");
        stringBuilder.append(realmGet$returnDate() != null ? realmGet$returnDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastSelected:");
        // A non-null Date is appended through its own toString.
        stringBuilder.append(realmGet$lastSelected() != null ? realmGet$lastSelected() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isRecent:");
        // The booleans print as true or false, with no null case.
        stringBuilder.append(realmGet$isRecent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isFavorite:");
        stringBuilder.append(realmGet$isFavorite());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

}
