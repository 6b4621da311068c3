/*
 * Maps Operation objects onto rows of the class_Operation table and back. OperationRealmProxy
 * stands in for a managed Operation and reads and writes each field straight through its Row. The
 * static methods build the schema, check an opened file against it, bring data in from JSON or
 * from unmanaged objects, and take it out as detached copies. Each instance holds a ProxyState and
 * an OperationColumnInfo, which realm$injectObjectContext fills from the thread's
 * BaseRealm.objectContext, so callers set that context before constructing a proxy and clear it
 * afterwards. The copy, update, insert and JSON paths share an identity cache and hand every
 * Reserved list element to ReservedRealmProxy, so one source object ends up as one row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.fenrelix.android.payment.main.dto.Operation;
import com.fenrelix.android.payment.main.dto.Reserved;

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
 * Subclasses Operation so a managed instance can be passed wherever an Operation is expected; its
 * accessors read and write the backing row through proxyState and columnInfo rather than holding
 * values of its own.
 */
public class OperationRealmProxy extends Operation
    implements RealmObjectProxy, OperationRealmProxyInterface {

    /**
     * Holds the column index of each of the 16 Operation fields for one schema, so accessors and
     * the native insert paths can address cells by number instead of looking columns up by name on
     * every access.
     */
    static final class OperationColumnInfo extends ColumnInfo {
        /**
         * Each index is the position of the like-named column in class_Operation; Row accessors
         * and the static Table.native* calls take it as their column argument.
         */
        long operationIdIndex;
        long emailIndex;
        long originIndex;
        long finalDestinationIndex;
        long reservedSeatsGoIndex;
        long reservedSeatsBackIndex;
        long statusIndex;
        long totalValueIndex;
        long ticketValueIndex;
        long rateValueIndex;
        long confirmedValueIndex;
        long interestValueIndex;
        long interestPercentageIndex;
        long insuranceIndex;
        long easyBoardLinkIndex;
        long purchaseDateIndex;

        OperationColumnInfo(SharedRealm sharedRealm, Table table) {
            // The 16 passed to the base class matches the sixteen columns registered below and the
            // column count validateTable insists on; adding a field means raising all three
            // together.
            super(16);
            // Each call finds the named column in the live table with the stated type and returns
            // its index. The two LIST columns registered a few lines down are link lists whose
            // cells hold row indexes of Reserved rows rather than values.
            this.operationIdIndex = addColumnDetails(table, "operationId", RealmFieldType.INTEGER);
            this.emailIndex = addColumnDetails(table, "email", RealmFieldType.STRING);
            this.originIndex = addColumnDetails(table, "origin", RealmFieldType.INTEGER);
            this.finalDestinationIndex = addColumnDetails(table, "finalDestination", RealmFieldType.INTEGER);
            this.reservedSeatsGoIndex = addColumnDetails(table, "reservedSeatsGo", RealmFieldType.LIST);
            this.reservedSeatsBackIndex = addColumnDetails(table, "reservedSeatsBack", RealmFieldType.LIST);
            this.statusIndex = addColumnDetails(table, "status", RealmFieldType.STRING);
            this.totalValueIndex = addColumnDetails(table, "totalValue", RealmFieldType.DOUBLE);
            this.ticketValueIndex = addColumnDetails(table, "ticketValue", RealmFieldType.DOUBLE);
            this.rateValueIndex = addColumnDetails(table, "rateValue", RealmFieldType.DOUBLE);
            this.confirmedValueIndex = addColumnDetails(table, "confirmedValue", RealmFieldType.DOUBLE);
            this.interestValueIndex = addColumnDetails(table, "interestValue", RealmFieldType.DOUBLE);
            this.interestPercentageIndex = addColumnDetails(table, "interestPercentage", RealmFieldType.DOUBLE);
            this.insuranceIndex = addColumnDetails(table, "insurance", RealmFieldType.DOUBLE);
            this.easyBoardLinkIndex = addColumnDetails(table, "easyBoardLink", RealmFieldType.STRING);
            this.purchaseDateIndex = addColumnDetails(table, "purchaseDate", RealmFieldType.STRING);
        }

        /**
         * Copy constructor reached through copy(boolean): the base class takes the mutability
         * flag, then copy(src, this) brings over every index, so the new object starts as an exact
         * snapshot of src.
         */
        OperationColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new OperationColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final OperationColumnInfo src = (OperationColumnInfo) rawSrc;
            final OperationColumnInfo dst = (OperationColumnInfo) rawDst;
            dst.operationIdIndex = src.operationIdIndex;
            dst.emailIndex = src.emailIndex;
            dst.originIndex = src.originIndex;
            dst.finalDestinationIndex = src.finalDestinationIndex;
            dst.reservedSeatsGoIndex = src.reservedSeatsGoIndex;
            dst.reservedSeatsBackIndex = src.reservedSeatsBackIndex;
            dst.statusIndex = src.statusIndex;
            dst.totalValueIndex = src.totalValueIndex;
            dst.ticketValueIndex = src.ticketValueIndex;
            dst.rateValueIndex = src.rateValueIndex;
            dst.confirmedValueIndex = src.confirmedValueIndex;
            dst.interestValueIndex = src.interestValueIndex;
            dst.interestPercentageIndex = src.interestPercentageIndex;
            dst.insuranceIndex = src.insuranceIndex;
            dst.easyBoardLinkIndex = src.easyBoardLinkIndex;
            dst.purchaseDateIndex = src.purchaseDateIndex;
        }
    }

    /**
     * Field names in declaration order, handed out by getFieldNames; the order mirrors the columns
     * added in createRealmObjectSchema.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("operationId");
        fieldNames.add("email");
        fieldNames.add("origin");
        fieldNames.add("finalDestination");
        fieldNames.add("reservedSeatsGo");
        fieldNames.add("reservedSeatsBack");
        fieldNames.add("status");
        fieldNames.add("totalValue");
        fieldNames.add("ticketValue");
        fieldNames.add("rateValue");
        fieldNames.add("confirmedValue");
        fieldNames.add("interestValue");
        fieldNames.add("interestPercentage");
        fieldNames.add("insurance");
        fieldNames.add("easyBoardLink");
        fieldNames.add("purchaseDate");
        // The unmodifiable wrapper means callers of getFieldNames cannot add or remove names in
        // the one list every caller shares.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Assigned only in realm$injectObjectContext; every accessor reads its column index from here,
     * so an accessor called before injection fails with a NullPointerException.
     */
    private OperationColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; once set, it ties this proxy to one realm and one
     * row for its whole life, because injection refuses to run twice.
     */
    private ProxyState<Operation> proxyState;
    /**
     * Lazily built wrapper over the reservedSeatsGo link list, created by the first get and then
     * reused, so repeated gets return the same RealmList object.
     */
    private RealmList<Reserved> reservedSeatsGoRealmList;
    /**
     * Same lazy cache for reservedSeatsBack, kept apart because the two lists live in different
     * columns.
     */
    private RealmList<Reserved> reservedSeatsBackRealmList;

    /**
     * The body never assigns proxyState and only dereferences it, so proxyState must already be
     * set by realm$injectObjectContext, the one method here that assigns it, before this line
     * runs; otherwise construction fails with a NullPointerException.
     */
    OperationRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is per-thread state that callers such as copyOrUpdate and
        // createOrUpdateUsingJsonObject fill with objectContext.set right before `new
        // OperationRealmProxy()` and clear in a finally block right after, so the values read here
        // belong to the object being built.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (OperationColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Operation>(this);
        // Realm and row are stored together; every later accessor calls checkIfValid on this realm
        // and reads or writes this row.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Records whether setters called while the object is still under construction may write
        // values. objectContext.set in copyOrUpdate and createOrUpdateUsingJsonObject passes false
        // here when it wraps an existing row, so those setters leave its cells alone.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names of list fields the caller fills itself afterwards; the list setters check this
        // while under construction and skip any field named here.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public Long realmGet$operationId() {
        proxyState.getRealm$realm().checkIfValid();
        // The key column is nullable, so a null cell must be tested first; getLong alone cannot
        // express null.
        if (proxyState.getRow$realm().isNull(columnInfo.operationIdIndex)) {
            return null;
        }
        // The primitive from getLong is boxed into the Long return. Example: a row created with
        // key 42 returns Long 42, and a row created with a null key returns null from the branch
        // above.
        return (long) proxyState.getRow$realm().getLong(columnInfo.operationIdIndex);
    }

    /**
     * Every call either returns quietly or throws; no path here writes the key column, which is
     * written only when the row is created with its key by createObjectInternal or
     * OsObject.createRowWithPrimaryKey.
     */
    public void realmSet$operationId(Long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Validity is checked before the RealmException, so on a closed realm or a wrong thread
        // the caller sees that problem instead of the primary-key message.
        proxyState.getRealm$realm().checkIfValid();
        // This is the primary key and it can only be set once.
        throw new io.realm.exceptions.RealmException("Primary key field 'operationId' cannot be changed after object was created.");
    }

    /**
     * Returns the stored string, null included, since validateTable requires the email column to
     * be nullable.
     */
    public String realmGet$email() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.emailIndex);
    }

    /**
     * Two paths. While under construction the value is written through the Table with the trailing
     * true flag, which marks it as a default value, or skipped entirely when default values are
     * not accepted. Afterwards it goes through the Row after checkIfValid. The same pattern
     * repeats in every scalar setter below.
     */
    public void realmSet$email(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Null becomes a null cell rather than an empty string; the nullable column accepts
            // it.
            if (value == null) {
                row.getTable().setNull(columnInfo.emailIndex, row.getIndex(), true);
                return;
            }
            // The construction path addresses the cell by column and row index on the row's table
            // instead of calling the Row setter used after construction.
            row.getTable().setString(columnInfo.emailIndex, row.getIndex(), value, true);
            return;
        }
        // Only the post-construction path runs checkIfValid, so a stray set on a closed realm or
        // from another thread throws before anything is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.emailIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.emailIndex, value);
    }

    @SuppressWarnings("cast")
    public Long realmGet$origin() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.originIndex)) {
            return null;
        }
        // The cast to long is a no-op on the primitive; boxing to Long happens on return.
        return (long) proxyState.getRow$realm().getLong(columnInfo.originIndex);
    }

    /**
     * Same two-path pattern as realmSet$email, with setLong in place of setString; a null Long
     * becomes a null cell, so null is never unboxed.
     */
    public void realmSet$origin(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originIndex, row.getIndex(), true);
                return;
            }
            // value is auto-unboxed to long here, and this line is reached only once the null
            // check above has returned false.
            row.getTable().setLong(columnInfo.originIndex, row.getIndex(), value, true);
            return;
        }
        // Normal managed path: validity check, then a direct Row write, with null mapped to
        // setNull as on the construction path.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.originIndex, value);
    }

    @SuppressWarnings("cast")
    public Long realmGet$finalDestination() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.finalDestinationIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.finalDestinationIndex);
    }

    /**
     * Mirrors realmSet$origin on finalDestinationIndex; a change to one of these two setters
     * should be repeated in the other.
     */
    public void realmSet$finalDestination(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.finalDestinationIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setLong(columnInfo.finalDestinationIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.finalDestinationIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.finalDestinationIndex, value);
    }

    /**
     * Returns a live RealmList over the row's link view. Adds and removes on it go straight to the
     * row, and every caller shares the one instance cached in reservedSeatsGoRealmList.
     */
    public RealmList<Reserved> realmGet$reservedSeatsGo() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (reservedSeatsGoRealmList != null) {
            return reservedSeatsGoRealmList;
        } else {
            // getLinkList gives the link view stored in this row's reservedSeatsGo cell; the
            // RealmList wraps it with the Reserved class and this proxy's realm.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.reservedSeatsGoIndex);
            // Built once and kept for the life of this proxy, so later gets skip the native
            // lookup.
            reservedSeatsGoRealmList = new RealmList<Reserved>(Reserved.class, linkView, proxyState.getRealm$realm());
            return reservedSeatsGoRealmList;
        }
    }

    /**
     * Replaces the whole reservedSeatsGo list. During construction it may skip the field or first
     * move unmanaged elements into the realm. Unlike the scalar setters, it then falls through to
     * the managed path below instead of returning.
     */
    public void realmSet$reservedSeatsGo(RealmList<Reserved> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded fields are left alone during construction because the caller fills them
            // itself afterwards; createOrUpdateUsingJsonObject adds this name whenever its JSON
            // carries the key.
            if (proxyState.getExcludeFields$realm().contains("reservedSeatsGo")) {
                return;
            }
            // An unmanaged list is rebuilt element by element. Managed and null items are kept as
            // they are, while each unmanaged item is first copied into the realm with copyToRealm,
            // so that it has a row to link to. The caller's list is not modified.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Reserved> original = value;
                value = new RealmList<Reserved>();
                for (Reserved item : original) {
                    // Null items are carried over unchanged here and reach the managed-object
                    // check below.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Reached for normal sets and after the construction handling above. The existing links
        // are removed before any new link is added, so the call always replaces the list rather
        // than appending to it.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.reservedSeatsGoIndex);
        links.clear();
        // Null ends with an empty link list, the same stored result as passing an empty list.
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Elements are checked one by one after the clear. Example: if the third element is
            // unmanaged, IllegalArgumentException is thrown with the first two already linked and
            // the rest not.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Realms are compared by reference, not by file path, so an element whose proxy holds
            // a different realm object is rejected even when that realm uses the same file.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The link stores the element's row index in the Reserved table.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same cached live-list behaviour as realmGet$reservedSeatsGo, on its own column and its own
     * cache field, so the two lists never share a wrapper.
     */
    public RealmList<Reserved> realmGet$reservedSeatsBack() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (reservedSeatsBackRealmList != null) {
            return reservedSeatsBackRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.reservedSeatsBackIndex);
            reservedSeatsBackRealmList = new RealmList<Reserved>(Reserved.class, linkView, proxyState.getRealm$realm());
            return reservedSeatsBackRealmList;
        }
    }

    /**
     * Mirror of realmSet$reservedSeatsGo on the reservedSeatsBack column and exclusion name: the
     * same construction-time copy of unmanaged items, clear-then-fill order and per-element
     * checks.
     */
    public void realmSet$reservedSeatsBack(RealmList<Reserved> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("reservedSeatsBack")) {
                return;
            }
            // Unmanaged items are moved in with copyToRealm during construction, exactly as for
            // the outbound list.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Reserved> original = value;
                value = new RealmList<Reserved>();
                for (Reserved item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // From here the list is cleared and refilled; a failure on an element leaves the earlier
        // elements linked, as in the other list setter.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.reservedSeatsBackIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Each element must be managed, still valid and owned by this same realm object, or
        // IllegalArgumentException is thrown.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Nullable string read directly from the row; null comes back as null.
     */
    public String realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.statusIndex);
    }

    /**
     * Same two-path string setter as email, on statusIndex; a null status is stored as a null
     * cell.
     */
    public void realmSet$status(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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
     * Double columns are non-nullable (validateTable rejects a nullable one), so the value is read
     * with no isNull test and an unset cell reads as whatever the row holds.
     */
    public double realmGet$totalValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.totalValueIndex);
    }

    /**
     * The parameter is a primitive, so there is no null branch. The construction path writes it as
     * a default value unless defaults are refused, and the normal path writes through the Row
     * after checkIfValid.
     */
    public void realmSet$totalValue(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The trailing true flag marks this as a default-value write made while the object is
            // being built.
            row.getTable().setDouble(columnInfo.totalValueIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // The post-construction write follows the validity check, as in every other setter.
        proxyState.getRow$realm().setDouble(columnInfo.totalValueIndex, value);
    }

    /**
     * Same non-null double read as totalValue, on ticketValueIndex.
     */
    public double realmGet$ticketValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.ticketValueIndex);
    }

    /**
     * Mirrors realmSet$totalValue for ticketValue; the construction path obeys
     * getAcceptDefaultValue$realm in the same way.
     */
    public void realmSet$ticketValue(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.ticketValueIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.ticketValueIndex, value);
    }

    /**
     * Non-null double read on rateValueIndex.
     */
    public double realmGet$rateValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.rateValueIndex);
    }

    /**
     * Mirrors realmSet$totalValue for rateValue.
     */
    public void realmSet$rateValue(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.rateValueIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.rateValueIndex, value);
    }

    /**
     * Non-null double read on confirmedValueIndex.
     */
    public double realmGet$confirmedValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.confirmedValueIndex);
    }

    /**
     * Mirrors realmSet$totalValue for confirmedValue.
     */
    public void realmSet$confirmedValue(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.confirmedValueIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.confirmedValueIndex, value);
    }

    /**
     * Non-null double read on interestValueIndex.
     */
    public double realmGet$interestValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.interestValueIndex);
    }

    /**
     * Mirrors realmSet$totalValue for interestValue.
     */
    public void realmSet$interestValue(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.interestValueIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.interestValueIndex, value);
    }

    /**
     * Non-null double read on interestPercentageIndex; the stored number is returned as-is and no
     * percentage arithmetic happens here.
     */
    public double realmGet$interestPercentage() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.interestPercentageIndex);
    }

    /**
     * Mirrors realmSet$totalValue for interestPercentage.
     */
    public void realmSet$interestPercentage(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.interestPercentageIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.interestPercentageIndex, value);
    }

    /**
     * Non-null double read on insuranceIndex.
     */
    public double realmGet$insurance() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.insuranceIndex);
    }

    /**
     * Mirrors realmSet$totalValue for insurance; this is the last of the seven double setters that
     * share the same shape.
     */
    public void realmSet$insurance(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.insuranceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.insuranceIndex, value);
    }

    /**
     * Nullable string read on easyBoardLinkIndex; no format check is made on the value.
     */
    public String realmGet$easyBoardLink() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.easyBoardLinkIndex);
    }

    /**
     * Same two-path string setter as email, on easyBoardLinkIndex.
     */
    public void realmSet$easyBoardLink(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.easyBoardLinkIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.easyBoardLinkIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.easyBoardLinkIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.easyBoardLinkIndex, value);
    }

    /**
     * purchaseDate is stored and returned as a plain nullable string; no date parsing or format
     * check happens anywhere in this class.
     */
    public String realmGet$purchaseDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.purchaseDateIndex);
    }

    /**
     * Same two-path string setter as email, on purchaseDateIndex.
     */
    public void realmSet$purchaseDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.purchaseDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.purchaseDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.purchaseDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.purchaseDateIndex, value);
    }

    /**
     * Adds the Operation class to the schema when it is absent and returns it. When Operation is
     * already present, its existing definition is returned without comparing its fields to this
     * model.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("Operation")) {
            // Fields are added in the same order as FIELD_NAMES and the column info constructor.
            RealmObjectSchema realmObjectSchema = realmSchema.create("Operation");
            // Only operationId sets the first two flags, and only the doubles set the third. These
            // line up with what validateTable checks: an indexed, nullable primary key on
            // operationId and non-nullable double columns.
            realmObjectSchema.add("operationId", RealmFieldType.INTEGER, true, true, false);
            realmObjectSchema.add("email", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("origin", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("finalDestination", RealmFieldType.INTEGER, false, false, false);
            // Reserved must exist before a LIST field can point at it, so its schema is created on
            // demand; ReservedRealmProxy is called only when Reserved is not yet in the schema.
            if (!realmSchema.contains("Reserved")) {
                ReservedRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("reservedSeatsGo", RealmFieldType.LIST, realmSchema.get("Reserved"));
            // Same guard before the second list; both lists then target the one Reserved class
            // returned by realmSchema.get.
            if (!realmSchema.contains("Reserved")) {
                ReservedRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("reservedSeatsBack", RealmFieldType.LIST, realmSchema.get("Reserved"));
            realmObjectSchema.add("status", RealmFieldType.STRING, false, false, false);
            // The seven double fields pass true as the last flag, matching the non-nullable check
            // validateTable applies to them.
            realmObjectSchema.add("totalValue", RealmFieldType.DOUBLE, false, false, true);
            realmObjectSchema.add("ticketValue", RealmFieldType.DOUBLE, false, false, true);
            realmObjectSchema.add("rateValue", RealmFieldType.DOUBLE, false, false, true);
            realmObjectSchema.add("confirmedValue", RealmFieldType.DOUBLE, false, false, true);
            realmObjectSchema.add("interestValue", RealmFieldType.DOUBLE, false, false, true);
            realmObjectSchema.add("interestPercentage", RealmFieldType.DOUBLE, false, false, true);
            realmObjectSchema.add("insurance", RealmFieldType.DOUBLE, false, false, true);
            realmObjectSchema.add("easyBoardLink", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("purchaseDate", RealmFieldType.STRING, false, false, false);
            // A newly created class is returned here; the branch below returns the one already in
            // the schema.
            return realmObjectSchema;
        }
        // Only reached when Operation already existed, so no field is added or checked on this
        // path.
        return realmSchema.get("Operation");
    }

    /**
     * Checks that class_Operation in an opened file matches this model and returns its column
     * indexes. Every mismatch throws RealmMigrationNeededException carrying the file path, so the
     * first problem found ends the check.
     */
    public static OperationColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The table itself must exist before any column can be examined.
        if (!sharedRealm.hasTable("class_Operation")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Operation' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Operation");
        // The column count must be exactly 16, with one allowance. Example: 17 columns with
        // allowExtraColumns true only logs at debug and continues; 17 with it false, or 15 in
        // either case, throws.
        final long expectedColumnCount = 16;
        long foundColumnCount = table.getColumnCount();

        if (expectedColumnCount != foundColumnCount) {
            if (expectedColumnCount < foundColumnCount) {
                if (allowExtraColumns) {
                    RealmLog.debug("Field count is more than expected - expected %1$d but was %2$d", expectedColumnCount, foundColumnCount);
                } else {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected " + expectedColumnCount + " but was " + foundColumnCount);
                }
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected " + expectedColumnCount + " but was " + foundColumnCount);
            }
        }
        // Name-to-type map of every column actually present, used below to test each field's
        // existence and type regardless of column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < foundColumnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indexes are resolved from the live table, so the returned info reflects where each
        // column sits in this particular file.
        final OperationColumnInfo columnInfo = new OperationColumnInfo(sharedRealm, table);

        // The table must have a primary key, and it must sit on the operationId column. When
        // another column holds the key, the message names that column.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'operationId' in existing Realm file. @PrimaryKey was added.");
        } else if (table.getPrimaryKey() != columnInfo.operationIdIndex) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field operationId");
        }

        // operationId is checked in order: present, of type INTEGER, nullable (the model exposes
        // it as Long), and carrying a search index.
        if (!columnTypes.containsKey("operationId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'operationId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("operationId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Long' for field 'operationId' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.operationIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'operationId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        } else if (!table.hasSearchIndex(table.getColumnIndex("operationId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'operationId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // String fields must exist, be STRING and be nullable; the same three checks repeat for
        // status, easyBoardLink and purchaseDate.
        if (!columnTypes.containsKey("email")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'email' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("email") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'email' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.emailIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'email' is required. Either set @Required to field 'email' or migrate using RealmObjectSchema.setNullable().");
        }

        // Long-typed fields origin and finalDestination must be INTEGER and nullable, matching
        // their null-aware getters and setters.
        if (!columnTypes.containsKey("origin")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'origin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("origin") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Long' for field 'origin' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.originIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'origin' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'origin' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("finalDestination")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'finalDestination' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("finalDestination") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Long' for field 'finalDestination' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.finalDestinationIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'finalDestination' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'finalDestination' or migrate using RealmObjectSchema.setNullable().");
        }

        // List fields are checked for type LIST and for an existing class_Reserved table;
        // nullability does not apply to them.
        if (!columnTypes.containsKey("reservedSeatsGo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'reservedSeatsGo'");
        } else if (columnTypes.get("reservedSeatsGo") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Reserved' for field 'reservedSeatsGo'");
        } else if (!sharedRealm.hasTable("class_Reserved")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Reserved' for field 'reservedSeatsGo'");
        }
        // class_Reserved is fetched by name here, after the existence check above has passed.
        Table reservedTableForSeatsGo = sharedRealm.getTable("class_Reserved");
        // hasSameSchema compares the table the column actually links to with class_Reserved, so a
        // list pointing at any other class fails with both table names in the message.
        if (!table.getLinkTarget(columnInfo.reservedSeatsGoIndex).hasSameSchema(reservedTableForSeatsGo)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'reservedSeatsGo': '" + table.getLinkTarget(columnInfo.reservedSeatsGoIndex).getName() + "' expected - was '" + reservedTableForSeatsGo.getName() + "'");
        }

        // Same three checks for the return-leg list; both lists must link to class_Reserved.
        if (!columnTypes.containsKey("reservedSeatsBack")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'reservedSeatsBack'");
        } else if (columnTypes.get("reservedSeatsBack") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Reserved' for field 'reservedSeatsBack'");
        } else if (!sharedRealm.hasTable("class_Reserved")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Reserved' for field 'reservedSeatsBack'");
        }
        Table reservedTableForSeatsBack = sharedRealm.getTable("class_Reserved");
        if (!table.getLinkTarget(columnInfo.reservedSeatsBackIndex).hasSameSchema(reservedTableForSeatsBack)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'reservedSeatsBack': '" + table.getLinkTarget(columnInfo.reservedSeatsBackIndex).getName() + "' expected - was '" + reservedTableForSeatsBack.getName() + "'");
        }

        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("status") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'status' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'status' is required. Either set @Required to field 'status' or migrate using RealmObjectSchema.setNullable().");
        }

        // Double fields are the reverse case: the column must not be nullable, because their
        // accessors use a primitive double with no null path.
        if (!columnTypes.containsKey("totalValue")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'totalValue' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("totalValue") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'totalValue' in existing Realm file.");
        } else if (table.isColumnNullable(columnInfo.totalValueIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'totalValue' does support null values in the existing Realm file. Use corresponding boxed type for field 'totalValue' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("ticketValue")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'ticketValue' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("ticketValue") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'ticketValue' in existing Realm file.");
        } else if (table.isColumnNullable(columnInfo.ticketValueIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'ticketValue' does support null values in the existing Realm file. Use corresponding boxed type for field 'ticketValue' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("rateValue")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'rateValue' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("rateValue") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'rateValue' in existing Realm file.");
        } else if (table.isColumnNullable(columnInfo.rateValueIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'rateValue' does support null values in the existing Realm file. Use corresponding boxed type for field 'rateValue' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("confirmedValue")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'confirmedValue' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("confirmedValue") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'confirmedValue' in existing Realm file.");
        } else if (table.isColumnNullable(columnInfo.confirmedValueIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'confirmedValue' does support null values in the existing Realm file. Use corresponding boxed type for field 'confirmedValue' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("interestValue")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'interestValue' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("interestValue") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'interestValue' in existing Realm file.");
        } else if (table.isColumnNullable(columnInfo.interestValueIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'interestValue' does support null values in the existing Realm file. Use corresponding boxed type for field 'interestValue' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("interestPercentage")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'interestPercentage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("interestPercentage") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'interestPercentage' in existing Realm file.");
        } else if (table.isColumnNullable(columnInfo.interestPercentageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'interestPercentage' does support null values in the existing Realm file. Use corresponding boxed type for field 'interestPercentage' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("insurance")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'insurance' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("insurance") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'insurance' in existing Realm file.");
        } else if (table.isColumnNullable(columnInfo.insuranceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'insurance' does support null values in the existing Realm file. Use corresponding boxed type for field 'insurance' or migrate using RealmObjectSchema.setNullable().");
        }

        // easyBoardLink must be a nullable STRING, like email and status.
        if (!columnTypes.containsKey("easyBoardLink")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'easyBoardLink' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("easyBoardLink") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'easyBoardLink' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.easyBoardLinkIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'easyBoardLink' is required. Either set @Required to field 'easyBoardLink' or migrate using RealmObjectSchema.setNullable().");
        }

        // purchaseDate is the last field checked; any file that reaches the return below matches
        // every one of the 16 fields.
        if (!columnTypes.containsKey("purchaseDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'purchaseDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("purchaseDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'purchaseDate' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.purchaseDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'purchaseDate' is required. Either set @Required to field 'purchaseDate' or migrate using RealmObjectSchema.setNullable().");
        }

        // The returned column info is what accessors later receive through the object context.
        return columnInfo;
    }

    /**
     * Name of the backing table: the class name with the class_ prefix, the same string
     * validateTable looks up.
     */
    public static String getTableName() {
        return "class_Operation";
    }

    /**
     * Returns the shared unmodifiable list itself, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates one managed Operation from a JSONObject. With update set, a row whose key
     * matches is reused; otherwise a row is created from the required operationId. Then every
     * field whose key appears in the JSON is written through the proxy's setters.
     */
    public static Operation createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {

        // Capacity 2 fits the two list names, the only entries ever added.
        final List<String> excludeFields = new ArrayList<String>(2);
        OperationRealmProxy obj = null;
        // With update off this block is skipped, so a new row is always created and a key that
        // already exists is left to createObjectInternal to handle.
        if (update) {
            Table table = realm.getTable(Operation.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // json.isNull is also true when the key is absent, so with update set a JSON object
            // without operationId is matched against a row whose key is null.
            if (json.isNull("operationId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("operationId"));
            }
            // Only a found row leads to a proxy here; with NO_MATCH, obj stays null and the create
            // branch below runs.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The existing row is wrapped with acceptDefaultValue false and no excluded
                    // fields, so construction-time setters leave its cells untouched.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Operation.class), false, Collections.<String> emptyList());
                    obj = new OperationRealmProxy();
                } finally {
                    // Cleared in finally so a failed construction does not leave this row in the
                    // thread's context for the next object built there.
                    objectContext.clear();
                }
            }
        }
        // No row to reuse: the object is created with its key and with default values accepted.
        if (obj == null) {
            // Lists present in the JSON are excluded, so their construction-time setters skip
            // them; the JSON values below then fill them.
            if (json.has("reservedSeatsGo")) {
                excludeFields.add("reservedSeatsGo");
            }
            if (json.has("reservedSeatsBack")) {
                excludeFields.add("reservedSeatsBack");
            }
            // The key is required on this path, and a JSON null creates the row with a null key.
            // Example: {"operationId":7} creates key 7, while {} throws IllegalArgumentException
            // unless update already found a null-key row.
            if (json.has("operationId")) {
                if (json.isNull("operationId")) {
                    obj = (OperationRealmProxy) realm.createObjectInternal(Operation.class, null, true, excludeFields);
                } else {
                    obj = (OperationRealmProxy) realm.createObjectInternal(Operation.class, json.getLong("operationId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'operationId'.");
            }
        }
        // Each field is written only when its key is present, so a partial JSON object on the
        // update path leaves every other cell as it was.
        if (json.has("email")) {
            if (json.isNull("email")) {
                ((OperationRealmProxyInterface) obj).realmSet$email(null);
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$email((String) json.getString("email"));
            }
        }
        if (json.has("origin")) {
            if (json.isNull("origin")) {
                ((OperationRealmProxyInterface) obj).realmSet$origin(null);
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$origin((long) json.getLong("origin"));
            }
        }
        if (json.has("finalDestination")) {
            if (json.isNull("finalDestination")) {
                ((OperationRealmProxyInterface) obj).realmSet$finalDestination(null);
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$finalDestination((long) json.getLong("finalDestination"));
            }
        }
        // A JSON null clears the list through the setter. An array replaces the list's contents:
        // the list is emptied, then each entry is created or updated through ReservedRealmProxy
        // with the same update flag and appended in array order.
        if (json.has("reservedSeatsGo")) {
            if (json.isNull("reservedSeatsGo")) {
                ((OperationRealmProxyInterface) obj).realmSet$reservedSeatsGo(null);
            } else {
                ((OperationRealmProxyInterface) obj).realmGet$reservedSeatsGo().clear();
                // getJSONArray throws JSONException when the value is not an array, and
                // getJSONObject does the same for any entry that is not an object.
                JSONArray array = json.getJSONArray("reservedSeatsGo");
                for (int i = 0; i < array.length(); i++) {
                    // Each element is fully created or updated in the realm before it is added, so
                    // the add links an existing row.
                    Reserved item = ReservedRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((OperationRealmProxyInterface) obj).realmGet$reservedSeatsGo().add(item);
                }
            }
        }
        if (json.has("reservedSeatsBack")) {
            if (json.isNull("reservedSeatsBack")) {
                ((OperationRealmProxyInterface) obj).realmSet$reservedSeatsBack(null);
            } else {
                ((OperationRealmProxyInterface) obj).realmGet$reservedSeatsBack().clear();
                JSONArray array = json.getJSONArray("reservedSeatsBack");
                for (int i = 0; i < array.length(); i++) {
                    Reserved item = ReservedRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((OperationRealmProxyInterface) obj).realmGet$reservedSeatsBack().add(item);
                }
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                ((OperationRealmProxyInterface) obj).realmSet$status(null);
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$status((String) json.getString("status"));
            }
        }
        // Double fields reject JSON null with IllegalArgumentException; any fields written above
        // stay written when this throws.
        if (json.has("totalValue")) {
            if (json.isNull("totalValue")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'totalValue' to null.");
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$totalValue((double) json.getDouble("totalValue"));
            }
        }
        if (json.has("ticketValue")) {
            if (json.isNull("ticketValue")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ticketValue' to null.");
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$ticketValue((double) json.getDouble("ticketValue"));
            }
        }
        if (json.has("rateValue")) {
            if (json.isNull("rateValue")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rateValue' to null.");
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$rateValue((double) json.getDouble("rateValue"));
            }
        }
        if (json.has("confirmedValue")) {
            if (json.isNull("confirmedValue")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'confirmedValue' to null.");
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$confirmedValue((double) json.getDouble("confirmedValue"));
            }
        }
        if (json.has("interestValue")) {
            if (json.isNull("interestValue")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'interestValue' to null.");
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$interestValue((double) json.getDouble("interestValue"));
            }
        }
        if (json.has("interestPercentage")) {
            if (json.isNull("interestPercentage")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'interestPercentage' to null.");
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$interestPercentage((double) json.getDouble("interestPercentage"));
            }
        }
        if (json.has("insurance")) {
            if (json.isNull("insurance")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'insurance' to null.");
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$insurance((double) json.getDouble("insurance"));
            }
        }
        // easyBoardLink and purchaseDate take nulls like the other string fields.
        if (json.has("easyBoardLink")) {
            if (json.isNull("easyBoardLink")) {
                ((OperationRealmProxyInterface) obj).realmSet$easyBoardLink(null);
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$easyBoardLink((String) json.getString("easyBoardLink"));
            }
        }
        if (json.has("purchaseDate")) {
            if (json.isNull("purchaseDate")) {
                ((OperationRealmProxyInterface) obj).realmSet$purchaseDate(null);
            } else {
                ((OperationRealmProxyInterface) obj).realmSet$purchaseDate((String) json.getString("purchaseDate"));
            }
        }
        // The result is the managed proxy, whether it was found or newly created.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a plain unmanaged Operation, then copies it into
     * the realm in one step, so no row is touched until the whole object has been read
     * successfully.
     */
    @SuppressWarnings("cast")
    public static Operation createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // An unmanaged instance: its setters store plain values and do nothing in the realm.
        Operation obj = new Operation();
        // Becomes true whenever the key appears, even with a null value, so {"operationId":null}
        // passes the check at the end.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("operationId")) {
                // A null token must be consumed with skipValue before the next name is read,
                // otherwise the reader would still sit on that value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OperationRealmProxyInterface) obj).realmSet$operationId(null);
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$operationId((long) reader.nextLong());
                }
                // Recorded whether the value was a number or null; a key of another token type has
                // already failed in nextLong.
                jsonHasPrimaryKey = true;
            } else if (name.equals("email")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OperationRealmProxyInterface) obj).realmSet$email(null);
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$email((String) reader.nextString());
                }
            } else if (name.equals("origin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OperationRealmProxyInterface) obj).realmSet$origin(null);
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$origin((long) reader.nextLong());
                }
            } else if (name.equals("finalDestination")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OperationRealmProxyInterface) obj).realmSet$finalDestination(null);
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$finalDestination((long) reader.nextLong());
                }
            } else if (name.equals("reservedSeatsGo")) {
                // A non-null array starts from an empty unmanaged list. Each element is read by
                // ReservedRealmProxy.createUsingJsonStream, which consumes one object from this
                // same reader, and is appended in stream order.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OperationRealmProxyInterface) obj).realmSet$reservedSeatsGo(null);
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$reservedSeatsGo(new RealmList<Reserved>());
                    // beginArray and endArray must bracket the element reads so the reader is
                    // positioned after the array for the next name.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each element call goes through createUsingJsonStream for Reserved with
                        // this realm.
                        Reserved item = ReservedRealmProxy.createUsingJsonStream(realm, reader);
                        ((OperationRealmProxyInterface) obj).realmGet$reservedSeatsGo().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("reservedSeatsBack")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OperationRealmProxyInterface) obj).realmSet$reservedSeatsBack(null);
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$reservedSeatsBack(new RealmList<Reserved>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Reserved item = ReservedRealmProxy.createUsingJsonStream(realm, reader);
                        ((OperationRealmProxyInterface) obj).realmGet$reservedSeatsBack().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OperationRealmProxyInterface) obj).realmSet$status(null);
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$status((String) reader.nextString());
                }
            } else if (name.equals("totalValue")) {
                // skipValue runs before the throw, leaving the reader past the null, though
                // parsing ends here and no row is created.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'totalValue' to null.");
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$totalValue((double) reader.nextDouble());
                }
            } else if (name.equals("ticketValue")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'ticketValue' to null.");
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$ticketValue((double) reader.nextDouble());
                }
            } else if (name.equals("rateValue")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'rateValue' to null.");
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$rateValue((double) reader.nextDouble());
                }
            } else if (name.equals("confirmedValue")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'confirmedValue' to null.");
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$confirmedValue((double) reader.nextDouble());
                }
            } else if (name.equals("interestValue")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'interestValue' to null.");
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$interestValue((double) reader.nextDouble());
                }
            } else if (name.equals("interestPercentage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'interestPercentage' to null.");
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$interestPercentage((double) reader.nextDouble());
                }
            } else if (name.equals("insurance")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'insurance' to null.");
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$insurance((double) reader.nextDouble());
                }
            } else if (name.equals("easyBoardLink")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OperationRealmProxyInterface) obj).realmSet$easyBoardLink(null);
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$easyBoardLink((String) reader.nextString());
                }
            } else if (name.equals("purchaseDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OperationRealmProxyInterface) obj).realmSet$purchaseDate(null);
                } else {
                    ((OperationRealmProxyInterface) obj).realmSet$purchaseDate((String) reader.nextString());
                }
            } else {
                // Unknown names are skipped whole, nested objects and arrays included, so extra
                // keys in the JSON are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the object is closed, since the key may come after any other field in
        // the stream.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'operationId'.");
        }
        // copyToRealm turns the unmanaged Operation, with its Reserved elements, into managed rows
        // and returns the managed copy.
        return realm.copyToRealm(obj);
    }

    /**
     * Copies an object into the realm, or, with update set, overwrites the row with the same key.
     * It returns the managed result and records every copied object in cache so shared references
     * stay shared.
     */
    public static Operation copyOrUpdate(Realm realm, Operation object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Proxies bound to a realm on another thread are rejected before any field is read from
        // them.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a realm with the same file path is returned unchanged, with
        // no copy and no update.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps each source object to its managed copy for the whole operation, so an object
        // reached twice, for example through both lists, is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Operation) cachedRealmObject;
        } else {
            Operation realmObject = null;
            // whether an existing row was found to update; the copy below still receives the caller's flag
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(Operation.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = Table.NO_MATCH;
                // A null key is looked up with findFirstNull, since the key column is nullable.
                Object primaryKeyValue = ((OperationRealmProxyInterface) object).realmGet$operationId();
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstLong(pkColumnIndex, ((OperationRealmProxyInterface) object).realmGet$operationId());
                }
                // A found row is wrapped without defaults, and the wrapper is cached before update
                // runs, so references that lead back to this object resolve to the same proxy.
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Operation.class), false, Collections.<String>emptyList());
                        realmObject = new io.realm.OperationRealmProxy();
                        // The cache entry maps the caller's object, not its key, to the managed
                        // proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No row carries this key, so the object is created instead of updated.
                    canUpdate = false;
                }
            }

            // update is used only when a matching row exists; copy handles both a false update
            // flag and a key that was not found.
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                // The caller's update flag still goes to copy, so linked Reserved objects can be
                // updated even when this Operation is new.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row with newObject's key and copies every other field onto it; defaults are
     * refused, so the setters run during construction write nothing.
     */
    public static Operation copy(Realm realm, Operation newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Operation) cachedRealmObject;
        } else {
            // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
            Operation realmObject = realm.createObjectInternal(Operation.class, ((OperationRealmProxyInterface) newObject).realmGet$operationId(), false, Collections.<String>emptyList());
            // Cached before the lists are copied, so a cycle that leads back to newObject finds
            // this copy instead of creating a second row with the same key.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((OperationRealmProxyInterface) realmObject).realmSet$email(((OperationRealmProxyInterface) newObject).realmGet$email());
            ((OperationRealmProxyInterface) realmObject).realmSet$origin(((OperationRealmProxyInterface) newObject).realmGet$origin());
            ((OperationRealmProxyInterface) realmObject).realmSet$finalDestination(((OperationRealmProxyInterface) newObject).realmGet$finalDestination());

            // Each element is taken from the cache when it has already been copied, and otherwise
            // copied or updated through ReservedRealmProxy with the same update flag. The new
            // row's list starts empty, so elements are only appended.
            RealmList<Reserved> reservedSeatsGoList = ((OperationRealmProxyInterface) newObject).realmGet$reservedSeatsGo();
            if (reservedSeatsGoList != null) {
                RealmList<Reserved> reservedSeatsGoRealmList = ((OperationRealmProxyInterface) realmObject).realmGet$reservedSeatsGo();
                for (int i = 0; i < reservedSeatsGoList.size(); i++) {
                    Reserved item = reservedSeatsGoList.get(i);
                    // A cache hit reuses the managed Reserved already made earlier in this
                    // operation.
                    Reserved cacheitem = (Reserved) cache.get(item);
                    if (cacheitem != null) {
                        reservedSeatsGoRealmList.add(cacheitem);
                    } else {
                        reservedSeatsGoRealmList.add(ReservedRealmProxy.copyOrUpdate(realm, reservedSeatsGoList.get(i), update, cache));
                    }
                }
            }

            // Same element-by-element copy for the return-leg list, sharing the one cache.
            RealmList<Reserved> reservedSeatsBackList = ((OperationRealmProxyInterface) newObject).realmGet$reservedSeatsBack();
            if (reservedSeatsBackList != null) {
                RealmList<Reserved> reservedSeatsBackRealmList = ((OperationRealmProxyInterface) realmObject).realmGet$reservedSeatsBack();
                for (int i = 0; i < reservedSeatsBackList.size(); i++) {
                    Reserved item = reservedSeatsBackList.get(i);
                    Reserved cacheitem = (Reserved) cache.get(item);
                    if (cacheitem != null) {
                        reservedSeatsBackRealmList.add(cacheitem);
                    } else {
                        reservedSeatsBackRealmList.add(ReservedRealmProxy.copyOrUpdate(realm, reservedSeatsBackList.get(i), update, cache));
                    }
                }
            }

            ((OperationRealmProxyInterface) realmObject).realmSet$status(((OperationRealmProxyInterface) newObject).realmGet$status());
            ((OperationRealmProxyInterface) realmObject).realmSet$totalValue(((OperationRealmProxyInterface) newObject).realmGet$totalValue());
            ((OperationRealmProxyInterface) realmObject).realmSet$ticketValue(((OperationRealmProxyInterface) newObject).realmGet$ticketValue());
            ((OperationRealmProxyInterface) realmObject).realmSet$rateValue(((OperationRealmProxyInterface) newObject).realmGet$rateValue());
            ((OperationRealmProxyInterface) realmObject).realmSet$confirmedValue(((OperationRealmProxyInterface) newObject).realmGet$confirmedValue());
            ((OperationRealmProxyInterface) realmObject).realmSet$interestValue(((OperationRealmProxyInterface) newObject).realmGet$interestValue());
            ((OperationRealmProxyInterface) realmObject).realmSet$interestPercentage(((OperationRealmProxyInterface) newObject).realmGet$interestPercentage());
            ((OperationRealmProxyInterface) realmObject).realmSet$insurance(((OperationRealmProxyInterface) newObject).realmGet$insurance());
            ((OperationRealmProxyInterface) realmObject).realmSet$easyBoardLink(((OperationRealmProxyInterface) newObject).realmGet$easyBoardLink());
            ((OperationRealmProxyInterface) realmObject).realmSet$purchaseDate(((OperationRealmProxyInterface) newObject).realmGet$purchaseDate());
            // Scalars, lists and doubles have all been written by this point; the returned object
            // is the managed proxy.
            return realmObject;
        }
    }

    /**
     * Writes one object as a new row through native table calls without building a managed proxy
     * and returns its row index. A key already present in the table is an error, never an
     * overwrite.
     */
    public static long insert(Realm realm, Operation object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // Already managed by a realm with the same file path: its row index is returned and
            // nothing is written.
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Operation.class);
        // The native pointer and the column info are fetched once and reused for every cell write
        // below.
        long tableNativePtr = table.getNativePtr();
        OperationColumnInfo columnInfo = (OperationColumnInfo) realm.schema.getColumnInfo(Operation.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((OperationRealmProxyInterface) object).realmGet$operationId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((OperationRealmProxyInterface) object).realmGet$operationId());
        }
        // A missing key gets a new row; a key already present makes
        // throwDuplicatePrimaryKeyException throw. Example: inserting two objects with key 5 in
        // separate calls fails on the second.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((OperationRealmProxyInterface) object).realmGet$operationId());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the lists are written, so a Reserved item whose links lead back to this
        // object gets this row index.
        cache.put(object, rowIndex);
        // Null strings and Longs are skipped, leaving the new row's cell as it was created;
        // insertOrUpdate writes explicit nulls instead.
        String realmGet$email = ((OperationRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email, false);
        }
        Long realmGet$origin = ((OperationRealmProxyInterface) object).realmGet$origin();
        if (realmGet$origin != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.originIndex, rowIndex, realmGet$origin, false);
        }
        Long realmGet$finalDestination = ((OperationRealmProxyInterface) object).realmGet$finalDestination();
        if (realmGet$finalDestination != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.finalDestinationIndex, rowIndex, realmGet$finalDestination, false);
        }

        RealmList<Reserved> reservedSeatsGoList = ((OperationRealmProxyInterface) object).realmGet$reservedSeatsGo();
        if (reservedSeatsGoList != null) {
            // Links are appended in list order. Each Reserved row index comes from the cache, or
            // else from ReservedRealmProxy.insert, which adds it to the same cache.
            long reservedSeatsGoNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.reservedSeatsGoIndex, rowIndex);
            for (Reserved reservedSeatsGoItem : reservedSeatsGoList) {
                Long cacheItemIndexReservedSeatsGo = cache.get(reservedSeatsGoItem);
                if (cacheItemIndexReservedSeatsGo == null) {
                    cacheItemIndexReservedSeatsGo = ReservedRealmProxy.insert(realm, reservedSeatsGoItem, cache);
                }
                LinkView.nativeAdd(reservedSeatsGoNativeLinkViewPtr, cacheItemIndexReservedSeatsGo);
            }
        }

        RealmList<Reserved> reservedSeatsBackList = ((OperationRealmProxyInterface) object).realmGet$reservedSeatsBack();
        if (reservedSeatsBackList != null) {
            long reservedSeatsBackNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.reservedSeatsBackIndex, rowIndex);
            for (Reserved reservedSeatsBackItem : reservedSeatsBackList) {
                Long cacheItemIndexReservedSeatsBack = cache.get(reservedSeatsBackItem);
                if (cacheItemIndexReservedSeatsBack == null) {
                    cacheItemIndexReservedSeatsBack = ReservedRealmProxy.insert(realm, reservedSeatsBackItem, cache);
                }
                LinkView.nativeAdd(reservedSeatsBackNativeLinkViewPtr, cacheItemIndexReservedSeatsBack);
            }
        }

        String realmGet$status = ((OperationRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        }
        // Doubles are written for every object, since a primitive has no null state to skip.
        Table.nativeSetDouble(tableNativePtr, columnInfo.totalValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$totalValue(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.ticketValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$ticketValue(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.rateValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$rateValue(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.confirmedValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$confirmedValue(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.interestValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$interestValue(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.interestPercentageIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$interestPercentage(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.insuranceIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$insurance(), false);
        String realmGet$easyBoardLink = ((OperationRealmProxyInterface) object).realmGet$easyBoardLink();
        if (realmGet$easyBoardLink != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.easyBoardLinkIndex, rowIndex, realmGet$easyBoardLink, false);
        }
        String realmGet$purchaseDate = ((OperationRealmProxyInterface) object).realmGet$purchaseDate();
        if (realmGet$purchaseDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, realmGet$purchaseDate, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, native pointer, column info and key column are resolved
     * once for all objects, then each object follows the same steps as the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Operation.class);
        long tableNativePtr = table.getNativePtr();
        OperationColumnInfo columnInfo = (OperationColumnInfo) realm.schema.getColumnInfo(Operation.class);
        long pkColumnIndex = table.getPrimaryKey();
        Operation object = null;
        while (objects.hasNext()) {
            object = (Operation) objects.next();
            // Objects already in the cache, written earlier in this batch or as a linked item, are
            // skipped, so a repeated element does not reach the duplicate-key check.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object from the same file is recorded with its existing row index
                    // so links to it resolve, then nothing more is written for it.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((OperationRealmProxyInterface) object).realmGet$operationId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((OperationRealmProxyInterface) object).realmGet$operationId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((OperationRealmProxyInterface) object).realmGet$operationId());
                } else {
                    // As in the single form, an existing key throws, and objects before this one
                    // in the batch stay written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached right after the row exists, before its lists are written.
                cache.put(object, rowIndex);
                String realmGet$email = ((OperationRealmProxyInterface) object).realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email, false);
                }
                Long realmGet$origin = ((OperationRealmProxyInterface) object).realmGet$origin();
                if (realmGet$origin != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.originIndex, rowIndex, realmGet$origin, false);
                }
                Long realmGet$finalDestination = ((OperationRealmProxyInterface) object).realmGet$finalDestination();
                if (realmGet$finalDestination != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.finalDestinationIndex, rowIndex, realmGet$finalDestination, false);
                }

                RealmList<Reserved> reservedSeatsGoList = ((OperationRealmProxyInterface) object).realmGet$reservedSeatsGo();
                if (reservedSeatsGoList != null) {
                    long reservedSeatsGoNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.reservedSeatsGoIndex, rowIndex);
                    for (Reserved reservedSeatsGoItem : reservedSeatsGoList) {
                        Long cacheItemIndexReservedSeatsGo = cache.get(reservedSeatsGoItem);
                        if (cacheItemIndexReservedSeatsGo == null) {
                            cacheItemIndexReservedSeatsGo = ReservedRealmProxy.insert(realm, reservedSeatsGoItem, cache);
                        }
                        LinkView.nativeAdd(reservedSeatsGoNativeLinkViewPtr, cacheItemIndexReservedSeatsGo);
                    }
                }

                RealmList<Reserved> reservedSeatsBackList = ((OperationRealmProxyInterface) object).realmGet$reservedSeatsBack();
                if (reservedSeatsBackList != null) {
                    long reservedSeatsBackNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.reservedSeatsBackIndex, rowIndex);
                    for (Reserved reservedSeatsBackItem : reservedSeatsBackList) {
                        Long cacheItemIndexReservedSeatsBack = cache.get(reservedSeatsBackItem);
                        if (cacheItemIndexReservedSeatsBack == null) {
                            cacheItemIndexReservedSeatsBack = ReservedRealmProxy.insert(realm, reservedSeatsBackItem, cache);
                        }
                        LinkView.nativeAdd(reservedSeatsBackNativeLinkViewPtr, cacheItemIndexReservedSeatsBack);
                    }
                }

                String realmGet$status = ((OperationRealmProxyInterface) object).realmGet$status();
                if (realmGet$status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.totalValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$totalValue(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.ticketValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$ticketValue(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.rateValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$rateValue(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.confirmedValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$confirmedValue(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.interestValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$interestValue(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.interestPercentageIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$interestPercentage(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.insuranceIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$insurance(), false);
                String realmGet$easyBoardLink = ((OperationRealmProxyInterface) object).realmGet$easyBoardLink();
                if (realmGet$easyBoardLink != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.easyBoardLinkIndex, rowIndex, realmGet$easyBoardLink, false);
                }
                String realmGet$purchaseDate = ((OperationRealmProxyInterface) object).realmGet$purchaseDate();
                if (realmGet$purchaseDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, realmGet$purchaseDate, false);
                }
            }
        }
    }

    /**
     * Like insert, except that a row with the same key is reused and every non-key cell is
     * overwritten, so the row ends up matching the object exactly.
     */
    public static long insertOrUpdate(Realm realm, Operation object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Operation.class);
        long tableNativePtr = table.getNativePtr();
        OperationColumnInfo columnInfo = (OperationColumnInfo) realm.schema.getColumnInfo(Operation.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((OperationRealmProxyInterface) object).realmGet$operationId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((OperationRealmProxyInterface) object).realmGet$operationId());
        }
        // Only a missing key creates a row; an existing key is written over with no duplicate
        // error.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((OperationRealmProxyInterface) object).realmGet$operationId());
        }
        // Cached before fields and lists are written, as in insert, so links back to this object
        // resolve to this row.
        cache.put(object, rowIndex);
        String realmGet$email = ((OperationRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.emailIndex, rowIndex, false);
        }
        Long realmGet$origin = ((OperationRealmProxyInterface) object).realmGet$origin();
        if (realmGet$origin != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.originIndex, rowIndex, realmGet$origin, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originIndex, rowIndex, false);
        }
        Long realmGet$finalDestination = ((OperationRealmProxyInterface) object).realmGet$finalDestination();
        if (realmGet$finalDestination != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.finalDestinationIndex, rowIndex, realmGet$finalDestination, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.finalDestinationIndex, rowIndex, false);
        }

        // The link list is cleared first and then refilled, so the stored list ends up exactly
        // equal to the object's list; a null list leaves it empty.
        long reservedSeatsGoNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.reservedSeatsGoIndex, rowIndex);
        LinkView.nativeClear(reservedSeatsGoNativeLinkViewPtr);
        RealmList<Reserved> reservedSeatsGoList = ((OperationRealmProxyInterface) object).realmGet$reservedSeatsGo();
        if (reservedSeatsGoList != null) {
            for (Reserved reservedSeatsGoItem : reservedSeatsGoList) {
                Long cacheItemIndexReservedSeatsGo = cache.get(reservedSeatsGoItem);
                if (cacheItemIndexReservedSeatsGo == null) {
                    // Uncached elements go through ReservedRealmProxy.insertOrUpdate, so linked
                    // rows are updated too rather than rejected as duplicates.
                    cacheItemIndexReservedSeatsGo = ReservedRealmProxy.insertOrUpdate(realm, reservedSeatsGoItem, cache);
                }
                LinkView.nativeAdd(reservedSeatsGoNativeLinkViewPtr, cacheItemIndexReservedSeatsGo);
            }
        }

        long reservedSeatsBackNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.reservedSeatsBackIndex, rowIndex);
        LinkView.nativeClear(reservedSeatsBackNativeLinkViewPtr);
        RealmList<Reserved> reservedSeatsBackList = ((OperationRealmProxyInterface) object).realmGet$reservedSeatsBack();
        if (reservedSeatsBackList != null) {
            for (Reserved reservedSeatsBackItem : reservedSeatsBackList) {
                Long cacheItemIndexReservedSeatsBack = cache.get(reservedSeatsBackItem);
                if (cacheItemIndexReservedSeatsBack == null) {
                    cacheItemIndexReservedSeatsBack = ReservedRealmProxy.insertOrUpdate(realm, reservedSeatsBackItem, cache);
                }
                LinkView.nativeAdd(reservedSeatsBackNativeLinkViewPtr, cacheItemIndexReservedSeatsBack);
            }
        }

        String realmGet$status = ((OperationRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.totalValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$totalValue(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.ticketValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$ticketValue(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.rateValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$rateValue(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.confirmedValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$confirmedValue(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.interestValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$interestValue(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.interestPercentageIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$interestPercentage(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.insuranceIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$insurance(), false);
        String realmGet$easyBoardLink = ((OperationRealmProxyInterface) object).realmGet$easyBoardLink();
        if (realmGet$easyBoardLink != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.easyBoardLinkIndex, rowIndex, realmGet$easyBoardLink, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.easyBoardLinkIndex, rowIndex, false);
        }
        String realmGet$purchaseDate = ((OperationRealmProxyInterface) object).realmGet$purchaseDate();
        if (realmGet$purchaseDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, realmGet$purchaseDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: lookups are done once, and each uncached object is created or
     * overwritten exactly as in the single form.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Operation.class);
        long tableNativePtr = table.getNativePtr();
        OperationColumnInfo columnInfo = (OperationColumnInfo) realm.schema.getColumnInfo(Operation.class);
        long pkColumnIndex = table.getPrimaryKey();
        Operation object = null;
        while (objects.hasNext()) {
            object = (Operation) objects.next();
            // Cached objects are skipped, so an object appearing twice in the iterator is written
            // only once in this batch.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((OperationRealmProxyInterface) object).realmGet$operationId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((OperationRealmProxyInterface) object).realmGet$operationId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    // A new row is created only when the key is absent; otherwise the found row
                    // index is reused for all the writes below.
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((OperationRealmProxyInterface) object).realmGet$operationId());
                }
                cache.put(object, rowIndex);
                String realmGet$email = ((OperationRealmProxyInterface) object).realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email, false);
                } else {
                    // Explicit null writes clear values left over from an earlier version of the
                    // row.
                    Table.nativeSetNull(tableNativePtr, columnInfo.emailIndex, rowIndex, false);
                }
                Long realmGet$origin = ((OperationRealmProxyInterface) object).realmGet$origin();
                if (realmGet$origin != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.originIndex, rowIndex, realmGet$origin, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.originIndex, rowIndex, false);
                }
                Long realmGet$finalDestination = ((OperationRealmProxyInterface) object).realmGet$finalDestination();
                if (realmGet$finalDestination != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.finalDestinationIndex, rowIndex, realmGet$finalDestination, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.finalDestinationIndex, rowIndex, false);
                }

                // Clearing before refilling makes the stored link list exactly equal to the
                // object's list.
                long reservedSeatsGoNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.reservedSeatsGoIndex, rowIndex);
                LinkView.nativeClear(reservedSeatsGoNativeLinkViewPtr);
                RealmList<Reserved> reservedSeatsGoList = ((OperationRealmProxyInterface) object).realmGet$reservedSeatsGo();
                if (reservedSeatsGoList != null) {
                    for (Reserved reservedSeatsGoItem : reservedSeatsGoList) {
                        Long cacheItemIndexReservedSeatsGo = cache.get(reservedSeatsGoItem);
                        if (cacheItemIndexReservedSeatsGo == null) {
                            cacheItemIndexReservedSeatsGo = ReservedRealmProxy.insertOrUpdate(realm, reservedSeatsGoItem, cache);
                        }
                        LinkView.nativeAdd(reservedSeatsGoNativeLinkViewPtr, cacheItemIndexReservedSeatsGo);
                    }
                }

                long reservedSeatsBackNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.reservedSeatsBackIndex, rowIndex);
                LinkView.nativeClear(reservedSeatsBackNativeLinkViewPtr);
                RealmList<Reserved> reservedSeatsBackList = ((OperationRealmProxyInterface) object).realmGet$reservedSeatsBack();
                if (reservedSeatsBackList != null) {
                    for (Reserved reservedSeatsBackItem : reservedSeatsBackList) {
                        Long cacheItemIndexReservedSeatsBack = cache.get(reservedSeatsBackItem);
                        if (cacheItemIndexReservedSeatsBack == null) {
                            cacheItemIndexReservedSeatsBack = ReservedRealmProxy.insertOrUpdate(realm, reservedSeatsBackItem, cache);
                        }
                        LinkView.nativeAdd(reservedSeatsBackNativeLinkViewPtr, cacheItemIndexReservedSeatsBack);
                    }
                }

                String realmGet$status = ((OperationRealmProxyInterface) object).realmGet$status();
                if (realmGet$status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.totalValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$totalValue(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.ticketValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$ticketValue(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.rateValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$rateValue(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.confirmedValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$confirmedValue(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.interestValueIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$interestValue(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.interestPercentageIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$interestPercentage(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.insuranceIndex, rowIndex, ((OperationRealmProxyInterface) object).realmGet$insurance(), false);
                String realmGet$easyBoardLink = ((OperationRealmProxyInterface) object).realmGet$easyBoardLink();
                if (realmGet$easyBoardLink != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.easyBoardLinkIndex, rowIndex, realmGet$easyBoardLink, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.easyBoardLinkIndex, rowIndex, false);
                }
                String realmGet$purchaseDate = ((OperationRealmProxyInterface) object).realmGet$purchaseDate();
                if (realmGet$purchaseDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, realmGet$purchaseDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links down to maxDepth. Example:
     * maxDepth 0 gives the scalar fields with both lists null; maxDepth 1 also copies each
     * Reserved element, at depth 1.
     */
    public static Operation createDetachedCopy(Operation realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null object, there is nothing to copy and null is returned.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Operation unmanagedObject;
        // Example: an object first met at depth 2 with maxDepth 2 had its lists set to null. When
        // met again at depth 1, the same instance is refilled and minDepth drops to 1, so this
        // time its lists are copied.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Operation)cachedObject.object;
            } else {
                unmanagedObject = (Operation)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A new unmanaged object is cached with its depth before its fields are filled, so a
            // cycle comes back to it instead of recursing without end.
            unmanagedObject = new Operation();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$operationId(((OperationRealmProxyInterface) realmObject).realmGet$operationId());
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$email(((OperationRealmProxyInterface) realmObject).realmGet$email());
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$origin(((OperationRealmProxyInterface) realmObject).realmGet$origin());
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$finalDestination(((OperationRealmProxyInterface) realmObject).realmGet$finalDestination());

        // Deep copy of reservedSeatsGo
        if (currentDepth == maxDepth) {
            ((OperationRealmProxyInterface) unmanagedObject).realmSet$reservedSeatsGo(null);
        } else {
            // Below maxDepth, each element is detached at the next depth and appended in list
            // order to a fresh unmanaged list, which is set on the copy before it is filled.
            RealmList<Reserved> managedreservedSeatsGoList = ((OperationRealmProxyInterface) realmObject).realmGet$reservedSeatsGo();
            RealmList<Reserved> unmanagedreservedSeatsGoList = new RealmList<Reserved>();
            ((OperationRealmProxyInterface) unmanagedObject).realmSet$reservedSeatsGo(unmanagedreservedSeatsGoList);
            // nextDepth is at most maxDepth here, because this branch runs only while currentDepth
            // is below maxDepth.
            int nextDepth = currentDepth + 1;
            int size = managedreservedSeatsGoList.size();
            for (int i = 0; i < size; i++) {
                Reserved item = ReservedRealmProxy.createDetachedCopy(managedreservedSeatsGoList.get(i), nextDepth, maxDepth, cache);
                unmanagedreservedSeatsGoList.add(item);
            }
        }

        // Deep copy of reservedSeatsBack
        if (currentDepth == maxDepth) {
            ((OperationRealmProxyInterface) unmanagedObject).realmSet$reservedSeatsBack(null);
        } else {
            RealmList<Reserved> managedreservedSeatsBackList = ((OperationRealmProxyInterface) realmObject).realmGet$reservedSeatsBack();
            RealmList<Reserved> unmanagedreservedSeatsBackList = new RealmList<Reserved>();
            ((OperationRealmProxyInterface) unmanagedObject).realmSet$reservedSeatsBack(unmanagedreservedSeatsBackList);
            int nextDepth = currentDepth + 1;
            int size = managedreservedSeatsBackList.size();
            for (int i = 0; i < size; i++) {
                Reserved item = ReservedRealmProxy.createDetachedCopy(managedreservedSeatsBackList.get(i), nextDepth, maxDepth, cache);
                unmanagedreservedSeatsBackList.add(item);
            }
        }
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$status(((OperationRealmProxyInterface) realmObject).realmGet$status());
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$totalValue(((OperationRealmProxyInterface) realmObject).realmGet$totalValue());
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$ticketValue(((OperationRealmProxyInterface) realmObject).realmGet$ticketValue());
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$rateValue(((OperationRealmProxyInterface) realmObject).realmGet$rateValue());
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$confirmedValue(((OperationRealmProxyInterface) realmObject).realmGet$confirmedValue());
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$interestValue(((OperationRealmProxyInterface) realmObject).realmGet$interestValue());
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$interestPercentage(((OperationRealmProxyInterface) realmObject).realmGet$interestPercentage());
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$insurance(((OperationRealmProxyInterface) realmObject).realmGet$insurance());
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$easyBoardLink(((OperationRealmProxyInterface) realmObject).realmGet$easyBoardLink());
        ((OperationRealmProxyInterface) unmanagedObject).realmSet$purchaseDate(((OperationRealmProxyInterface) realmObject).realmGet$purchaseDate());
        // All fields, key included, have been set on the unmanaged copy, which also sits in cache
        // for later reuse.
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject from newObject; the key is never
     * written, since both already share it.
     */
    static Operation update(Realm realm, Operation realmObject, Operation newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((OperationRealmProxyInterface) realmObject).realmSet$email(((OperationRealmProxyInterface) newObject).realmGet$email());
        ((OperationRealmProxyInterface) realmObject).realmSet$origin(((OperationRealmProxyInterface) newObject).realmGet$origin());
        ((OperationRealmProxyInterface) realmObject).realmSet$finalDestination(((OperationRealmProxyInterface) newObject).realmGet$finalDestination());
        RealmList<Reserved> reservedSeatsGoList = ((OperationRealmProxyInterface) newObject).realmGet$reservedSeatsGo();
        RealmList<Reserved> reservedSeatsGoRealmList = ((OperationRealmProxyInterface) realmObject).realmGet$reservedSeatsGo();
        // The managed list is emptied before refilling, so a null list in newObject leaves it
        // empty.
        reservedSeatsGoRealmList.clear();
        if (reservedSeatsGoList != null) {
            for (int i = 0; i < reservedSeatsGoList.size(); i++) {
                Reserved reservedSeatsGoItem = reservedSeatsGoList.get(i);
                Reserved cachereservedSeatsGo = (Reserved) cache.get(reservedSeatsGoItem);
                if (cachereservedSeatsGo != null) {
                    reservedSeatsGoRealmList.add(cachereservedSeatsGo);
                } else {
                    // Uncached elements are copied or updated with update fixed at true, whatever
                    // flag the outer call began with.
                    reservedSeatsGoRealmList.add(ReservedRealmProxy.copyOrUpdate(realm, reservedSeatsGoList.get(i), true, cache));
                }
            }
        }
        // Same clear-then-fill replacement for the return-leg list.
        RealmList<Reserved> reservedSeatsBackList = ((OperationRealmProxyInterface) newObject).realmGet$reservedSeatsBack();
        RealmList<Reserved> reservedSeatsBackRealmList = ((OperationRealmProxyInterface) realmObject).realmGet$reservedSeatsBack();
        reservedSeatsBackRealmList.clear();
        if (reservedSeatsBackList != null) {
            for (int i = 0; i < reservedSeatsBackList.size(); i++) {
                Reserved reservedSeatsBackItem = reservedSeatsBackList.get(i);
                Reserved cachereservedSeatsBack = (Reserved) cache.get(reservedSeatsBackItem);
                if (cachereservedSeatsBack != null) {
                    reservedSeatsBackRealmList.add(cachereservedSeatsBack);
                } else {
                    reservedSeatsBackRealmList.add(ReservedRealmProxy.copyOrUpdate(realm, reservedSeatsBackList.get(i), true, cache));
                }
            }
        }
        ((OperationRealmProxyInterface) realmObject).realmSet$status(((OperationRealmProxyInterface) newObject).realmGet$status());
        ((OperationRealmProxyInterface) realmObject).realmSet$totalValue(((OperationRealmProxyInterface) newObject).realmGet$totalValue());
        ((OperationRealmProxyInterface) realmObject).realmSet$ticketValue(((OperationRealmProxyInterface) newObject).realmGet$ticketValue());
        ((OperationRealmProxyInterface) realmObject).realmSet$rateValue(((OperationRealmProxyInterface) newObject).realmGet$rateValue());
        ((OperationRealmProxyInterface) realmObject).realmSet$confirmedValue(((OperationRealmProxyInterface) newObject).realmGet$confirmedValue());
        ((OperationRealmProxyInterface) realmObject).realmSet$interestValue(((OperationRealmProxyInterface) newObject).realmGet$interestValue());
        ((OperationRealmProxyInterface) realmObject).realmSet$interestPercentage(((OperationRealmProxyInterface) newObject).realmGet$interestPercentage());
        ((OperationRealmProxyInterface) realmObject).realmSet$insurance(((OperationRealmProxyInterface) newObject).realmGet$insurance());
        ((OperationRealmProxyInterface) realmObject).realmSet$easyBoardLink(((OperationRealmProxyInterface) newObject).realmGet$easyBoardLink());
        ((OperationRealmProxyInterface) realmObject).realmSet$purchaseDate(((OperationRealmProxyInterface) newObject).realmGet$purchaseDate());
        // Returns the same managed object it was given, now holding newObject's values.
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

}
