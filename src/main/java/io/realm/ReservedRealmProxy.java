/*
 * Maps the Reserved model onto rows of the class_Reserved table: its realmGet$/realmSet$ pairs
 * read or write the 30 columns through the proxy's row, using indices held in ReservedColumnInfo.
 * Static helpers declare and check that schema, build objects from JSON, and move object graphs
 * into and out of a Realm, recursing into the BarCode and Disclaimer proxies for the two list
 * columns. A proxy takes its Realm, row and column info from the thread-local object context, so
 * callers set that context, construct the proxy, then clear it. Caches passed through the copy and
 * insert paths keep shared children from being stored twice.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.fenrelix.android.payment.main.dto.Reserved;
import com.fenrelix.android.shared.model.BarCode;
import com.fenrelix.android.shared.model.Disclaimer;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Reserved so code typed against the model can hold a managed instance. As a
 * RealmObjectProxy it exposes realmGet$proxyState, which the list setters, copyOrUpdate and the
 * insert helpers read on other objects to learn which Realm and row those objects belong to. The
 * class has no state of its own beyond the column info, the proxy state and the two cached list
 * wrappers.
 */
@SuppressWarnings("all")
public class ReservedRealmProxy extends Reserved
    implements RealmObjectProxy, ReservedRealmProxyInterface {

    /**
     * Caches the column index of each persisted field so accessors never look columns up by name
     * on each read. copyOrUpdate and the insert helpers fetch the shared instance from
     * realm.schema.getColumnInfo, while a new proxy receives it through the object context in
     * realm$injectObjectContext.
     */
    static final class ReservedColumnInfo extends ColumnInfo {
        /**
         * Index of the primary key column; validateTable also requires table.getPrimaryKey() to
         * equal this value, so the key check and the accessors agree on one column.
         */
        long idIndex;
        long passengerNameIndex;
        long documentIndex;
        long departureDateIndex;
        long arrivalDateIndex;
        long dateIndex;
        long seatNumberIndex;
        long originIndex;
        long destinationIndex;
        long companyKeyIndex;
        long groupIndex;
        long serviceIndex;
        long ticketNumberIndex;
        long locatorIndex;
        long commissionIndex;
        long priceIndex;
        long seatTravelTypeIndex;
        long bpeLinkIndex;
        long easyBoardingIndex;
        /**
         * List columns hold link lists rather than scalars, so this index and the next are only
         * passed to getLinkList, nativeGetLinkView and getLinkTarget, never to the scalar getters.
         */
        long barCodesIndex;
        long disclaimersIndex;
        long purchaseInsuranceIndex;
        long cpfIndex;
        long birthdateIndex;
        long statusIndex;
        long lineIndex;
        long companyNameIndex;
        long platformIndex;
        long seatTypeIndex;
        long bpeNumberIndex;

        /**
         * Resolves each index by column name against the live table, so the physical column order
         * in the file may differ from the order written here. The capacity of 30 passed to super
         * equals the number of addColumnDetails calls below and the column count validateTable
         * demands; adding a field means changing all three together.
         */
        ReservedColumnInfo(SharedRealm realm, Table table) {
            super(30);
            // addColumnDetails takes the name and expected type and returns the index found for
            // that name, which the field keeps for direct row access by every accessor.
            this.idIndex = addColumnDetails(table, "id", RealmFieldType.INTEGER);
            this.passengerNameIndex = addColumnDetails(table, "passengerName", RealmFieldType.STRING);
            this.documentIndex = addColumnDetails(table, "document", RealmFieldType.STRING);
            this.departureDateIndex = addColumnDetails(table, "departureDate", RealmFieldType.STRING);
            this.arrivalDateIndex = addColumnDetails(table, "arrivalDate", RealmFieldType.STRING);
            this.dateIndex = addColumnDetails(table, "date", RealmFieldType.STRING);
            this.seatNumberIndex = addColumnDetails(table, "seatNumber", RealmFieldType.STRING);
            this.originIndex = addColumnDetails(table, "origin", RealmFieldType.INTEGER);
            this.destinationIndex = addColumnDetails(table, "destination", RealmFieldType.INTEGER);
            this.companyKeyIndex = addColumnDetails(table, "companyKey", RealmFieldType.STRING);
            this.groupIndex = addColumnDetails(table, "group", RealmFieldType.STRING);
            this.serviceIndex = addColumnDetails(table, "service", RealmFieldType.STRING);
            this.ticketNumberIndex = addColumnDetails(table, "ticketNumber", RealmFieldType.STRING);
            this.locatorIndex = addColumnDetails(table, "locator", RealmFieldType.STRING);
            // The two DOUBLE columns back boxed Double accessors, since validateTable requires
            // both commission and price to be nullable in the file.
            this.commissionIndex = addColumnDetails(table, "commission", RealmFieldType.DOUBLE);
            this.priceIndex = addColumnDetails(table, "price", RealmFieldType.DOUBLE);
            this.seatTravelTypeIndex = addColumnDetails(table, "seatTravelType", RealmFieldType.STRING);
            this.bpeLinkIndex = addColumnDetails(table, "bpeLink", RealmFieldType.STRING);
            // BOOLEAN columns back primitive boolean accessors and must be non-nullable in the
            // file, as validateTable checks for easyBoarding and purchaseInsurance.
            this.easyBoardingIndex = addColumnDetails(table, "easyBoarding", RealmFieldType.BOOLEAN);
            this.barCodesIndex = addColumnDetails(table, "barCodes", RealmFieldType.LIST);
            this.disclaimersIndex = addColumnDetails(table, "disclaimers", RealmFieldType.LIST);
            this.purchaseInsuranceIndex = addColumnDetails(table, "purchaseInsurance", RealmFieldType.BOOLEAN);
            this.cpfIndex = addColumnDetails(table, "cpf", RealmFieldType.STRING);
            this.birthdateIndex = addColumnDetails(table, "birthdate", RealmFieldType.STRING);
            this.statusIndex = addColumnDetails(table, "status", RealmFieldType.STRING);
            this.lineIndex = addColumnDetails(table, "line", RealmFieldType.STRING);
            this.companyNameIndex = addColumnDetails(table, "companyName", RealmFieldType.STRING);
            this.platformIndex = addColumnDetails(table, "platform", RealmFieldType.STRING);
            this.seatTypeIndex = addColumnDetails(table, "seatType", RealmFieldType.STRING);
            this.bpeNumberIndex = addColumnDetails(table, "bpeNumber", RealmFieldType.STRING);
        }

        /**
         * Copy constructor behind copy(boolean): the base class takes over its own state and the
         * mutable flag first, then copy(src, this) transfers the 30 index fields, so a copy starts
         * with exactly the source's indices.
         */
        ReservedColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class duplicate this info with a chosen mutability without knowing the
         * subtype's fields; it simply delegates to the copy constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ReservedColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be ReservedColumnInfo; passing any other ColumnInfo subtype
            // makes these casts throw ClassCastException before anything is copied.
            final ReservedColumnInfo src = (ReservedColumnInfo) rawSrc;
            final ReservedColumnInfo dst = (ReservedColumnInfo) rawDst;
            // Every index field must appear in this list. One left out would keep Java's default
            // of 0 in a freshly constructed copy and silently send its accessor to column 0
            // instead of its own column.
            dst.idIndex = src.idIndex;
            dst.passengerNameIndex = src.passengerNameIndex;
            dst.documentIndex = src.documentIndex;
            dst.departureDateIndex = src.departureDateIndex;
            dst.arrivalDateIndex = src.arrivalDateIndex;
            dst.dateIndex = src.dateIndex;
            dst.seatNumberIndex = src.seatNumberIndex;
            dst.originIndex = src.originIndex;
            dst.destinationIndex = src.destinationIndex;
            dst.companyKeyIndex = src.companyKeyIndex;
            dst.groupIndex = src.groupIndex;
            dst.serviceIndex = src.serviceIndex;
            dst.ticketNumberIndex = src.ticketNumberIndex;
            dst.locatorIndex = src.locatorIndex;
            dst.commissionIndex = src.commissionIndex;
            dst.priceIndex = src.priceIndex;
            dst.seatTravelTypeIndex = src.seatTravelTypeIndex;
            dst.bpeLinkIndex = src.bpeLinkIndex;
            dst.easyBoardingIndex = src.easyBoardingIndex;
            dst.barCodesIndex = src.barCodesIndex;
            dst.disclaimersIndex = src.disclaimersIndex;
            dst.purchaseInsuranceIndex = src.purchaseInsuranceIndex;
            dst.cpfIndex = src.cpfIndex;
            dst.birthdateIndex = src.birthdateIndex;
            dst.statusIndex = src.statusIndex;
            dst.lineIndex = src.lineIndex;
            dst.companyNameIndex = src.companyNameIndex;
            dst.platformIndex = src.platformIndex;
            dst.seatTypeIndex = src.seatTypeIndex;
            dst.bpeNumberIndex = src.bpeNumberIndex;
        }
    }

    /**
     * Assigned once in realm$injectObjectContext together with proxyState; each accessor reads its
     * column position from here, so it must be set before any getter or setter runs.
     */
    private ReservedColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; afterwards it carries the owning Realm, the
     * backing row, the accept-default flag, the excluded list fields and the construction-finished
     * flag that every setter tests first.
     */
    private ProxyState<Reserved> proxyState;
    /**
     * Built on the first realmGet$barCodes call and returned on every later one, so all callers
     * share a single RealmList view over the row's link list for the lifetime of this proxy.
     */
    private RealmList<BarCode> barCodesRealmList;
    /**
     * Cached the same way for realmGet$disclaimers, wrapping the disclaimers link list instead.
     */
    private RealmList<Disclaimer> disclaimersRealmList;
    /**
     * Names of the 30 persisted fields in declaration order, returned by getFieldNames; wrapped
     * unmodifiable in the static block so callers cannot alter the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("passengerName");
        fieldNames.add("document");
        fieldNames.add("departureDate");
        fieldNames.add("arrivalDate");
        fieldNames.add("date");
        fieldNames.add("seatNumber");
        fieldNames.add("origin");
        fieldNames.add("destination");
        fieldNames.add("companyKey");
        fieldNames.add("group");
        fieldNames.add("service");
        fieldNames.add("ticketNumber");
        fieldNames.add("locator");
        fieldNames.add("commission");
        fieldNames.add("price");
        fieldNames.add("seatTravelType");
        fieldNames.add("bpeLink");
        fieldNames.add("easyBoarding");
        fieldNames.add("barCodes");
        fieldNames.add("disclaimers");
        fieldNames.add("purchaseInsurance");
        fieldNames.add("cpf");
        fieldNames.add("birthdate");
        fieldNames.add("status");
        fieldNames.add("line");
        fieldNames.add("companyName");
        fieldNames.add("platform");
        fieldNames.add("seatType");
        fieldNames.add("bpeNumber");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState is dereferenced here, so realm$injectObjectContext must already have filled it
     * before this body runs, that is while the Reserved superclass was being constructed. Until
     * this line executes, setters see isUnderConstruction() as true and take their construction
     * branch; after it, they write through the row directly.
     */
    ReservedRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Reads the Realm, row, column info, accept-default flag and excluded fields from the
     * thread-local BaseRealm.objectContext, which createOrUpdateUsingJsonObject and copyOrUpdate
     * fill just before creating a proxy and clear in a finally block right after.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returns early once populated, so a repeated call cannot rebind the proxy to another row
        // or swap its column info.
        if (proxyState != null) {
            return;
        }

        // The context is per thread, so only values set on the constructing thread are seen here;
        // setting it on one thread and constructing on another would not connect them.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (ReservedColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<Reserved>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides whether values assigned during construction reach the row or are
        // dropped; see the construction branch of realmSet$passengerName for how each setter uses
        // it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names list fields that realmSet$barCodes and realmSet$disclaimers ignore during
        // construction; createOrUpdateUsingJsonObject requests this for lists that its JSON input
        // supplies.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns a boxed Long because the key column is nullable; a null key is a legitimate stored
     * value here, not an error.
     */
    @SuppressWarnings("cast")
    public Long realmGet$id() {
        // checkIfValid throws when the Realm is closed or used from a thread other than its own.
        // Every accessor below begins with it, so a stale proxy fails fast instead of reading a
        // row it no longer owns.
        proxyState.getRealm$realm().checkIfValid();
        // The isNull test must come first; it is what lets a stored null key come back as null
        // rather than as a number from getLong.
        if (proxyState.getRow$realm().isNull(columnInfo.idIndex)) {
            return null;
        }
        return (Long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * The key can only be chosen when the row is created, by createObjectInternal or
     * createRowWithPrimaryKey; once the proxy is built, this setter only refuses changes.
     */
    public void realmSet$id(Long value) {
        // The row was created already holding its key, so a value assigned while the object is
        // still being built has nowhere to go and is discarded without error.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Even an unchanged value is refused: calling realmSet$id(7) on the proxy of row 7 still
        // throws RealmException, after the validity check has passed. copy, update and the JSON
        // readers therefore never call this setter on a finished proxy.
        proxyState.getRealm$realm().checkIfValid();
        // This is a primary key field, so we do not need to check the status of accept defaults.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns null for a null cell and the stored text otherwise; the column is nullable because
     * validateTable rejects a passengerName column that is not.
     */
    public String realmGet$passengerName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.passengerNameIndex);
    }

    /**
     * Writes go one of two ways: while the proxy is under construction through the Table with a
     * default flag, afterwards through the Row. A Java null always becomes a null cell, never an
     * empty string. The other optional text setters below repeat this same shape for their own
     * columns.
     */
    public void realmSet$passengerName(String value) {
        // isUnderConstruction holds from proxy creation until the constructor reaches
        // setConstructionFinished, the only window in which the superclass's own construction can
        // call this setter.
        if (proxyState.isUnderConstruction()) {
            // When the object context carried acceptDefaultValue false, as the update branches of
            // copyOrUpdate and createOrUpdateUsingJsonObject request, a value assigned during
            // construction is dropped so it cannot overwrite what the row already holds.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.passengerNameIndex, row.getIndex(), true);
                return;
            }
            // The trailing true marks the write as a default value, unlike the Row setters used
            // after construction, and the row index comes from the proxy's own row.
            row.getTable().setString(columnInfo.passengerNameIndex, row.getIndex(), value, true);
            return;
        }
        // After construction the Realm must still be valid, and the Row setters below need an open
        // write transaction to take effect.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.passengerNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.passengerNameIndex, value);
    }

    /**
     * Reads the document column as text; insert skips this column when the source value is null,
     * and toString prints the word null for it.
     */
    public String realmGet$document() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.documentIndex);
    }

    /**
     * A JSON "document": null in createOrUpdateUsingJsonObject arrives here as null and clears the
     * cell, whereas leaving the key out skips this call altogether and keeps the old value.
     */
    public void realmSet$document(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.documentIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.documentIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.documentIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.documentIndex, value);
    }

    /**
     * Stored as plain text rather than a date type, so no parsing or time-zone handling happens
     * here; the string comes back exactly as it was written.
     */
    public String realmGet$departureDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.departureDateIndex);
    }

    /**
     * Like the other optional text setters, a construction-time value is written only when
     * acceptDefaultValue is set; copy relies on the post-construction branch when it transfers
     * this field from the source object.
     */
    public void realmSet$departureDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.departureDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.departureDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.departureDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.departureDateIndex, value);
    }

    /**
     * Text column paired with departureDate by name only; nothing in this class compares the two
     * or checks their order.
     */
    public String realmGet$arrivalDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.arrivalDateIndex);
    }

    /**
     * insert and insertOrUpdate bypass this setter: nativeSetString and nativeSetNull write the
     * column directly by index, so logic added here would not run on those paths.
     */
    public void realmSet$arrivalDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.arrivalDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.arrivalDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.arrivalDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.arrivalDateIndex, value);
    }

    /**
     * Column named date, also kept as text; validateTable requires it to be a nullable STRING
     * column.
     */
    public String realmGet$date() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dateIndex);
    }

    /**
     * update() passes the incoming value straight through, so a null date on the incoming object
     * clears the stored one rather than keeping it.
     */
    public void realmSet$date(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.dateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.dateIndex, value);
    }

    /**
     * Held as text, so values such as "07" keep their leading zero, which a numeric column would
     * lose.
     */
    public String realmGet$seatNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.seatNumberIndex);
    }

    /**
     * copy and update call this after construction and so reach the Row path; only a proxy still
     * being built takes the Table path above.
     */
    public void realmSet$seatNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.seatNumberIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.seatNumberIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.seatNumberIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.seatNumberIndex, value);
    }

    /**
     * Non-nullable INTEGER column returned as a primitive, so there is no isNull test;
     * validateTable rejects an origin column that accepts null.
     */
    public long realmGet$origin() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.originIndex);
    }

    /**
     * Takes a primitive, so there is no null branch; a JSON null for origin is rejected by both
     * JSON readers before any setter is called.
     */
    public void realmSet$origin(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Under construction the value is written with the default flag, just as for the text
            // columns, provided defaults are accepted.
            row.getTable().setLong(columnInfo.originIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.originIndex, value);
    }

    /**
     * Same storage rules as origin: a primitive long that is never null and is read without a null
     * check.
     */
    public long realmGet$destination() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.destinationIndex);
    }

    /**
     * insert and insertOrUpdate write destination on every call, unlike the text columns that
     * insert skips when null, because a primitive always has a value to store.
     */
    public void realmSet$destination(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.destinationIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.destinationIndex, value);
    }

    /**
     * Optional text. In createOrUpdateUsingJsonObject a JSON null and an absent key differ: the
     * first clears this value, the second keeps whatever the row holds.
     */
    public String realmGet$companyKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.companyKeyIndex);
    }

    /**
     * Setting null outside construction calls Row.setNull, which needs a nullable column;
     * validateTable checks that companyKey is nullable.
     */
    public void realmSet$companyKey(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.companyKeyIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.companyKeyIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.companyKeyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.companyKeyIndex, value);
    }

    /**
     * Column named group; the same name is used in FIELD_NAMES, in the schema definition and as
     * the JSON key.
     */
    public String realmGet$group() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupIndex);
    }

    /**
     * In createDetachedCopy the matching setter is called on a plain Reserved, not on this proxy,
     * so this code takes no part in detaching objects.
     */
    public void realmSet$group(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.groupIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.groupIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.groupIndex, value);
    }

    /**
     * Optional text read without any conversion.
     */
    public String realmGet$service() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.serviceIndex);
    }

    /**
     * After construction the Realm check runs before the null test, so a null value on a closed
     * Realm still throws rather than being quietly ignored.
     */
    public void realmSet$service(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serviceIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.serviceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serviceIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serviceIndex, value);
    }

    /**
     * Optional text; toString substitutes the word null when this cell is null.
     */
    public String realmGet$ticketNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ticketNumberIndex);
    }

    /**
     * An empty string is stored as an empty string; only a Java null produces a null cell.
     */
    public void realmSet$ticketNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ticketNumberIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.ticketNumberIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ticketNumberIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.ticketNumberIndex, value);
    }

    /**
     * Optional text. insertOrUpdate writes an explicit null here when the source value is null,
     * clearing an older locator, whereas insert leaves the column alone in that case.
     */
    public String realmGet$locator() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.locatorIndex);
    }

    /**
     * Under construction with defaults accepted, the Table-level write uses the row index held by
     * the proxy's row, the same row the getters read.
     */
    public void realmSet$locator(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.locatorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.locatorIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.locatorIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.locatorIndex, value);
    }

    /**
     * DOUBLE column exposed as Double; the isNull test separates a stored null from 0.0, so a null
     * commission never reads back as zero.
     */
    @SuppressWarnings("cast")
    public Double realmGet$commission() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.commissionIndex)) {
            return null;
        }
        return (Double) proxyState.getRow$realm().getDouble(columnInfo.commissionIndex);
    }

    /**
     * A Double null clears the cell; any other value is unboxed for setDouble, so 12.5 is stored
     * as the double 12.5.
     */
    public void realmSet$commission(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.commissionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDouble(columnInfo.commissionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.commissionIndex);
            return;
        }
        proxyState.getRow$realm().setDouble(columnInfo.commissionIndex, value);
    }

    /**
     * Same nullable DOUBLE handling as commission; validateTable insists on a nullable price
     * column.
     */
    @SuppressWarnings("cast")
    public Double realmGet$price() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.priceIndex)) {
            return null;
        }
        return (Double) proxyState.getRow$realm().getDouble(columnInfo.priceIndex);
    }

    /**
     * createOrUpdateUsingJsonObject passes a JSON null here as null and otherwise the result of
     * getDouble, which also parses numeric strings, so "9.90" stores 9.9.
     */
    public void realmSet$price(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.priceIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDouble(columnInfo.priceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.priceIndex);
            return;
        }
        proxyState.getRow$realm().setDouble(columnInfo.priceIndex, value);
    }

    /**
     * Optional text read as stored, with no mapping to any fixed set of values.
     */
    public String realmGet$seatTravelType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.seatTravelTypeIndex);
    }

    /**
     * copy transfers this field through the post-construction branch right after
     * createObjectInternal returns the new proxy.
     */
    public void realmSet$seatTravelType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.seatTravelTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.seatTravelTypeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.seatTravelTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.seatTravelTypeIndex, value);
    }

    /**
     * Optional text; the value is returned as stored, with no check of its content or form.
     */
    public String realmGet$bpeLink() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.bpeLinkIndex);
    }

    /**
     * No validation of the text happens here; any string, the empty one included, is written as
     * given.
     */
    public void realmSet$bpeLink(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.bpeLinkIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.bpeLinkIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.bpeLinkIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.bpeLinkIndex, value);
    }

    /**
     * Non-nullable BOOLEAN column returned as a primitive, so there is no null state to report.
     */
    public boolean realmGet$easyBoarding() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.easyBoardingIndex);
    }

    /**
     * Primitive parameter, so the construction branch writes it with the default flag whenever
     * defaults are accepted, with no null path.
     */
    public void realmSet$easyBoarding(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.easyBoardingIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.easyBoardingIndex, value);
    }

    /**
     * The RealmList wraps the row's link list, so adds and removes on it change the stored links
     * directly inside a write transaction. After the first call the same instance is returned, but
     * the validity check still runs on every call.
     */
    public RealmList<BarCode> realmGet$barCodes() {
        proxyState.getRealm$realm().checkIfValid();
        if (barCodesRealmList != null) {
            return barCodesRealmList;
        } else {
            // Built from BarCode.class, the link list at barCodesIndex and this proxy's Realm,
            // tying the wrapper to this row and Realm.
            barCodesRealmList = new RealmList<BarCode>(BarCode.class, proxyState.getRow$realm().getLinkList(columnInfo.barCodesIndex), proxyState.getRealm$realm());
            return barCodesRealmList;
        }
    }

    /**
     * Replaces the whole link list. During construction the call may be skipped, or its unmanaged
     * items copied into the Realm first; every call that reaches the shared part then clears the
     * links and relinks the given elements in order.
     */
    public void realmSet$barCodes(RealmList<BarCode> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject lists barCodes here when its JSON has that key, so a
            // list assigned during construction is ignored and its unmanaged items are not copied
            // into the Realm ahead of the JSON contents.
            if (proxyState.getExcludeFields$realm().contains("barCodes")) {
                return;
            }
            // An unmanaged list is rebuilt: nulls and already-managed items pass through, other
            // items are copied in with copyToRealm, so the link loop below sees managed objects.
            // Example: [managed A, unmanaged B] becomes [A, managed copy of B].
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<BarCode> original = value;
                value = new RealmList<BarCode>();
                for (BarCode item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }

            }
        }

        // The construction branch has no return of its own, so it falls through to here as well:
        // the existing links are cleared first, and only then are the new ones added.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.barCodesIndex);
        links.clear();
        // A null list therefore empties the links rather than leaving them unchanged.
        if (value == null) {
            return;
        }
        // Each element must be managed and valid. Checking happens after the clear, so if the
        // third element fails the first two stay linked and the exception propagates to the
        // caller.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // The Realm comparison is by reference, so an object from another Realm instance is
            // rejected even when that instance opens the same file.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the target's row index is stored, so the link list holds positions in the
            // BarCode table rather than copies of the objects.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Returns the cached wrapper over the disclaimers link list, creating it on first use; the
     * validity check still runs on every call.
     */
    public RealmList<Disclaimer> realmGet$disclaimers() {
        proxyState.getRealm$realm().checkIfValid();
        if (disclaimersRealmList != null) {
            return disclaimersRealmList;
        } else {
            disclaimersRealmList = new RealmList<Disclaimer>(Disclaimer.class, proxyState.getRow$realm().getLinkList(columnInfo.disclaimersIndex), proxyState.getRealm$realm());
            return disclaimersRealmList;
        }
    }

    /**
     * Same replace-all contract as realmSet$barCodes, applied to the disclaimers column with
     * Disclaimer targets.
     */
    public void realmSet$disclaimers(RealmList<Disclaimer> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped during construction when the JSON reader has announced it will fill
            // disclaimers itself.
            if (proxyState.getExcludeFields$realm().contains("disclaimers")) {
                return;
            }
            // Nulls and managed Disclaimer items are kept as they are; unmanaged ones are replaced
            // by the managed copies that copyToRealm returns.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Disclaimer> original = value;
                value = new RealmList<Disclaimer>();
                for (Disclaimer item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }

            }
        }

        // The clear runs for construction-time and ordinary calls alike, so even an empty value
        // leaves no earlier links behind.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.disclaimersIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Elements are linked in list order, so the stored order matches the iteration order of
        // value.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Stores the Disclaimer row index of each element, taken from that element's own proxy
            // state.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Second non-nullable BOOLEAN column; reads true or false, never null.
     */
    public boolean realmGet$purchaseInsurance() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.purchaseInsuranceIndex);
    }

    /**
     * insert and insertOrUpdate write this column directly with nativeSetBoolean, so they do not
     * pass through this setter.
     */
    public void realmSet$purchaseInsurance(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.purchaseInsuranceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.purchaseInsuranceIndex, value);
    }

    /**
     * Optional text returned unchanged.
     */
    public String realmGet$cpf() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.cpfIndex);
    }

    /**
     * Field names are used verbatim as column names, so this column is cpf in the table, in
     * FIELD_NAMES and in JSON input.
     */
    public void realmSet$cpf(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.cpfIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.cpfIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.cpfIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.cpfIndex, value);
    }

    /**
     * Another date kept as text; its format is not checked anywhere in this class.
     */
    public String realmGet$birthdate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.birthdateIndex);
    }

    /**
     * A null birthdate clears the cell after construction; during construction it is written only
     * if defaults are accepted.
     */
    public void realmSet$birthdate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.birthdateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.birthdateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.birthdateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.birthdateIndex, value);
    }

    /**
     * Optional text; whatever string is stored is returned.
     */
    public String realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.statusIndex);
    }

    /**
     * update() copies status from the incoming object unconditionally, so a null there wipes the
     * stored status.
     */
    public void realmSet$status(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.statusIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.statusIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.statusIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.statusIndex, value);
    }

    /**
     * Optional text in a column named line.
     */
    public String realmGet$line() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.lineIndex);
    }

    /**
     * The construction-time write addresses the cell by column index and row index, the same pair
     * the native insert helpers use.
     */
    public void realmSet$line(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lineIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.lineIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lineIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.lineIndex, value);
    }

    /**
     * Optional text, separate from companyKey; nothing here ties the two together.
     */
    public String realmGet$companyName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.companyNameIndex);
    }

    /**
     * Reaching the Row branch requires construction to have finished, which holds for the proxies
     * handed out by copy and copyOrUpdate.
     */
    public void realmSet$companyName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.companyNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.companyNameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.companyNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.companyNameIndex, value);
    }

    /**
     * Optional text read directly from the row.
     */
    public String realmGet$platform() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.platformIndex);
    }

    /**
     * As in the other nullable text setters, validity is checked before choosing between setNull
     * and setString.
     */
    public void realmSet$platform(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.platformIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.platformIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.platformIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.platformIndex, value);
    }

    /**
     * Optional text, stored in its own column apart from seatTravelType.
     */
    public String realmGet$seatType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.seatTypeIndex);
    }

    /**
     * createOrUpdateUsingJsonObject reaches this through getString, which on Android also turns a
     * number such as 3 into the text "3".
     */
    public void realmSet$seatType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.seatTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.seatTypeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.seatTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.seatTypeIndex, value);
    }

    /**
     * Last of the 30 columns; optional text.
     */
    public String realmGet$bpeNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.bpeNumberIndex);
    }

    /**
     * Construction-time writes honour acceptDefaultValue here just as for every other scalar
     * field.
     */
    public void realmSet$bpeNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.bpeNumberIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.bpeNumberIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.bpeNumberIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.bpeNumberIndex, value);
    }

    /**
     * Registers the Reserved class in realmSchema unless it is already there, then returns its
     * RealmObjectSchema. A second call returns the existing definition instead of adding the
     * fields again.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("Reserved")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("Reserved");
            // id is declared as the primary key with a search index and stays nullable, matching
            // what validateTable later checks for this column.
            realmObjectSchema.add("id", RealmFieldType.INTEGER, true, true, false);
            // Text and Double fields are added with all three flags false, leaving them optional.
            realmObjectSchema.add("passengerName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("document", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("departureDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("arrivalDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("date", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("seatNumber", RealmFieldType.STRING, false, false, false);
            // origin, destination and the two booleans pass true as the last flag, making them
            // required, the non-nullable state validateTable expects for primitives.
            realmObjectSchema.add("origin", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("destination", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("companyKey", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("group", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("service", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("ticketNumber", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("locator", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("commission", RealmFieldType.DOUBLE, false, false, false);
            realmObjectSchema.add("price", RealmFieldType.DOUBLE, false, false, false);
            realmObjectSchema.add("seatTravelType", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("bpeLink", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("easyBoarding", RealmFieldType.BOOLEAN, false, false, true);
            // The list field needs the target class's schema object, so BarCode is registered
            // first when missing; realmSchema.get would have nothing to return otherwise.
            if (!realmSchema.contains("BarCode")) {
                BarCodeRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("barCodes", RealmFieldType.LIST, realmSchema.get("BarCode"));
            // Disclaimer is registered on demand the same way before the disclaimers list refers
            // to it.
            if (!realmSchema.contains("Disclaimer")) {
                DisclaimerRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("disclaimers", RealmFieldType.LIST, realmSchema.get("Disclaimer"));
            realmObjectSchema.add("purchaseInsurance", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("cpf", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("birthdate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("status", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("line", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("companyName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("platform", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("seatType", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("bpeNumber", RealmFieldType.STRING, false, false, false);
            // Returns the newly built definition with all 30 fields.
            return realmObjectSchema;
        }
        // Already registered: the existing definition is returned untouched, even if its fields
        // differ from those above.
        return realmSchema.get("Reserved");
    }

    /**
     * Checks that the class_Reserved table in an opened file matches this model, throwing
     * RealmMigrationNeededException with the file path at the first mismatch. On success it
     * returns column info built from the actual table, which the accessors then use.
     */
    public static ReservedColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // A missing table is reported before any column is examined.
        if (!sharedRealm.hasTable("class_Reserved")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Reserved' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Reserved");
        final long columnCount = table.getColumnCount();
        // Exactly 30 columns are expected. With 29 the call always fails; with 31 it only logs at
        // debug level when allowExtraColumns is true, and fails otherwise.
        if (columnCount != 30) {
            if (columnCount < 30) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 30 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 30 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 30 but was " + columnCount);
            }
        }
        // Builds a name-to-type map from the real columns, so every check below works by name and
        // is unaffected by column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column info is built before the field checks, so the primary key and nullability tests
        // can use its indices.
        final ReservedColumnInfo columnInfo = new ReservedColumnInfo(sharedRealm, table);

        // The file must declare a primary key at all, and it must be the id column; a key on any
        // other column is reported with that column's name.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.getPrimaryKey() != columnInfo.idIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field id");
            }
        }

        // Each field is checked in three steps: present, of the right type, then with the right
        // nullability; the first step that fails decides the message.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Long' for field 'id' in existing Realm file.");
        }
        // For id the column must accept null, since the model's key is a boxed Long that may be
        // null.
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // id must also carry a search index; a primary key column without one is rejected here.
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("passengerName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'passengerName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("passengerName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'passengerName' in existing Realm file.");
        }
        // Optional text fields need a nullable column; a non-nullable passengerName column fails
        // at this point.
        if (!table.isColumnNullable(columnInfo.passengerNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'passengerName' is required. Either set @Required to field 'passengerName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("document")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'document' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("document") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'document' in existing Realm file.");
        }
        // document gets the same present, STRING, nullable checks; the same sequence repeats for
        // each text field down to locator.
        if (!table.isColumnNullable(columnInfo.documentIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'document' is required. Either set @Required to field 'document' or migrate using RealmObjectSchema.setNullable().");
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
        if (!columnTypes.containsKey("arrivalDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'arrivalDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("arrivalDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'arrivalDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.arrivalDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'arrivalDate' is required. Either set @Required to field 'arrivalDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("date")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("date") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'date' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.dateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'date' is required. Either set @Required to field 'date' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("seatNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'seatNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("seatNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'seatNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.seatNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'seatNumber' is required. Either set @Required to field 'seatNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("origin")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'origin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("origin") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'origin' in existing Realm file.");
        }
        // The reverse rule for primitives: origin must not accept null, because realmGet$origin
        // has no way to return one.
        if (table.isColumnNullable(columnInfo.originIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'origin' does support null values in the existing Realm file. Use corresponding boxed type for field 'origin' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("destination")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'destination' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("destination") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'destination' in existing Realm file.");
        }
        // destination is held to the same non-nullable rule.
        if (table.isColumnNullable(columnInfo.destinationIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'destination' does support null values in the existing Realm file. Use corresponding boxed type for field 'destination' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("companyKey")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'companyKey' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("companyKey") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'companyKey' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.companyKeyIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'companyKey' is required. Either set @Required to field 'companyKey' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("group")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'group' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("group") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'group' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.groupIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'group' is required. Either set @Required to field 'group' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("service")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'service' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("service") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'service' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.serviceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'service' is required. Either set @Required to field 'service' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("ticketNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'ticketNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ticketNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'ticketNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.ticketNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'ticketNumber' is required. Either set @Required to field 'ticketNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("locator")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'locator' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("locator") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'locator' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.locatorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'locator' is required. Either set @Required to field 'locator' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("commission")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'commission' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commission") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Double' for field 'commission' in existing Realm file.");
        }
        // commission, like price below, must be nullable because its accessors use Double.
        if (!table.isColumnNullable(columnInfo.commissionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'commission' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'commission' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("price")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'price' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("price") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Double' for field 'price' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.priceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'price' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'price' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("seatTravelType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'seatTravelType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("seatTravelType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'seatTravelType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.seatTravelTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'seatTravelType' is required. Either set @Required to field 'seatTravelType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("bpeLink")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'bpeLink' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bpeLink") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'bpeLink' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.bpeLinkIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'bpeLink' is required. Either set @Required to field 'bpeLink' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("easyBoarding")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'easyBoarding' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("easyBoarding") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'easyBoarding' in existing Realm file.");
        }
        // easyBoarding must be non-nullable, matching its primitive boolean accessors.
        if (table.isColumnNullable(columnInfo.easyBoardingIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'easyBoarding' does support null values in the existing Realm file. Use corresponding boxed type for field 'easyBoarding' or migrate using RealmObjectSchema.setNullable().");
        }
        // List columns are checked by presence and type, then by their link target.
        if (!columnTypes.containsKey("barCodes")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'barCodes'");
        }
        if (columnTypes.get("barCodes") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'BarCode' for field 'barCodes'");
        }
        // The BarCode table must exist on its own before the link target can be compared with it.
        if (!sharedRealm.hasTable("class_BarCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_BarCode' for field 'barCodes'");
        }
        Table barCodeTable = sharedRealm.getTable("class_BarCode");
        // hasSameSchema compares the table that barCodes links to with class_BarCode; a list
        // pointing at any other table fails.
        if (!table.getLinkTarget(columnInfo.barCodesIndex).hasSameSchema(barCodeTable)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'barCodes': '" + table.getLinkTarget(columnInfo.barCodesIndex).getName() + "' expected - was '" + barCodeTable.getName() + "'");
        }
        if (!columnTypes.containsKey("disclaimers")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'disclaimers'");
        }
        if (columnTypes.get("disclaimers") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Disclaimer' for field 'disclaimers'");
        }
        // Same target checks for disclaimers, against class_Disclaimer.
        if (!sharedRealm.hasTable("class_Disclaimer")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Disclaimer' for field 'disclaimers'");
        }
        Table disclaimerTable = sharedRealm.getTable("class_Disclaimer");
        if (!table.getLinkTarget(columnInfo.disclaimersIndex).hasSameSchema(disclaimerTable)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'disclaimers': '" + table.getLinkTarget(columnInfo.disclaimersIndex).getName() + "' expected - was '" + disclaimerTable.getName() + "'");
        }
        if (!columnTypes.containsKey("purchaseInsurance")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'purchaseInsurance' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("purchaseInsurance") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'purchaseInsurance' in existing Realm file.");
        }
        // purchaseInsurance follows the same non-nullable rule as easyBoarding.
        if (table.isColumnNullable(columnInfo.purchaseInsuranceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'purchaseInsurance' does support null values in the existing Realm file. Use corresponding boxed type for field 'purchaseInsurance' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("cpf")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'cpf' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("cpf") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'cpf' in existing Realm file.");
        }
        // From cpf through bpeNumber the optional text rule repeats: present, STRING, nullable.
        if (!table.isColumnNullable(columnInfo.cpfIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'cpf' is required. Either set @Required to field 'cpf' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("birthdate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'birthdate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("birthdate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'birthdate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.birthdateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'birthdate' is required. Either set @Required to field 'birthdate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'status' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'status' is required. Either set @Required to field 'status' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("line")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'line' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("line") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'line' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lineIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'line' is required. Either set @Required to field 'line' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("companyName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'companyName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("companyName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'companyName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.companyNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'companyName' is required. Either set @Required to field 'companyName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("platform")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'platform' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("platform") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'platform' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.platformIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'platform' is required. Either set @Required to field 'platform' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("seatType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'seatType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("seatType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'seatType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.seatTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'seatType' is required. Either set @Required to field 'seatType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("bpeNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'bpeNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bpeNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'bpeNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.bpeNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'bpeNumber' is required. Either set @Required to field 'bpeNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        // Only reached when all 30 fields passed; the caller keeps this info for accessing the
        // table.
        return columnInfo;
    }

    /**
     * Returns the unmodifiable shared list, so callers must not try to change it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Table names carry the class_ prefix; validateTable and the link checks use the same form.
     */
    public static String getTableName() {
        return "class_Reserved";
    }

    /**
     * Builds or updates a managed Reserved from a JSONObject. With update true it first looks for
     * an existing row with the same id and reuses it; otherwise it creates a row keyed by the JSON
     * id. Afterwards it applies only the keys present, recursing into the BarCode and Disclaimer
     * proxies for the list arrays.
     */
    @SuppressWarnings("cast")
    public static Reserved createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Sized for the two list fields, the only names ever added to it.
        final List<String> excludeFields = new ArrayList<String>(2);
        Reserved obj = null;
        // Update mode: locate a row by primary key before considering creation.
        if (update) {
            Table table = realm.getTable(Reserved.class);
            final long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is true both for an explicit null and for a missing key, so an
            // id-less object in update mode looks for the row whose key is null.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                // getLong coerces numeric strings, so "12" finds row 12; a non-numeric id throws
                // JSONException.
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context is set, the proxy built and the context cleared in finally, so a
                // failed construction cannot leave a stale context on this thread for the next
                // proxy.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // false for acceptDefaultValue keeps construction-time values from overwriting
                    // the matched row's data, and the empty list excludes no fields.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Reserved.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ReservedRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched the key.
        if (obj == null) {
            // Lists present in the JSON are excluded from construction-time defaults because the
            // code below rebuilds them from the arrays.
            if (json.has("barCodes")) {
                excludeFields.add("barCodes");
            }
            if (json.has("disclaimers")) {
                excludeFields.add("disclaimers");
            }
            // A key must be present for creation: a missing id throws, while an explicit null
            // creates the row whose key is null.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // true lets construction-time defaults through for every field not excluded.
                    obj = (io.realm.ReservedRealmProxy) realm.createObjectInternal(Reserved.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.ReservedRealmProxy) realm.createObjectInternal(Reserved.class, json.getLong("id"), true, excludeFields);
                }
            } else {
                // Example: update true, no id in the JSON and no row with a null key; the lookup
                // misses, control falls here, and this exception is thrown.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // Only keys present in the JSON are applied; absent keys leave the row's current values.
        // Example: {"id":3,"status":"X"} on an existing row 3 changes status and nothing else.
        if (json.has("passengerName")) {
            // isNull is tested first because getString on a JSON null would yield the four-letter
            // text "null" instead of clearing the cell.
            if (json.isNull("passengerName")) {
                ((ReservedRealmProxyInterface) obj).realmSet$passengerName(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$passengerName((String) json.getString("passengerName"));
            }
        }
        if (json.has("document")) {
            if (json.isNull("document")) {
                ((ReservedRealmProxyInterface) obj).realmSet$document(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$document((String) json.getString("document"));
            }
        }
        // Date fields are copied as text, with no parsing.
        if (json.has("departureDate")) {
            if (json.isNull("departureDate")) {
                ((ReservedRealmProxyInterface) obj).realmSet$departureDate(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$departureDate((String) json.getString("departureDate"));
            }
        }
        if (json.has("arrivalDate")) {
            if (json.isNull("arrivalDate")) {
                ((ReservedRealmProxyInterface) obj).realmSet$arrivalDate(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$arrivalDate((String) json.getString("arrivalDate"));
            }
        }
        if (json.has("date")) {
            if (json.isNull("date")) {
                ((ReservedRealmProxyInterface) obj).realmSet$date(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$date((String) json.getString("date"));
            }
        }
        if (json.has("seatNumber")) {
            if (json.isNull("seatNumber")) {
                ((ReservedRealmProxyInterface) obj).realmSet$seatNumber(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$seatNumber((String) json.getString("seatNumber"));
            }
        }
        // origin cannot be null; the exception comes after the row was created or found, and
        // fields already applied earlier in this call stay written.
        if (json.has("origin")) {
            if (json.isNull("origin")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'origin' to null.");
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$origin((long) json.getLong("origin"));
            }
        }
        // destination follows the same non-null rule as origin.
        if (json.has("destination")) {
            if (json.isNull("destination")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'destination' to null.");
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$destination((long) json.getLong("destination"));
            }
        }
        if (json.has("companyKey")) {
            if (json.isNull("companyKey")) {
                ((ReservedRealmProxyInterface) obj).realmSet$companyKey(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$companyKey((String) json.getString("companyKey"));
            }
        }
        if (json.has("group")) {
            if (json.isNull("group")) {
                ((ReservedRealmProxyInterface) obj).realmSet$group(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$group((String) json.getString("group"));
            }
        }
        if (json.has("service")) {
            if (json.isNull("service")) {
                ((ReservedRealmProxyInterface) obj).realmSet$service(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$service((String) json.getString("service"));
            }
        }
        if (json.has("ticketNumber")) {
            if (json.isNull("ticketNumber")) {
                ((ReservedRealmProxyInterface) obj).realmSet$ticketNumber(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$ticketNumber((String) json.getString("ticketNumber"));
            }
        }
        if (json.has("locator")) {
            if (json.isNull("locator")) {
                ((ReservedRealmProxyInterface) obj).realmSet$locator(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$locator((String) json.getString("locator"));
            }
        }
        // getDouble coerces numeric strings, so "2.5" stores 2.5; a JSON null clears commission.
        if (json.has("commission")) {
            if (json.isNull("commission")) {
                ((ReservedRealmProxyInterface) obj).realmSet$commission(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$commission((double) json.getDouble("commission"));
            }
        }
        if (json.has("price")) {
            if (json.isNull("price")) {
                ((ReservedRealmProxyInterface) obj).realmSet$price(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$price((double) json.getDouble("price"));
            }
        }
        if (json.has("seatTravelType")) {
            if (json.isNull("seatTravelType")) {
                ((ReservedRealmProxyInterface) obj).realmSet$seatTravelType(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$seatTravelType((String) json.getString("seatTravelType"));
            }
        }
        if (json.has("bpeLink")) {
            if (json.isNull("bpeLink")) {
                ((ReservedRealmProxyInterface) obj).realmSet$bpeLink(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$bpeLink((String) json.getString("bpeLink"));
            }
        }
        // getBoolean accepts JSON booleans and the strings "true" or "false" in any case; a JSON
        // null is refused for this primitive field.
        if (json.has("easyBoarding")) {
            if (json.isNull("easyBoarding")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'easyBoarding' to null.");
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$easyBoarding((boolean) json.getBoolean("easyBoarding"));
            }
        }
        // A JSON null list empties the links through realmSet$barCodes(null); an array replaces
        // the links in array order.
        if (json.has("barCodes")) {
            if (json.isNull("barCodes")) {
                ((ReservedRealmProxyInterface) obj).realmSet$barCodes(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmGet$barCodes().clear();
                // getJSONArray throws JSONException when the value is present but not an array.
                JSONArray array = json.getJSONArray("barCodes");
                for (int i = 0; i < array.length(); i++) {
                    // Each element goes through BarCodeRealmProxy with the same update flag, and
                    // the managed object it returns is appended.
                    BarCode item = BarCodeRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ReservedRealmProxyInterface) obj).realmGet$barCodes().add(item);
                }
            }
        }
        // Disclaimers are rebuilt the same way: clear, then append one object per array element.
        if (json.has("disclaimers")) {
            if (json.isNull("disclaimers")) {
                ((ReservedRealmProxyInterface) obj).realmSet$disclaimers(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmGet$disclaimers().clear();
                JSONArray array = json.getJSONArray("disclaimers");
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws when an array element is not an object, leaving earlier
                    // elements already appended.
                    Disclaimer item = DisclaimerRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ReservedRealmProxyInterface) obj).realmGet$disclaimers().add(item);
                }
            }
        }
        // purchaseInsurance rejects a JSON null like easyBoarding.
        if (json.has("purchaseInsurance")) {
            if (json.isNull("purchaseInsurance")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'purchaseInsurance' to null.");
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$purchaseInsurance((boolean) json.getBoolean("purchaseInsurance"));
            }
        }
        // The remaining text fields follow the nullable pattern: null clears, other values go
        // through getString.
        if (json.has("cpf")) {
            if (json.isNull("cpf")) {
                ((ReservedRealmProxyInterface) obj).realmSet$cpf(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$cpf((String) json.getString("cpf"));
            }
        }
        if (json.has("birthdate")) {
            if (json.isNull("birthdate")) {
                ((ReservedRealmProxyInterface) obj).realmSet$birthdate(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$birthdate((String) json.getString("birthdate"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                ((ReservedRealmProxyInterface) obj).realmSet$status(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$status((String) json.getString("status"));
            }
        }
        if (json.has("line")) {
            if (json.isNull("line")) {
                ((ReservedRealmProxyInterface) obj).realmSet$line(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$line((String) json.getString("line"));
            }
        }
        if (json.has("companyName")) {
            if (json.isNull("companyName")) {
                ((ReservedRealmProxyInterface) obj).realmSet$companyName(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$companyName((String) json.getString("companyName"));
            }
        }
        if (json.has("platform")) {
            if (json.isNull("platform")) {
                ((ReservedRealmProxyInterface) obj).realmSet$platform(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$platform((String) json.getString("platform"));
            }
        }
        if (json.has("seatType")) {
            if (json.isNull("seatType")) {
                ((ReservedRealmProxyInterface) obj).realmSet$seatType(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$seatType((String) json.getString("seatType"));
            }
        }
        if (json.has("bpeNumber")) {
            if (json.isNull("bpeNumber")) {
                ((ReservedRealmProxyInterface) obj).realmSet$bpeNumber(null);
            } else {
                ((ReservedRealmProxyInterface) obj).realmSet$bpeNumber((String) json.getString("bpeNumber"));
            }
        }
        // Returns the managed object: the existing row's proxy on an update hit, otherwise the
        // newly created one.
        return obj;
    }

    /**
     * Streams one JSON object into a new Reserved and stores it. Values are collected on a plain,
     * unmanaged Reserved first, so the setters called here are Reserved's own, and the object is
     * copied into the Realm only after the whole object has been read and the key seen.
     */
    @SuppressWarnings("cast")
    public static Reserved createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain Reserved, not a proxy: it holds values in memory until copyToRealm at the end.
        Reserved obj = new Reserved();
        // Records whether the id key appeared at all, even with a null value.
        boolean jsonHasPrimaryKey = false;
        // The reader must be positioned at the start of an object; beginObject throws otherwise.
        reader.beginObject();
        while (reader.hasNext()) {
            // Keys may arrive in any order; each is matched by exact, case-sensitive name.
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek does not consume, so a NULL token has to be consumed with skipValue before
                // the next nextName call.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$id(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$id((long) reader.nextLong());
                }
                // Set for null and numeric ids alike, since only the key's presence is checked
                // after the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("passengerName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$passengerName(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$passengerName((String) reader.nextString());
                }
            } else if (name.equals("document")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$document(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$document((String) reader.nextString());
                }
            } else if (name.equals("departureDate")) {
                // nextString also returns a number token's text, so 20 arrives as "20".
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$departureDate(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$departureDate((String) reader.nextString());
                }
            } else if (name.equals("arrivalDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$arrivalDate(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$arrivalDate((String) reader.nextString());
                }
            } else if (name.equals("date")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$date(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$date((String) reader.nextString());
                }
            } else if (name.equals("seatNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$seatNumber(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$seatNumber((String) reader.nextString());
                }
            } else if (name.equals("origin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before the throw, but the exception ends the parse
                    // anyway and nothing is stored.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'origin' to null.");
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$origin((long) reader.nextLong());
                }
            } else if (name.equals("destination")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'destination' to null.");
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$destination((long) reader.nextLong());
                }
            } else if (name.equals("companyKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$companyKey(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$companyKey((String) reader.nextString());
                }
            } else if (name.equals("group")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$group(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$group((String) reader.nextString());
                }
            } else if (name.equals("service")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$service(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$service((String) reader.nextString());
                }
            } else if (name.equals("ticketNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$ticketNumber(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$ticketNumber((String) reader.nextString());
                }
            } else if (name.equals("locator")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$locator(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$locator((String) reader.nextString());
                }
            } else if (name.equals("commission")) {
                // nextDouble also parses a quoted numeric string, so "3.5" yields 3.5.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$commission(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$commission((double) reader.nextDouble());
                }
            } else if (name.equals("price")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$price(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$price((double) reader.nextDouble());
                }
            } else if (name.equals("seatTravelType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$seatTravelType(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$seatTravelType((String) reader.nextString());
                }
            } else if (name.equals("bpeLink")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$bpeLink(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$bpeLink((String) reader.nextString());
                }
            } else if (name.equals("easyBoarding")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // A null easyBoarding aborts the parse; nextBoolean accepts only a true or
                    // false token.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'easyBoarding' to null.");
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$easyBoarding((boolean) reader.nextBoolean());
                }
            } else if (name.equals("barCodes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$barCodes(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$barCodes(new RealmList<BarCode>());
                    // An empty list was set on the object just before, and items are appended
                    // through realmGet$barCodes. Each createUsingJsonStream call must consume
                    // exactly one array element, or hasNext and endArray fall out of step.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        BarCode item = BarCodeRealmProxy.createUsingJsonStream(realm, reader);
                        ((ReservedRealmProxyInterface) obj).realmGet$barCodes().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("disclaimers")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$disclaimers(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$disclaimers(new RealmList<Disclaimer>());
                    // Disclaimers are read the same way inside their own array.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Disclaimer item = DisclaimerRealmProxy.createUsingJsonStream(realm, reader);
                        ((ReservedRealmProxyInterface) obj).realmGet$disclaimers().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("purchaseInsurance")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // purchaseInsurance refuses null exactly like easyBoarding.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'purchaseInsurance' to null.");
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$purchaseInsurance((boolean) reader.nextBoolean());
                }
            } else if (name.equals("cpf")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$cpf(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$cpf((String) reader.nextString());
                }
            } else if (name.equals("birthdate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$birthdate(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$birthdate((String) reader.nextString());
                }
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$status(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$status((String) reader.nextString());
                }
            } else if (name.equals("line")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$line(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$line((String) reader.nextString());
                }
            } else if (name.equals("companyName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$companyName(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$companyName((String) reader.nextString());
                }
            } else if (name.equals("platform")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$platform(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$platform((String) reader.nextString());
                }
            } else if (name.equals("seatType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$seatType(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$seatType((String) reader.nextString());
                }
            } else if (name.equals("bpeNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ReservedRealmProxyInterface) obj).realmSet$bpeNumber(null);
                } else {
                    ((ReservedRealmProxyInterface) obj).realmSet$bpeNumber((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped whole, nested objects and arrays included, so extra
                // fields do not break parsing.
                reader.skipValue();
            }
        }
        // Closes the object; only after this is the presence of id checked.
        reader.endObject();
        // Example: {"price":1.0} with no id reaches here with the flag false and is rejected;
        // nothing has been stored yet.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm turns the detached object, lists included, into a managed one and returns
        // it.
        return realm.copyToRealm(obj);
    }

    /**
     * Entry point for copying an object, possibly with its graph, into realm. Objects of this
     * Realm's file are returned as they are; otherwise, with update true, a row with the same id
     * is reused via update(), and in every other case copy() creates a new row.
     */
    public static Reserved copyOrUpdate(Realm realm, Reserved object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // An object managed by a Realm on another thread cannot be read here, so it is rejected
        // before any of its fields are touched.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Already stored in a Realm with the same file path: returned unchanged, without a copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed counterparts for this whole operation, so
        // an object reached twice, as through a shared child, yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Reserved) cachedRealmObject;
        } else {
            Reserved realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(Reserved.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = Table.NO_MATCH;
                // Read as Object so a null key can be told apart and searched with findFirstNull.
                Object primaryKeyValue = ((ReservedRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstLong(pkColumnIndex, ((ReservedRealmProxyInterface) object).realmGet$id());
                }
                // No row with this key: fall back to creating one with copy().
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        // Builds a proxy over the matched row with acceptDefaultValue false, so
                        // construction cannot alter the stored values before update() runs.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Reserved.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.ReservedRealmProxy();
                        // Cached before update() recurses, so a later reference to the same source
                        // object resolves to this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            if (canUpdate) {
                // canUpdate is still true only if a row was found; update() then overwrites its
                // fields from object.
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new managed row keyed by newObject's id and fills every field from it; the update
     * flag is passed on to the children.
     */
    public static Reserved copy(Realm realm, Reserved newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Reserved) cachedRealmObject;
        } else {
            // createObjectInternal creates the row with the key already set; false means
            // construction-time defaults are not written, and no fields are excluded.
            Reserved realmObject = realm.createObjectInternal(Reserved.class, ((ReservedRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // The new proxy is cached before its lists are filled, so references back to newObject
            // met while copying children reuse it rather than recursing again.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ReservedRealmProxyInterface) realmObject).realmSet$passengerName(((ReservedRealmProxyInterface) newObject).realmGet$passengerName());
            ((ReservedRealmProxyInterface) realmObject).realmSet$document(((ReservedRealmProxyInterface) newObject).realmGet$document());
            ((ReservedRealmProxyInterface) realmObject).realmSet$departureDate(((ReservedRealmProxyInterface) newObject).realmGet$departureDate());
            ((ReservedRealmProxyInterface) realmObject).realmSet$arrivalDate(((ReservedRealmProxyInterface) newObject).realmGet$arrivalDate());
            ((ReservedRealmProxyInterface) realmObject).realmSet$date(((ReservedRealmProxyInterface) newObject).realmGet$date());
            ((ReservedRealmProxyInterface) realmObject).realmSet$seatNumber(((ReservedRealmProxyInterface) newObject).realmGet$seatNumber());
            ((ReservedRealmProxyInterface) realmObject).realmSet$origin(((ReservedRealmProxyInterface) newObject).realmGet$origin());
            ((ReservedRealmProxyInterface) realmObject).realmSet$destination(((ReservedRealmProxyInterface) newObject).realmGet$destination());
            ((ReservedRealmProxyInterface) realmObject).realmSet$companyKey(((ReservedRealmProxyInterface) newObject).realmGet$companyKey());
            ((ReservedRealmProxyInterface) realmObject).realmSet$group(((ReservedRealmProxyInterface) newObject).realmGet$group());
            ((ReservedRealmProxyInterface) realmObject).realmSet$service(((ReservedRealmProxyInterface) newObject).realmGet$service());
            ((ReservedRealmProxyInterface) realmObject).realmSet$ticketNumber(((ReservedRealmProxyInterface) newObject).realmGet$ticketNumber());
            ((ReservedRealmProxyInterface) realmObject).realmSet$locator(((ReservedRealmProxyInterface) newObject).realmGet$locator());
            ((ReservedRealmProxyInterface) realmObject).realmSet$commission(((ReservedRealmProxyInterface) newObject).realmGet$commission());
            ((ReservedRealmProxyInterface) realmObject).realmSet$price(((ReservedRealmProxyInterface) newObject).realmGet$price());
            ((ReservedRealmProxyInterface) realmObject).realmSet$seatTravelType(((ReservedRealmProxyInterface) newObject).realmGet$seatTravelType());
            ((ReservedRealmProxyInterface) realmObject).realmSet$bpeLink(((ReservedRealmProxyInterface) newObject).realmGet$bpeLink());
            ((ReservedRealmProxyInterface) realmObject).realmSet$easyBoarding(((ReservedRealmProxyInterface) newObject).realmGet$easyBoarding());

            // Lists come from newObject's getter; a null list skips the block and the new row's
            // list stays empty.
            RealmList<BarCode> barCodesList = ((ReservedRealmProxyInterface) newObject).realmGet$barCodes();
            if (barCodesList != null) {
                RealmList<BarCode> barCodesRealmList = ((ReservedRealmProxyInterface) realmObject).realmGet$barCodes();
                for (int i = 0; i < barCodesList.size(); i++) {
                    BarCode barCodesItem = barCodesList.get(i);
                    // A child already handled in this operation is reused from the cache;
                    // otherwise BarCodeRealmProxy.copyOrUpdate stores it with the same update
                    // flag.
                    BarCode cachebarCodes = (BarCode) cache.get(barCodesItem);
                    if (cachebarCodes != null) {
                        barCodesRealmList.add(cachebarCodes);
                    } else {
                        barCodesRealmList.add(BarCodeRealmProxy.copyOrUpdate(realm, barCodesList.get(i), update, cache));
                    }
                }
            }

            // Disclaimers are transferred item by item in the same way, keeping their order.
            RealmList<Disclaimer> disclaimersList = ((ReservedRealmProxyInterface) newObject).realmGet$disclaimers();
            if (disclaimersList != null) {
                RealmList<Disclaimer> disclaimersRealmList = ((ReservedRealmProxyInterface) realmObject).realmGet$disclaimers();
                for (int i = 0; i < disclaimersList.size(); i++) {
                    Disclaimer disclaimersItem = disclaimersList.get(i);
                    Disclaimer cachedisclaimers = (Disclaimer) cache.get(disclaimersItem);
                    if (cachedisclaimers != null) {
                        disclaimersRealmList.add(cachedisclaimers);
                    } else {
                        disclaimersRealmList.add(DisclaimerRealmProxy.copyOrUpdate(realm, disclaimersList.get(i), update, cache));
                    }
                }
            }

            ((ReservedRealmProxyInterface) realmObject).realmSet$purchaseInsurance(((ReservedRealmProxyInterface) newObject).realmGet$purchaseInsurance());
            ((ReservedRealmProxyInterface) realmObject).realmSet$cpf(((ReservedRealmProxyInterface) newObject).realmGet$cpf());
            ((ReservedRealmProxyInterface) realmObject).realmSet$birthdate(((ReservedRealmProxyInterface) newObject).realmGet$birthdate());
            ((ReservedRealmProxyInterface) realmObject).realmSet$status(((ReservedRealmProxyInterface) newObject).realmGet$status());
            ((ReservedRealmProxyInterface) realmObject).realmSet$line(((ReservedRealmProxyInterface) newObject).realmGet$line());
            ((ReservedRealmProxyInterface) realmObject).realmSet$companyName(((ReservedRealmProxyInterface) newObject).realmGet$companyName());
            ((ReservedRealmProxyInterface) realmObject).realmSet$platform(((ReservedRealmProxyInterface) newObject).realmGet$platform());
            ((ReservedRealmProxyInterface) realmObject).realmSet$seatType(((ReservedRealmProxyInterface) newObject).realmGet$seatType());
            ((ReservedRealmProxyInterface) realmObject).realmSet$bpeNumber(((ReservedRealmProxyInterface) newObject).realmGet$bpeNumber());
            // Returns the new proxy, also left in the cache under newObject.
            return realmObject;
        }
    }

    /**
     * Inserts one object through native table calls without building proxies and returns its row
     * index; the object's own lists are linked by row index.
     */
    public static long insert(Realm realm, Reserved object, Map<RealmModel, Long> cache) {
        // An object already managed by a Realm on the same file is not inserted again; its current
        // row index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Reserved.class);
        // The native table pointer and column info are fetched once and used for every write
        // below.
        long tableNativePtr = table.getNativePtr();
        ReservedColumnInfo columnInfo = (ReservedColumnInfo) realm.schema.getColumnInfo(Reserved.class);
        long pkColumnIndex = table.getPrimaryKey();
        Object primaryKeyValue = ((ReservedRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        // A null key is searched with nativeFindFirstNull, any other value with
        // nativeFindFirstInt.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ReservedRealmProxyInterface)object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // No row with this key: create one with the key set.
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((ReservedRealmProxyInterface)object).realmGet$id());
        } else {
            // An existing key is handed to throwDuplicatePrimaryKeyException instead of being
            // reused, which is the difference from insertOrUpdate.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached as soon as the row exists, so a later occurrence of the same object in this
        // operation reuses the row.
        cache.put(object, rowIndex);
        String realmGet$passengerName = ((ReservedRealmProxyInterface)object).realmGet$passengerName();
        // Null text is skipped here, leaving the new row's cell as created; insertOrUpdate writes
        // an explicit null instead.
        if (realmGet$passengerName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.passengerNameIndex, rowIndex, realmGet$passengerName, false);
        }
        String realmGet$document = ((ReservedRealmProxyInterface)object).realmGet$document();
        if (realmGet$document != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.documentIndex, rowIndex, realmGet$document, false);
        }
        String realmGet$departureDate = ((ReservedRealmProxyInterface)object).realmGet$departureDate();
        if (realmGet$departureDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.departureDateIndex, rowIndex, realmGet$departureDate, false);
        }
        String realmGet$arrivalDate = ((ReservedRealmProxyInterface)object).realmGet$arrivalDate();
        if (realmGet$arrivalDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.arrivalDateIndex, rowIndex, realmGet$arrivalDate, false);
        }
        String realmGet$date = ((ReservedRealmProxyInterface)object).realmGet$date();
        if (realmGet$date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dateIndex, rowIndex, realmGet$date, false);
        }
        String realmGet$seatNumber = ((ReservedRealmProxyInterface)object).realmGet$seatNumber();
        if (realmGet$seatNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.seatNumberIndex, rowIndex, realmGet$seatNumber, false);
        }
        // Primitive columns are written unconditionally, since they always hold a value; the final
        // false marks these as regular, non-default writes.
        Table.nativeSetLong(tableNativePtr, columnInfo.originIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$origin(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.destinationIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$destination(), false);
        String realmGet$companyKey = ((ReservedRealmProxyInterface)object).realmGet$companyKey();
        if (realmGet$companyKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.companyKeyIndex, rowIndex, realmGet$companyKey, false);
        }
        String realmGet$group = ((ReservedRealmProxyInterface)object).realmGet$group();
        if (realmGet$group != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIndex, rowIndex, realmGet$group, false);
        }
        String realmGet$service = ((ReservedRealmProxyInterface)object).realmGet$service();
        if (realmGet$service != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceIndex, rowIndex, realmGet$service, false);
        }
        String realmGet$ticketNumber = ((ReservedRealmProxyInterface)object).realmGet$ticketNumber();
        if (realmGet$ticketNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ticketNumberIndex, rowIndex, realmGet$ticketNumber, false);
        }
        String realmGet$locator = ((ReservedRealmProxyInterface)object).realmGet$locator();
        if (realmGet$locator != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.locatorIndex, rowIndex, realmGet$locator, false);
        }
        // Null Double values are skipped like null text.
        Double realmGet$commission = ((ReservedRealmProxyInterface)object).realmGet$commission();
        if (realmGet$commission != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.commissionIndex, rowIndex, realmGet$commission, false);
        }
        Double realmGet$price = ((ReservedRealmProxyInterface)object).realmGet$price();
        if (realmGet$price != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.priceIndex, rowIndex, realmGet$price, false);
        }
        String realmGet$seatTravelType = ((ReservedRealmProxyInterface)object).realmGet$seatTravelType();
        if (realmGet$seatTravelType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.seatTravelTypeIndex, rowIndex, realmGet$seatTravelType, false);
        }
        String realmGet$bpeLink = ((ReservedRealmProxyInterface)object).realmGet$bpeLink();
        if (realmGet$bpeLink != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bpeLinkIndex, rowIndex, realmGet$bpeLink, false);
        }
        // easyBoarding is a primitive and is always written.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.easyBoardingIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$easyBoarding(), false);

        // A null list skips linking entirely; the new row's link list is left empty.
        RealmList<BarCode> barCodesList = ((ReservedRealmProxyInterface) object).realmGet$barCodes();
        if (barCodesList != null) {
            // The link view is fetched once per row and each child's row index is appended to it.
            long barCodesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.barCodesIndex, rowIndex);
            for (BarCode barCodesItem : barCodesList) {
                // A child seen earlier in this operation reuses its cached row index; otherwise
                // BarCodeRealmProxy.insert stores it and returns the index.
                Long cacheItemIndexbarCodes = cache.get(barCodesItem);
                if (cacheItemIndexbarCodes == null) {
                    cacheItemIndexbarCodes = BarCodeRealmProxy.insert(realm, barCodesItem, cache);
                }
                // Children are linked in iteration order; a child appearing twice in the list is
                // linked twice, to one row.
                LinkView.nativeAdd(barCodesNativeLinkViewPtr, cacheItemIndexbarCodes);
            }
        }

        // Disclaimers follow the same link procedure with DisclaimerRealmProxy.insert.
        RealmList<Disclaimer> disclaimersList = ((ReservedRealmProxyInterface) object).realmGet$disclaimers();
        if (disclaimersList != null) {
            long disclaimersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.disclaimersIndex, rowIndex);
            for (Disclaimer disclaimersItem : disclaimersList) {
                Long cacheItemIndexdisclaimers = cache.get(disclaimersItem);
                if (cacheItemIndexdisclaimers == null) {
                    cacheItemIndexdisclaimers = DisclaimerRealmProxy.insert(realm, disclaimersItem, cache);
                }
                LinkView.nativeAdd(disclaimersNativeLinkViewPtr, cacheItemIndexdisclaimers);
            }
        }

        // purchaseInsurance is written unconditionally, like the other boolean.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.purchaseInsuranceIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$purchaseInsurance(), false);
        // Remaining optional text columns: written only when non-null.
        String realmGet$cpf = ((ReservedRealmProxyInterface)object).realmGet$cpf();
        if (realmGet$cpf != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cpfIndex, rowIndex, realmGet$cpf, false);
        }
        String realmGet$birthdate = ((ReservedRealmProxyInterface)object).realmGet$birthdate();
        if (realmGet$birthdate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.birthdateIndex, rowIndex, realmGet$birthdate, false);
        }
        String realmGet$status = ((ReservedRealmProxyInterface)object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        }
        String realmGet$line = ((ReservedRealmProxyInterface)object).realmGet$line();
        if (realmGet$line != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lineIndex, rowIndex, realmGet$line, false);
        }
        String realmGet$companyName = ((ReservedRealmProxyInterface)object).realmGet$companyName();
        if (realmGet$companyName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.companyNameIndex, rowIndex, realmGet$companyName, false);
        }
        String realmGet$platform = ((ReservedRealmProxyInterface)object).realmGet$platform();
        if (realmGet$platform != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.platformIndex, rowIndex, realmGet$platform, false);
        }
        String realmGet$seatType = ((ReservedRealmProxyInterface)object).realmGet$seatType();
        if (realmGet$seatType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.seatTypeIndex, rowIndex, realmGet$seatType, false);
        }
        String realmGet$bpeNumber = ((ReservedRealmProxyInterface)object).realmGet$bpeNumber();
        if (realmGet$bpeNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bpeNumberIndex, rowIndex, realmGet$bpeNumber, false);
        }
        // Returns the row index, the same value stored in the cache for object.
        return rowIndex;
    }

    /**
     * Bulk variant of insert: table, column info and primary key column are looked up once, then
     * each object from the iterator is inserted with the same rules; nothing is returned.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Reserved.class);
        long tableNativePtr = table.getNativePtr();
        ReservedColumnInfo columnInfo = (ReservedColumnInfo) realm.schema.getColumnInfo(Reserved.class);
        long pkColumnIndex = table.getPrimaryKey();
        Reserved object = null;
        while (objects.hasNext()) {
            object = (Reserved) objects.next();
            // Objects already in the cache, such as one repeated in the iterator or inserted
            // earlier as another object's child, are skipped rather than inserted twice.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of this Realm's file is only recorded with its row index so
                    // later children can link to it.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Key lookup and duplicate handling match the single-object insert.
                Object primaryKeyValue = ((ReservedRealmProxyInterface) object).realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ReservedRealmProxyInterface)object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((ReservedRealmProxyInterface)object).realmGet$id());
                } else {
                    // An existing key is handed to throwDuplicatePrimaryKeyException; objects
                    // processed earlier in the loop are not affected by this.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached as soon as the row exists, before any field or list is written.
                cache.put(object, rowIndex);
                String realmGet$passengerName = ((ReservedRealmProxyInterface)object).realmGet$passengerName();
                if (realmGet$passengerName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.passengerNameIndex, rowIndex, realmGet$passengerName, false);
                }
                String realmGet$document = ((ReservedRealmProxyInterface)object).realmGet$document();
                if (realmGet$document != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.documentIndex, rowIndex, realmGet$document, false);
                }
                String realmGet$departureDate = ((ReservedRealmProxyInterface)object).realmGet$departureDate();
                if (realmGet$departureDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.departureDateIndex, rowIndex, realmGet$departureDate, false);
                }
                String realmGet$arrivalDate = ((ReservedRealmProxyInterface)object).realmGet$arrivalDate();
                if (realmGet$arrivalDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.arrivalDateIndex, rowIndex, realmGet$arrivalDate, false);
                }
                String realmGet$date = ((ReservedRealmProxyInterface)object).realmGet$date();
                if (realmGet$date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dateIndex, rowIndex, realmGet$date, false);
                }
                String realmGet$seatNumber = ((ReservedRealmProxyInterface)object).realmGet$seatNumber();
                if (realmGet$seatNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.seatNumberIndex, rowIndex, realmGet$seatNumber, false);
                }
                // Primitives are always written; the text and Double values around them only when
                // non-null.
                Table.nativeSetLong(tableNativePtr, columnInfo.originIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$origin(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.destinationIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$destination(), false);
                String realmGet$companyKey = ((ReservedRealmProxyInterface)object).realmGet$companyKey();
                if (realmGet$companyKey != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.companyKeyIndex, rowIndex, realmGet$companyKey, false);
                }
                String realmGet$group = ((ReservedRealmProxyInterface)object).realmGet$group();
                if (realmGet$group != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupIndex, rowIndex, realmGet$group, false);
                }
                String realmGet$service = ((ReservedRealmProxyInterface)object).realmGet$service();
                if (realmGet$service != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serviceIndex, rowIndex, realmGet$service, false);
                }
                String realmGet$ticketNumber = ((ReservedRealmProxyInterface)object).realmGet$ticketNumber();
                if (realmGet$ticketNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ticketNumberIndex, rowIndex, realmGet$ticketNumber, false);
                }
                String realmGet$locator = ((ReservedRealmProxyInterface)object).realmGet$locator();
                if (realmGet$locator != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.locatorIndex, rowIndex, realmGet$locator, false);
                }
                Double realmGet$commission = ((ReservedRealmProxyInterface)object).realmGet$commission();
                if (realmGet$commission != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.commissionIndex, rowIndex, realmGet$commission, false);
                }
                Double realmGet$price = ((ReservedRealmProxyInterface)object).realmGet$price();
                if (realmGet$price != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.priceIndex, rowIndex, realmGet$price, false);
                }
                String realmGet$seatTravelType = ((ReservedRealmProxyInterface)object).realmGet$seatTravelType();
                if (realmGet$seatTravelType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.seatTravelTypeIndex, rowIndex, realmGet$seatTravelType, false);
                }
                String realmGet$bpeLink = ((ReservedRealmProxyInterface)object).realmGet$bpeLink();
                if (realmGet$bpeLink != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bpeLinkIndex, rowIndex, realmGet$bpeLink, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.easyBoardingIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$easyBoarding(), false);

                RealmList<BarCode> barCodesList = ((ReservedRealmProxyInterface) object).realmGet$barCodes();
                if (barCodesList != null) {
                    // List links for the new row are appended without clearing, since the row was
                    // just created.
                    long barCodesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.barCodesIndex, rowIndex);
                    for (BarCode barCodesItem : barCodesList) {
                        Long cacheItemIndexbarCodes = cache.get(barCodesItem);
                        if (cacheItemIndexbarCodes == null) {
                            cacheItemIndexbarCodes = BarCodeRealmProxy.insert(realm, barCodesItem, cache);
                        }
                        LinkView.nativeAdd(barCodesNativeLinkViewPtr, cacheItemIndexbarCodes);
                    }
                }

                RealmList<Disclaimer> disclaimersList = ((ReservedRealmProxyInterface) object).realmGet$disclaimers();
                if (disclaimersList != null) {
                    long disclaimersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.disclaimersIndex, rowIndex);
                    // Disclaimer children: cached index or a fresh DisclaimerRealmProxy.insert,
                    // then linked.
                    for (Disclaimer disclaimersItem : disclaimersList) {
                        Long cacheItemIndexdisclaimers = cache.get(disclaimersItem);
                        if (cacheItemIndexdisclaimers == null) {
                            cacheItemIndexdisclaimers = DisclaimerRealmProxy.insert(realm, disclaimersItem, cache);
                        }
                        LinkView.nativeAdd(disclaimersNativeLinkViewPtr, cacheItemIndexdisclaimers);
                    }
                }

                // purchaseInsurance is written for every inserted object.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.purchaseInsuranceIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$purchaseInsurance(), false);
                String realmGet$cpf = ((ReservedRealmProxyInterface)object).realmGet$cpf();
                if (realmGet$cpf != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.cpfIndex, rowIndex, realmGet$cpf, false);
                }
                String realmGet$birthdate = ((ReservedRealmProxyInterface)object).realmGet$birthdate();
                if (realmGet$birthdate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.birthdateIndex, rowIndex, realmGet$birthdate, false);
                }
                String realmGet$status = ((ReservedRealmProxyInterface)object).realmGet$status();
                if (realmGet$status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
                }
                String realmGet$line = ((ReservedRealmProxyInterface)object).realmGet$line();
                if (realmGet$line != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lineIndex, rowIndex, realmGet$line, false);
                }
                String realmGet$companyName = ((ReservedRealmProxyInterface)object).realmGet$companyName();
                if (realmGet$companyName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.companyNameIndex, rowIndex, realmGet$companyName, false);
                }
                String realmGet$platform = ((ReservedRealmProxyInterface)object).realmGet$platform();
                if (realmGet$platform != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.platformIndex, rowIndex, realmGet$platform, false);
                }
                String realmGet$seatType = ((ReservedRealmProxyInterface)object).realmGet$seatType();
                if (realmGet$seatType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.seatTypeIndex, rowIndex, realmGet$seatType, false);
                }
                String realmGet$bpeNumber = ((ReservedRealmProxyInterface)object).realmGet$bpeNumber();
                if (realmGet$bpeNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bpeNumberIndex, rowIndex, realmGet$bpeNumber, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same key is overwritten instead of rejected, and
     * every column is written, nulls included; returns the row index.
     */
    public static long insertOrUpdate(Realm realm, Reserved object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Reserved.class);
        long tableNativePtr = table.getNativePtr();
        ReservedColumnInfo columnInfo = (ReservedColumnInfo) realm.schema.getColumnInfo(Reserved.class);
        long pkColumnIndex = table.getPrimaryKey();
        Object primaryKeyValue = ((ReservedRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ReservedRealmProxyInterface)object).realmGet$id());
        }
        // Only a missing key creates a row; a match is reused as is.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((ReservedRealmProxyInterface)object).realmGet$id());
        }
        // Cached before the fields are written, so later references to this object reuse the row.
        cache.put(object, rowIndex);
        String realmGet$passengerName = ((ReservedRealmProxyInterface)object).realmGet$passengerName();
        if (realmGet$passengerName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.passengerNameIndex, rowIndex, realmGet$passengerName, false);
        } else {
            // Null text writes an explicit null, so a stale value in a reused row does not
            // survive. Example: row 5 holds passengerName "A", the object holds null, and
            // afterwards the cell is null.
            Table.nativeSetNull(tableNativePtr, columnInfo.passengerNameIndex, rowIndex, false);
        }
        String realmGet$document = ((ReservedRealmProxyInterface)object).realmGet$document();
        if (realmGet$document != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.documentIndex, rowIndex, realmGet$document, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.documentIndex, rowIndex, false);
        }
        String realmGet$departureDate = ((ReservedRealmProxyInterface)object).realmGet$departureDate();
        if (realmGet$departureDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.departureDateIndex, rowIndex, realmGet$departureDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.departureDateIndex, rowIndex, false);
        }
        String realmGet$arrivalDate = ((ReservedRealmProxyInterface)object).realmGet$arrivalDate();
        if (realmGet$arrivalDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.arrivalDateIndex, rowIndex, realmGet$arrivalDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.arrivalDateIndex, rowIndex, false);
        }
        String realmGet$date = ((ReservedRealmProxyInterface)object).realmGet$date();
        if (realmGet$date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dateIndex, rowIndex, realmGet$date, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dateIndex, rowIndex, false);
        }
        String realmGet$seatNumber = ((ReservedRealmProxyInterface)object).realmGet$seatNumber();
        if (realmGet$seatNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.seatNumberIndex, rowIndex, realmGet$seatNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.seatNumberIndex, rowIndex, false);
        }
        // Primitives overwrite whatever was stored.
        Table.nativeSetLong(tableNativePtr, columnInfo.originIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$origin(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.destinationIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$destination(), false);
        String realmGet$companyKey = ((ReservedRealmProxyInterface)object).realmGet$companyKey();
        if (realmGet$companyKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.companyKeyIndex, rowIndex, realmGet$companyKey, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.companyKeyIndex, rowIndex, false);
        }
        String realmGet$group = ((ReservedRealmProxyInterface)object).realmGet$group();
        if (realmGet$group != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIndex, rowIndex, realmGet$group, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupIndex, rowIndex, false);
        }
        String realmGet$service = ((ReservedRealmProxyInterface)object).realmGet$service();
        if (realmGet$service != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceIndex, rowIndex, realmGet$service, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serviceIndex, rowIndex, false);
        }
        String realmGet$ticketNumber = ((ReservedRealmProxyInterface)object).realmGet$ticketNumber();
        if (realmGet$ticketNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ticketNumberIndex, rowIndex, realmGet$ticketNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ticketNumberIndex, rowIndex, false);
        }
        String realmGet$locator = ((ReservedRealmProxyInterface)object).realmGet$locator();
        if (realmGet$locator != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.locatorIndex, rowIndex, realmGet$locator, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.locatorIndex, rowIndex, false);
        }
        Double realmGet$commission = ((ReservedRealmProxyInterface)object).realmGet$commission();
        if (realmGet$commission != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.commissionIndex, rowIndex, realmGet$commission, false);
        } else {
            // A null commission clears the stored number rather than keeping it.
            Table.nativeSetNull(tableNativePtr, columnInfo.commissionIndex, rowIndex, false);
        }
        Double realmGet$price = ((ReservedRealmProxyInterface)object).realmGet$price();
        if (realmGet$price != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.priceIndex, rowIndex, realmGet$price, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.priceIndex, rowIndex, false);
        }
        String realmGet$seatTravelType = ((ReservedRealmProxyInterface)object).realmGet$seatTravelType();
        if (realmGet$seatTravelType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.seatTravelTypeIndex, rowIndex, realmGet$seatTravelType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.seatTravelTypeIndex, rowIndex, false);
        }
        String realmGet$bpeLink = ((ReservedRealmProxyInterface)object).realmGet$bpeLink();
        if (realmGet$bpeLink != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bpeLinkIndex, rowIndex, realmGet$bpeLink, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.bpeLinkIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.easyBoardingIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$easyBoarding(), false);

        // The link list is cleared before relinking because the row may already hold links from
        // earlier writes.
        long barCodesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.barCodesIndex, rowIndex);
        LinkView.nativeClear(barCodesNativeLinkViewPtr);
        RealmList<BarCode> barCodesList = ((ReservedRealmProxyInterface) object).realmGet$barCodes();
        // A null source list leaves the cleared links empty.
        if (barCodesList != null) {
            for (BarCode barCodesItem : barCodesList) {
                Long cacheItemIndexbarCodes = cache.get(barCodesItem);
                if (cacheItemIndexbarCodes == null) {
                    // Children go through BarCodeRealmProxy.insertOrUpdate, so the same
                    // overwrite-or-create rule applies to them.
                    cacheItemIndexbarCodes = BarCodeRealmProxy.insertOrUpdate(realm, barCodesItem, cache);
                }
                LinkView.nativeAdd(barCodesNativeLinkViewPtr, cacheItemIndexbarCodes);
            }
        }

        // Disclaimers are cleared and rebuilt in the same way.
        long disclaimersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.disclaimersIndex, rowIndex);
        LinkView.nativeClear(disclaimersNativeLinkViewPtr);
        RealmList<Disclaimer> disclaimersList = ((ReservedRealmProxyInterface) object).realmGet$disclaimers();
        if (disclaimersList != null) {
            for (Disclaimer disclaimersItem : disclaimersList) {
                Long cacheItemIndexdisclaimers = cache.get(disclaimersItem);
                if (cacheItemIndexdisclaimers == null) {
                    cacheItemIndexdisclaimers = DisclaimerRealmProxy.insertOrUpdate(realm, disclaimersItem, cache);
                }
                LinkView.nativeAdd(disclaimersNativeLinkViewPtr, cacheItemIndexdisclaimers);
            }
        }

        // purchaseInsurance overwrites the stored flag.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.purchaseInsuranceIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$purchaseInsurance(), false);
        String realmGet$cpf = ((ReservedRealmProxyInterface)object).realmGet$cpf();
        if (realmGet$cpf != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cpfIndex, rowIndex, realmGet$cpf, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cpfIndex, rowIndex, false);
        }
        String realmGet$birthdate = ((ReservedRealmProxyInterface)object).realmGet$birthdate();
        if (realmGet$birthdate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.birthdateIndex, rowIndex, realmGet$birthdate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.birthdateIndex, rowIndex, false);
        }
        String realmGet$status = ((ReservedRealmProxyInterface)object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
        }
        String realmGet$line = ((ReservedRealmProxyInterface)object).realmGet$line();
        if (realmGet$line != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lineIndex, rowIndex, realmGet$line, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lineIndex, rowIndex, false);
        }
        String realmGet$companyName = ((ReservedRealmProxyInterface)object).realmGet$companyName();
        if (realmGet$companyName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.companyNameIndex, rowIndex, realmGet$companyName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.companyNameIndex, rowIndex, false);
        }
        String realmGet$platform = ((ReservedRealmProxyInterface)object).realmGet$platform();
        if (realmGet$platform != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.platformIndex, rowIndex, realmGet$platform, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.platformIndex, rowIndex, false);
        }
        String realmGet$seatType = ((ReservedRealmProxyInterface)object).realmGet$seatType();
        if (realmGet$seatType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.seatTypeIndex, rowIndex, realmGet$seatType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.seatTypeIndex, rowIndex, false);
        }
        String realmGet$bpeNumber = ((ReservedRealmProxyInterface)object).realmGet$bpeNumber();
        if (realmGet$bpeNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bpeNumberIndex, rowIndex, realmGet$bpeNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.bpeNumberIndex, rowIndex, false);
        }
        // Returns the row index that was reused or created.
        return rowIndex;
    }

    /**
     * Bulk variant of insertOrUpdate: lookups hoisted out of the loop, then each uncached object
     * overwrites or creates its row with nulls written and lists rebuilt.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Reserved.class);
        long tableNativePtr = table.getNativePtr();
        ReservedColumnInfo columnInfo = (ReservedColumnInfo) realm.schema.getColumnInfo(Reserved.class);
        long pkColumnIndex = table.getPrimaryKey();
        Reserved object = null;
        while (objects.hasNext()) {
            object = (Reserved) objects.next();
            // Cached objects are skipped, so an object repeated in the iterator is written once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects of this file are only recorded with their current row index.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                Object primaryKeyValue = ((ReservedRealmProxyInterface) object).realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ReservedRealmProxyInterface)object).realmGet$id());
                }
                // Missing key only: create the row; an existing one is reused.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((ReservedRealmProxyInterface)object).realmGet$id());
                }
                cache.put(object, rowIndex);
                String realmGet$passengerName = ((ReservedRealmProxyInterface)object).realmGet$passengerName();
                if (realmGet$passengerName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.passengerNameIndex, rowIndex, realmGet$passengerName, false);
                } else {
                    // Explicit nulls here clear stale values in reused rows.
                    Table.nativeSetNull(tableNativePtr, columnInfo.passengerNameIndex, rowIndex, false);
                }
                String realmGet$document = ((ReservedRealmProxyInterface)object).realmGet$document();
                if (realmGet$document != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.documentIndex, rowIndex, realmGet$document, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.documentIndex, rowIndex, false);
                }
                String realmGet$departureDate = ((ReservedRealmProxyInterface)object).realmGet$departureDate();
                if (realmGet$departureDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.departureDateIndex, rowIndex, realmGet$departureDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.departureDateIndex, rowIndex, false);
                }
                String realmGet$arrivalDate = ((ReservedRealmProxyInterface)object).realmGet$arrivalDate();
                if (realmGet$arrivalDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.arrivalDateIndex, rowIndex, realmGet$arrivalDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.arrivalDateIndex, rowIndex, false);
                }
                String realmGet$date = ((ReservedRealmProxyInterface)object).realmGet$date();
                if (realmGet$date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dateIndex, rowIndex, realmGet$date, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dateIndex, rowIndex, false);
                }
                String realmGet$seatNumber = ((ReservedRealmProxyInterface)object).realmGet$seatNumber();
                if (realmGet$seatNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.seatNumberIndex, rowIndex, realmGet$seatNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.seatNumberIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.originIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$origin(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.destinationIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$destination(), false);
                String realmGet$companyKey = ((ReservedRealmProxyInterface)object).realmGet$companyKey();
                if (realmGet$companyKey != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.companyKeyIndex, rowIndex, realmGet$companyKey, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.companyKeyIndex, rowIndex, false);
                }
                String realmGet$group = ((ReservedRealmProxyInterface)object).realmGet$group();
                if (realmGet$group != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupIndex, rowIndex, realmGet$group, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupIndex, rowIndex, false);
                }
                String realmGet$service = ((ReservedRealmProxyInterface)object).realmGet$service();
                if (realmGet$service != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serviceIndex, rowIndex, realmGet$service, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.serviceIndex, rowIndex, false);
                }
                String realmGet$ticketNumber = ((ReservedRealmProxyInterface)object).realmGet$ticketNumber();
                if (realmGet$ticketNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ticketNumberIndex, rowIndex, realmGet$ticketNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ticketNumberIndex, rowIndex, false);
                }
                String realmGet$locator = ((ReservedRealmProxyInterface)object).realmGet$locator();
                if (realmGet$locator != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.locatorIndex, rowIndex, realmGet$locator, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.locatorIndex, rowIndex, false);
                }
                Double realmGet$commission = ((ReservedRealmProxyInterface)object).realmGet$commission();
                if (realmGet$commission != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.commissionIndex, rowIndex, realmGet$commission, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.commissionIndex, rowIndex, false);
                }
                Double realmGet$price = ((ReservedRealmProxyInterface)object).realmGet$price();
                if (realmGet$price != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.priceIndex, rowIndex, realmGet$price, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.priceIndex, rowIndex, false);
                }
                String realmGet$seatTravelType = ((ReservedRealmProxyInterface)object).realmGet$seatTravelType();
                if (realmGet$seatTravelType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.seatTravelTypeIndex, rowIndex, realmGet$seatTravelType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.seatTravelTypeIndex, rowIndex, false);
                }
                String realmGet$bpeLink = ((ReservedRealmProxyInterface)object).realmGet$bpeLink();
                if (realmGet$bpeLink != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bpeLinkIndex, rowIndex, realmGet$bpeLink, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.bpeLinkIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.easyBoardingIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$easyBoarding(), false);

                // Clear then relink, because a reused row may carry links from an earlier write.
                long barCodesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.barCodesIndex, rowIndex);
                LinkView.nativeClear(barCodesNativeLinkViewPtr);
                RealmList<BarCode> barCodesList = ((ReservedRealmProxyInterface) object).realmGet$barCodes();
                if (barCodesList != null) {
                    for (BarCode barCodesItem : barCodesList) {
                        Long cacheItemIndexbarCodes = cache.get(barCodesItem);
                        if (cacheItemIndexbarCodes == null) {
                            // Children follow the overwrite-or-create rule as well.
                            cacheItemIndexbarCodes = BarCodeRealmProxy.insertOrUpdate(realm, barCodesItem, cache);
                        }
                        LinkView.nativeAdd(barCodesNativeLinkViewPtr, cacheItemIndexbarCodes);
                    }
                }

                long disclaimersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.disclaimersIndex, rowIndex);
                LinkView.nativeClear(disclaimersNativeLinkViewPtr);
                RealmList<Disclaimer> disclaimersList = ((ReservedRealmProxyInterface) object).realmGet$disclaimers();
                if (disclaimersList != null) {
                    for (Disclaimer disclaimersItem : disclaimersList) {
                        Long cacheItemIndexdisclaimers = cache.get(disclaimersItem);
                        if (cacheItemIndexdisclaimers == null) {
                            cacheItemIndexdisclaimers = DisclaimerRealmProxy.insertOrUpdate(realm, disclaimersItem, cache);
                        }
                        LinkView.nativeAdd(disclaimersNativeLinkViewPtr, cacheItemIndexdisclaimers);
                    }
                }

                // purchaseInsurance overwrites the stored flag for each object.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.purchaseInsuranceIndex, rowIndex, ((ReservedRealmProxyInterface)object).realmGet$purchaseInsurance(), false);
                String realmGet$cpf = ((ReservedRealmProxyInterface)object).realmGet$cpf();
                if (realmGet$cpf != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.cpfIndex, rowIndex, realmGet$cpf, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.cpfIndex, rowIndex, false);
                }
                String realmGet$birthdate = ((ReservedRealmProxyInterface)object).realmGet$birthdate();
                if (realmGet$birthdate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.birthdateIndex, rowIndex, realmGet$birthdate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.birthdateIndex, rowIndex, false);
                }
                String realmGet$status = ((ReservedRealmProxyInterface)object).realmGet$status();
                if (realmGet$status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
                }
                String realmGet$line = ((ReservedRealmProxyInterface)object).realmGet$line();
                if (realmGet$line != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lineIndex, rowIndex, realmGet$line, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lineIndex, rowIndex, false);
                }
                String realmGet$companyName = ((ReservedRealmProxyInterface)object).realmGet$companyName();
                if (realmGet$companyName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.companyNameIndex, rowIndex, realmGet$companyName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.companyNameIndex, rowIndex, false);
                }
                String realmGet$platform = ((ReservedRealmProxyInterface)object).realmGet$platform();
                if (realmGet$platform != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.platformIndex, rowIndex, realmGet$platform, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.platformIndex, rowIndex, false);
                }
                String realmGet$seatType = ((ReservedRealmProxyInterface)object).realmGet$seatType();
                if (realmGet$seatType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.seatTypeIndex, rowIndex, realmGet$seatType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.seatTypeIndex, rowIndex, false);
                }
                String realmGet$bpeNumber = ((ReservedRealmProxyInterface)object).realmGet$bpeNumber();
                if (realmGet$bpeNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bpeNumberIndex, rowIndex, realmGet$bpeNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.bpeNumberIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Makes an unmanaged copy of a managed Reserved down to maxDepth list levels, sharing one copy
     * per source object through the cache; returns null above maxDepth or for a null input.
     */
    public static Reserved createDetachedCopy(Reserved realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth counts list levels from the root; a call above maxDepth or with null yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records, per source object, the copy and the shallowest depth it was filled
        // at.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Reserved unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already filled at this depth or shallower, so it holds at least as many levels;
                // reuse it unchanged.
                return (Reserved)cachedObject.object;
            }
            // Example with maxDepth 2: an object first reached at depth 2 gets null lists; reached
            // again at depth 1, its cached minDepth 2 is greater, so the same copy is refilled
            // with one more level and its minDepth becomes 1.
            unmanagedObject = (Reserved)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // New plain Reserved, cached before its fields are filled so references back to
            // realmObject return this same copy. Its setters, realmSet$id included, are Reserved's
            // own, so the key copy below is not refused as on a proxy.
            unmanagedObject = new Reserved();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$id(((ReservedRealmProxyInterface) realmObject).realmGet$id());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$passengerName(((ReservedRealmProxyInterface) realmObject).realmGet$passengerName());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$document(((ReservedRealmProxyInterface) realmObject).realmGet$document());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$departureDate(((ReservedRealmProxyInterface) realmObject).realmGet$departureDate());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$arrivalDate(((ReservedRealmProxyInterface) realmObject).realmGet$arrivalDate());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$date(((ReservedRealmProxyInterface) realmObject).realmGet$date());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$seatNumber(((ReservedRealmProxyInterface) realmObject).realmGet$seatNumber());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$origin(((ReservedRealmProxyInterface) realmObject).realmGet$origin());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$destination(((ReservedRealmProxyInterface) realmObject).realmGet$destination());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$companyKey(((ReservedRealmProxyInterface) realmObject).realmGet$companyKey());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$group(((ReservedRealmProxyInterface) realmObject).realmGet$group());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$service(((ReservedRealmProxyInterface) realmObject).realmGet$service());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$ticketNumber(((ReservedRealmProxyInterface) realmObject).realmGet$ticketNumber());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$locator(((ReservedRealmProxyInterface) realmObject).realmGet$locator());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$commission(((ReservedRealmProxyInterface) realmObject).realmGet$commission());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$price(((ReservedRealmProxyInterface) realmObject).realmGet$price());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$seatTravelType(((ReservedRealmProxyInterface) realmObject).realmGet$seatTravelType());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$bpeLink(((ReservedRealmProxyInterface) realmObject).realmGet$bpeLink());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$easyBoarding(((ReservedRealmProxyInterface) realmObject).realmGet$easyBoarding());

        // Deep copy of barCodes
        if (currentDepth == maxDepth) {
            ((ReservedRealmProxyInterface) unmanagedObject).realmSet$barCodes(null);
        } else {
            // Below maxDepth the list is copied element by element at the next depth; at maxDepth
            // the copy gets a null list instead of an empty one.
            RealmList<BarCode> managedbarCodesList = ((ReservedRealmProxyInterface) realmObject).realmGet$barCodes();
            // Attached to the copy before it is filled; elements are appended in the managed
            // list's order.
            RealmList<BarCode> unmanagedbarCodesList = new RealmList<BarCode>();
            ((ReservedRealmProxyInterface) unmanagedObject).realmSet$barCodes(unmanagedbarCodesList);
            // Example: copying the root with maxDepth 1 gives its BarCode copies depth 1, so any
            // lists they have come out null.
            int nextDepth = currentDepth + 1;
            // size is read once, as the managed list is not modified during the loop.
            int size = managedbarCodesList.size();
            for (int i = 0; i < size; i++) {
                // Shares the same cache, so a BarCode reached from two parents maps to one copy.
                BarCode item = BarCodeRealmProxy.createDetachedCopy(managedbarCodesList.get(i), nextDepth, maxDepth, cache);
                unmanagedbarCodesList.add(item);
            }
        }

        // Deep copy of disclaimers
        if (currentDepth == maxDepth) {
            ((ReservedRealmProxyInterface) unmanagedObject).realmSet$disclaimers(null);
        } else {
            // Disclaimers are detached the same way, at the same next depth.
            RealmList<Disclaimer> manageddisclaimersList = ((ReservedRealmProxyInterface) realmObject).realmGet$disclaimers();
            RealmList<Disclaimer> unmanageddisclaimersList = new RealmList<Disclaimer>();
            ((ReservedRealmProxyInterface) unmanagedObject).realmSet$disclaimers(unmanageddisclaimersList);
            int nextDepth = currentDepth + 1;
            int size = manageddisclaimersList.size();
            for (int i = 0; i < size; i++) {
                Disclaimer item = DisclaimerRealmProxy.createDetachedCopy(manageddisclaimersList.get(i), nextDepth, maxDepth, cache);
                unmanageddisclaimersList.add(item);
            }
        }

        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$purchaseInsurance(((ReservedRealmProxyInterface) realmObject).realmGet$purchaseInsurance());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$cpf(((ReservedRealmProxyInterface) realmObject).realmGet$cpf());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$birthdate(((ReservedRealmProxyInterface) realmObject).realmGet$birthdate());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$status(((ReservedRealmProxyInterface) realmObject).realmGet$status());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$line(((ReservedRealmProxyInterface) realmObject).realmGet$line());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$companyName(((ReservedRealmProxyInterface) realmObject).realmGet$companyName());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$platform(((ReservedRealmProxyInterface) realmObject).realmGet$platform());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$seatType(((ReservedRealmProxyInterface) realmObject).realmGet$seatType());
        ((ReservedRealmProxyInterface) unmanagedObject).realmSet$bpeNumber(((ReservedRealmProxyInterface) realmObject).realmGet$bpeNumber());

        // Returns the unmanaged copy, also held in the cache under realmObject.
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject with newObject's values, replacing
     * both lists; id is left as is because it is what matched the row. Children are always passed
     * to copyOrUpdate with update true.
     */
    static Reserved update(Realm realm, Reserved realmObject, Reserved newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((ReservedRealmProxyInterface) realmObject).realmSet$passengerName(((ReservedRealmProxyInterface) newObject).realmGet$passengerName());
        ((ReservedRealmProxyInterface) realmObject).realmSet$document(((ReservedRealmProxyInterface) newObject).realmGet$document());
        ((ReservedRealmProxyInterface) realmObject).realmSet$departureDate(((ReservedRealmProxyInterface) newObject).realmGet$departureDate());
        ((ReservedRealmProxyInterface) realmObject).realmSet$arrivalDate(((ReservedRealmProxyInterface) newObject).realmGet$arrivalDate());
        ((ReservedRealmProxyInterface) realmObject).realmSet$date(((ReservedRealmProxyInterface) newObject).realmGet$date());
        ((ReservedRealmProxyInterface) realmObject).realmSet$seatNumber(((ReservedRealmProxyInterface) newObject).realmGet$seatNumber());
        ((ReservedRealmProxyInterface) realmObject).realmSet$origin(((ReservedRealmProxyInterface) newObject).realmGet$origin());
        ((ReservedRealmProxyInterface) realmObject).realmSet$destination(((ReservedRealmProxyInterface) newObject).realmGet$destination());
        ((ReservedRealmProxyInterface) realmObject).realmSet$companyKey(((ReservedRealmProxyInterface) newObject).realmGet$companyKey());
        ((ReservedRealmProxyInterface) realmObject).realmSet$group(((ReservedRealmProxyInterface) newObject).realmGet$group());
        ((ReservedRealmProxyInterface) realmObject).realmSet$service(((ReservedRealmProxyInterface) newObject).realmGet$service());
        ((ReservedRealmProxyInterface) realmObject).realmSet$ticketNumber(((ReservedRealmProxyInterface) newObject).realmGet$ticketNumber());
        ((ReservedRealmProxyInterface) realmObject).realmSet$locator(((ReservedRealmProxyInterface) newObject).realmGet$locator());
        ((ReservedRealmProxyInterface) realmObject).realmSet$commission(((ReservedRealmProxyInterface) newObject).realmGet$commission());
        ((ReservedRealmProxyInterface) realmObject).realmSet$price(((ReservedRealmProxyInterface) newObject).realmGet$price());
        ((ReservedRealmProxyInterface) realmObject).realmSet$seatTravelType(((ReservedRealmProxyInterface) newObject).realmGet$seatTravelType());
        ((ReservedRealmProxyInterface) realmObject).realmSet$bpeLink(((ReservedRealmProxyInterface) newObject).realmGet$bpeLink());
        ((ReservedRealmProxyInterface) realmObject).realmSet$easyBoarding(((ReservedRealmProxyInterface) newObject).realmGet$easyBoarding());
        // Clearing before relinking means the stored list ends up exactly as newObject's, empty
        // when that list is null.
        RealmList<BarCode> barCodesList = ((ReservedRealmProxyInterface) newObject).realmGet$barCodes();
        RealmList<BarCode> barCodesRealmList = ((ReservedRealmProxyInterface) realmObject).realmGet$barCodes();
        barCodesRealmList.clear();
        if (barCodesList != null) {
            for (int i = 0; i < barCodesList.size(); i++) {
                BarCode barCodesItem = barCodesList.get(i);
                // A child already handled in this operation is reused from the cache.
                BarCode cachebarCodes = (BarCode) cache.get(barCodesItem);
                if (cachebarCodes != null) {
                    barCodesRealmList.add(cachebarCodes);
                } else {
                    // Other children are stored with update true regardless of how this call was
                    // reached.
                    barCodesRealmList.add(BarCodeRealmProxy.copyOrUpdate(realm, barCodesList.get(i), true, cache));
                }
            }
        }

        RealmList<Disclaimer> disclaimersList = ((ReservedRealmProxyInterface) newObject).realmGet$disclaimers();
        RealmList<Disclaimer> disclaimersRealmList = ((ReservedRealmProxyInterface) realmObject).realmGet$disclaimers();
        // Disclaimers are cleared and rebuilt in newObject's order.
        disclaimersRealmList.clear();
        if (disclaimersList != null) {
            for (int i = 0; i < disclaimersList.size(); i++) {
                Disclaimer disclaimersItem = disclaimersList.get(i);
                Disclaimer cachedisclaimers = (Disclaimer) cache.get(disclaimersItem);
                if (cachedisclaimers != null) {
                    disclaimersRealmList.add(cachedisclaimers);
                } else {
                    disclaimersRealmList.add(DisclaimerRealmProxy.copyOrUpdate(realm, disclaimersList.get(i), true, cache));
                }
            }
        }

        ((ReservedRealmProxyInterface) realmObject).realmSet$purchaseInsurance(((ReservedRealmProxyInterface) newObject).realmGet$purchaseInsurance());
        ((ReservedRealmProxyInterface) realmObject).realmSet$cpf(((ReservedRealmProxyInterface) newObject).realmGet$cpf());
        ((ReservedRealmProxyInterface) realmObject).realmSet$birthdate(((ReservedRealmProxyInterface) newObject).realmGet$birthdate());
        ((ReservedRealmProxyInterface) realmObject).realmSet$status(((ReservedRealmProxyInterface) newObject).realmGet$status());
        ((ReservedRealmProxyInterface) realmObject).realmSet$line(((ReservedRealmProxyInterface) newObject).realmGet$line());
        ((ReservedRealmProxyInterface) realmObject).realmSet$companyName(((ReservedRealmProxyInterface) newObject).realmGet$companyName());
        ((ReservedRealmProxyInterface) realmObject).realmSet$platform(((ReservedRealmProxyInterface) newObject).realmGet$platform());
        ((ReservedRealmProxyInterface) realmObject).realmSet$seatType(((ReservedRealmProxyInterface) newObject).realmGet$seatType());
        ((ReservedRealmProxyInterface) realmObject).realmSet$bpeNumber(((ReservedRealmProxyInterface) newObject).realmGet$bpeNumber());
        // Returns the same managed object it was given.
        return realmObject;
    }

    /**
     * Formats every field as {name:value} inside "Reserved = proxy[...]"; lists appear as their
     * type and size, e.g. {barCodes:RealmList<BarCode>[2]}, and null values as the word null.
     */
    @Override
    public String toString() {
        // An invalid object, for example one whose row was deleted, returns a fixed text instead
        // of throwing from the getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Reserved = proxy[");
        stringBuilder.append("{").append("id").append(":");
        // Each nullable getter is called twice, once for the test and once for the value.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("passengerName").append(":");
        stringBuilder.append(realmGet$passengerName() != null ? realmGet$passengerName() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("document").append(":");
        stringBuilder.append(realmGet$document() != null ? realmGet$document() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("departureDate").append(":");
        stringBuilder.append(realmGet$departureDate() != null ? realmGet$departureDate() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("arrivalDate").append(":");
        stringBuilder.append(realmGet$arrivalDate() != null ? realmGet$arrivalDate() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("date").append(":");
        stringBuilder.append(realmGet$date() != null ? realmGet$date() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("seatNumber").append(":");
        stringBuilder.append(realmGet$seatNumber() != null ? realmGet$seatNumber() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("origin").append(":");
        // Primitive fields are appended directly, since they cannot be null.
        stringBuilder.append(realmGet$origin());
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("destination").append(":");
        stringBuilder.append(realmGet$destination());
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("companyKey").append(":");
        stringBuilder.append(realmGet$companyKey() != null ? realmGet$companyKey() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("group").append(":");
        stringBuilder.append(realmGet$group() != null ? realmGet$group() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("service").append(":");
        stringBuilder.append(realmGet$service() != null ? realmGet$service() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("ticketNumber").append(":");
        stringBuilder.append(realmGet$ticketNumber() != null ? realmGet$ticketNumber() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("locator").append(":");
        stringBuilder.append(realmGet$locator() != null ? realmGet$locator() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("commission").append(":");
        stringBuilder.append(realmGet$commission() != null ? realmGet$commission() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("price").append(":");
        stringBuilder.append(realmGet$price() != null ? realmGet$price() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("seatTravelType").append(":");
        stringBuilder.append(realmGet$seatTravelType() != null ? realmGet$seatTravelType() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("bpeLink").append(":");
        stringBuilder.append(realmGet$bpeLink() != null ? realmGet$bpeLink() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("easyBoarding").append(":");
        stringBuilder.append(realmGet$easyBoarding());
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("barCodes").append(":");
        // Only the size is printed, so nested objects are never expanded.
        stringBuilder.append("RealmList<BarCode>[").append(realmGet$barCodes().size()).append("]");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("disclaimers").append(":");
        stringBuilder.append("RealmList<Disclaimer>[").append(realmGet$disclaimers().size()).append("]");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("purchaseInsurance").append(":");
        stringBuilder.append(realmGet$purchaseInsurance());
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("cpf").append(":");
        stringBuilder.append(realmGet$cpf() != null ? realmGet$cpf() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("birthdate").append(":");
        stringBuilder.append(realmGet$birthdate() != null ? realmGet$birthdate() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("status").append(":");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("line").append(":");
        stringBuilder.append(realmGet$line() != null ? realmGet$line() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("companyName").append(":");
        stringBuilder.append(realmGet$companyName() != null ? realmGet$companyName() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("platform").append(":");
        stringBuilder.append(realmGet$platform() != null ? realmGet$platform() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("seatType").append(":");
        stringBuilder.append(realmGet$seatType() != null ? realmGet$seatType() : "null");
        stringBuilder.append("}").append(",");
        stringBuilder.append("{").append("bpeNumber").append(":");
        stringBuilder.append(realmGet$bpeNumber() != null ? realmGet$bpeNumber() : "null");
        // The last field has no trailing comma.
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the state that copyOrUpdate, the insert helpers and the list setters read on other
     * objects to find their Realm and row; null before realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

}
