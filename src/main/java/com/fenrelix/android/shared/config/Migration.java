/*
 * Upgrades the on-device Realm schema one version at a time, then repairs stored data that the
 * schema steps cannot fix. migrate reads the schema from the DynamicRealm and runs a chain of
 * blocks. Each block is guarded by the current oldVersion value and increments it, so a database
 * at any earlier version walks every later step in order. afterMigration runs separately on a
 * typed Realm with two preference stores: it prunes passengers, moves the stored buyer into
 * preferences, backfills operation endpoints and may move the station cache date back. equals and
 * hashCode make every instance interchangeable.
 */
package com.fenrelix.android.shared.config;

import com.annimon.stream.Stream;
import com.fenrelix.android.coupon.model.DiscountCoupon;
import com.fenrelix.android.notification.model.Notification;
import com.fenrelix.android.payment.Payment;
import com.fenrelix.android.payment.buyer.Address;
import com.fenrelix.android.payment.buyer.BuyerInfo;
import com.fenrelix.android.payment.buyer.ReservationBuyer;
import com.fenrelix.android.payment.card.payablecard.PayableCard;
import com.fenrelix.android.payment.main.dto.Card;
import com.fenrelix.android.payment.main.dto.Operation;
import com.fenrelix.android.payment.main.dto.Reserved;
import com.fenrelix.android.payment.oneclick.OneClickLastSelected;
import com.fenrelix.android.payment.passenger.Passenger;
import com.fenrelix.android.payment.transfer.Transfer;
import com.fenrelix.android.payment.wallet.Wallet;
import com.fenrelix.android.payment.wallet.WalletSignature;
import com.fenrelix.android.payment.wallet.balance.account.AccountEntry;
import com.fenrelix.android.shared.BusCompany;
import com.fenrelix.android.shared.Station;
import com.fenrelix.android.shared.StringUtils;
import com.fenrelix.android.shared.model.BarCode;
import com.fenrelix.android.shared.model.Disclaimer;
import com.fenrelix.android.shared.preferences.ApplicationSharedPreferences;
import com.fenrelix.android.shared.preferences.BuyerCardSharedPreferences;
import com.fenrelix.android.shared.utils.DateConverter;
import com.fenrelix.android.shared.utils.LocalDateTimeConverter;
import com.fenrelix.android.ticket.main.message.InitialMessageLastShown;
import com.fenrelix.android.ticket.search.SearchRoute;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmMigration;
import io.realm.RealmResults;
import io.realm.RealmSchema;

import java.util.Date;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Migration implements RealmMigration {

    /**
     * The final block upgrades version 29, so the chain of steps ends at this version.
     */
    public static final int DATABASE_VERSION = 30;

    @Override
    public void migrate(DynamicRealm dynamicRealm, long oldVersion, long target) {

        RealmSchema schema = dynamicRealm.getSchema();

        if (oldVersion == 1) {

            // Turns the departure and arrival strings into Date fields. Temporary fields are
            // added, each row parses its old strings into them, then the old fields are dropped
            // and the temporaries take their names. The values are read before the old fields are
            // removed, which is why the steps run in this order.
            schema.get(Reserved.class.getSimpleName())
                .addField("departure_tmp", Date.class)
                .addField("arrival_tmp", Date.class)
                .transform(object -> {

                    String departureString = object.getString("departureDate");
                    String arrivalString = object.getString("arrivalDate");

                    // The pattern is year-month-day hour:minute, so each stored string must hold
                    // both date and time.
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");

                    Date departure = LocalDateTime.parse(departureString, formatter).toDate();
                    Date arrival = LocalDateTime.parse(arrivalString, formatter).toDate();

                    object.setDate("departure_tmp", departure);
                    object.setDate("arrival_tmp", arrival);
                })
                .removeField("departureDate")
                .renameField("departure_tmp", "departureDate")
                .removeField("arrivalDate")
                .renameField("arrival_tmp", "arrivalDate")
            ;

            oldVersion++;
        }

        if (oldVersion == 2) {

            // Existing stations get default values for the new fields; favorite is removed again
            // in the version 9 block.
            schema.get(Station.class.getSimpleName())
                .addField("latitude", double.class)
                .addField("longitude", double.class)
                .addField("lastSelected", Date.class)
                .addField("favorite", boolean.class)
                .removeField("updatedAt")
            ;

            oldVersion++;
        }

        if (oldVersion == 3) {

            // Route dates are kept as plain Strings here, unlike the Date-typed lastSelected.
            dynamicRealm.getSchema()
                .create(SearchRoute.class.getSimpleName())
                .addField("originId", Long.class)
                .addField("destinationId", Long.class)
                .addField("originLabel", String.class)
                .addField("destinationLabel", String.class)
                .addField("departureDate", String.class)
                .addField("returnDate", String.class)
                .addField("lastSelected", Date.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 4) {

            // BarCode is created before Reserved, because addRealmListField needs the BarCode
            // schema to exist.
            dynamicRealm.getSchema()
                .create(BarCode.class.getSimpleName())
                .addField("id", String.class)
                .addField("format", String.class)
                .addField("message", String.class)
                .addField("encoding", String.class)
                .addField("type", String.class)
                .addField("image", String.class)
            ;

            // The old ticketNumber is renamed to locator first, which frees the name for the new
            // field. The new field is filled from the row id, so an id of 1234 becomes "1234".
            schema.get(Reserved.class.getSimpleName())
                .renameField("ticketNumber", "locator")
                .addField("ticketNumber", String.class)
                .transform(object -> object.setString("ticketNumber", String.valueOf(object.getLong("id"))))
                .addRealmListField("barCodes", schema.get(BarCode.class.getSimpleName()))
            ;

            schema.get(Passenger.class.getSimpleName())
                .addField("lastSelected", Date.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 5) {

            // PayableCard links to the existing BuyerInfo and Card schemas and is keyed by a
            // String id.
            dynamicRealm.getSchema()
                .create(PayableCard.class.getSimpleName())
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addRealmObjectField("cardOwner", schema.get(BuyerInfo.class.getSimpleName()))
                .addRealmObjectField("card", schema.get(Card.class.getSimpleName()))
                .addField("lastSelected", Date.class)
                .addField("valid", boolean.class)
            ;

            dynamicRealm.getSchema()
                .create(OneClickLastSelected.class.getSimpleName())
                .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                .addField("lastSelected", Date.class)
            ;

            schema.get(Payment.class.getSimpleName())
                .addField("oneClickId", Long.class)
            ;

            // BuyerInfo and Address lose their id fields. For Address, the primary key is dropped
            // before its field is removed.
            schema.get(BuyerInfo.class.getSimpleName())
                .removeField("id")
            ;

            schema.get(Address.class.getSimpleName())
                .removePrimaryKey()
                .removeField("id")
            ;

            // Card loses its primary key but keeps its fields, and gains securityCode.
            schema.get(Card.class.getSimpleName())
                .removePrimaryKey()
                .addField("securityCode", String.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 6) {

            // Each existing company's nickname starts as a copy of its name.
            schema.get(BusCompany.class.getSimpleName())
                .addField("nickname", String.class)
                .transform(object -> object.setString("nickname", object.getString("name")))
            ;

            oldVersion++;
        }

        if (oldVersion == 7) {

            // origin and finalDestination are nullable Longs that start out null. afterMigration
            // later fills them from each operation's first reserved seat.
            schema.get(Operation.class.getSimpleName())
                .addField("origin", Long.class)
                .addField("finalDestination", Long.class)
            ;

            schema.get(Reserved.class.getSimpleName())
                .addField("seatTravelType", String.class)
            ;

            schema.get(Address.class.getSimpleName())
                .removeField("complement")
            ;

            oldVersion++;
        }

        if (oldVersion == 8) {

            dynamicRealm.getSchema()
                .create(Disclaimer.class.getSimpleName())
                .addField("id", Long.class)
                .addField("position", String.class)
                .addField("order", Long.class)
                .addField("emailEnabled", Boolean.class)
                .addField("buyEnabled", Boolean.class)
                .addField("escapedDisclaimer", String.class)
            ;

            schema.get(Reserved.class.getSimpleName())
                .addRealmListField("disclaimers", schema.get(Disclaimer.class.getSimpleName()))
            ;

            // Every existing station is marked enabled, so none is hidden by the new field's false
            // default.
            schema.get(Station.class.getSimpleName())
                .addField("enabled", boolean.class)
                .transform(object -> object.setBoolean("enabled", true))
            ;

            oldVersion++;
        }

        if (oldVersion == 9) {

            // favorite was added in the version 2 block and is dropped here in favour of a
            // nickname.
            dynamicRealm.getSchema().get(Station.class.getSimpleName())
                .addField("nickname", String.class)
                .removeField("favorite")
            ;

            oldVersion++;
        }

        if (oldVersion == 10) {

            // Each station's sanitizedLabel is derived from its current label through
            // StringUtils.sanitize.
            dynamicRealm.getSchema().get(Station.class.getSimpleName())
                .addField("sanitizedLabel", String.class)
                .transform(object -> object.setString("sanitizedLabel", StringUtils.sanitize(object.getString("label"))))
            ;

            oldVersion++;
        }

        if (oldVersion == 11) {

            dynamicRealm.getSchema().get(Operation.class.getSimpleName())
                .addField("easyBoardLink", String.class)
            ;

            // The transform writes false into easyBoarding on every existing reservation.
            dynamicRealm.getSchema().get(Reserved.class.getSimpleName())
                .addField("bpeLink", String.class)
                .addField("easyBoarding", boolean.class)
                .transform(object -> {
                    object.setBoolean("easyBoarding", false);
                })
            ;

            oldVersion++;
        }

        if (oldVersion == 12) {
            // One formatter and one Date converter are built here and shared by every row in both
            // transforms below. The pattern matches the one parsed in the version 1 block, so this
            // block turns those Date fields back into Strings.
            LocalDateTimeConverter converter = new LocalDateTimeConverter("yyyy-MM-dd HH:mm");
            DateConverter dateConverter = new DateConverter();

            // purchaseDate goes from Date to String through the same add-transform-remove-rename
            // swap used for reservation dates.
            schema.get(Operation.class.getSimpleName())
                .addField("purchase_date_tmp", String.class)
                .transform(object -> object.setString("purchase_date_tmp", converter.convertToString(dateConverter.convertToLocalDateTime(object.getDate("purchaseDate")))))
                .removeField("purchaseDate")
                .renameField("purchase_date_tmp", "purchaseDate")
            ;

            // This reverses the version 1 conversion for departure and arrival, again through
            // temporary fields so the Date values are read before the old fields are removed.
            schema.get(Reserved.class.getSimpleName())
                .addField("departure_date_tmp", String.class)
                .addField("arrival_date_tmp", String.class)
                .transform(object -> {
                    Date departure = object.getDate("departureDate");
                    Date arrival = object.get("arrivalDate");

                    String departureString = converter.convertToString(dateConverter.convertToLocalDateTime(departure));
                    String arrivalString = converter.convertToString(dateConverter.convertToLocalDateTime(arrival));

                    object.setString("departure_date_tmp", departureString);
                    object.setString("arrival_date_tmp", arrivalString);
                })
                .removeField("departureDate")
                .renameField("departure_date_tmp", "departureDate")
                .removeField("arrivalDate")
                .renameField("arrival_date_tmp", "arrivalDate")
            ;

            oldVersion++;
        }

        if (oldVersion == 13) {

            // Transfer is created before Payment links to it. It reuses the existing BuyerInfo
            // schema.
            schema.create(Transfer.class.getSimpleName())
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("chosenMethod", String.class)
                .addField("buyerBranch", String.class)
                .addField("buyerAccount", String.class)
                .addRealmObjectField("buyerInfo", schema.get(BuyerInfo.class.getSimpleName()))
            ;

            // transferLimitHours is a nullable Integer, so existing payments hold null rather than
            // zero.
            schema.get(Payment.class.getSimpleName())
                .addRealmObjectField("transfer", schema.get(Transfer.class.getSimpleName()))
                .addField("transferChosenMethod", String.class)
                .addField("beneficiaryBranch", String.class)
                .addField("beneficiaryAccount", String.class)
                .addField("beneficiaryName", String.class)
                .addField("transferLimitHours", Integer.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 14) {

            // Keyed by a Long id, which gives one stored date per id.
            schema.create(InitialMessageLastShown.class.getSimpleName())
                .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                .addField("date", Date.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 15) {

            // Wallet has no primary key and is created before Payment gets its digitalWallet link.
            schema.create(Wallet.class.getSimpleName())
                .addField("type", String.class)
                .addField("gatewayName", String.class)
                .addField("merchantIdentifier", String.class)
                .addField("version", String.class)
                .addField("ephemeralPublicKey", String.class)
                .addRealmObjectField("buyerInfo", schema.get(BuyerInfo.class.getSimpleName()))
                .addField("data", String.class)
                .addField("signature", String.class)
                .addField("tag", String.class)
            ;

            schema.get(Payment.class.getSimpleName())
                .addRealmObjectField("digitalWallet", schema.get(Wallet.class.getSimpleName()))
            ;

            // Removing and re-adding discards any stored dates, so every row's date is null after
            // this step.
            schema.get(InitialMessageLastShown.class.getSimpleName())
                .removeField("date")
                .addField("date", Date.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 16) {

            // Passengers gain cpf, a Date-typed birthDate and an insurance flag that starts false.
            schema.get(Passenger.class.getSimpleName())
                .addField("cpf", String.class)
                .addField("birthDate", Date.class)
                .addField("hasInsurance", boolean.class)
            ;

            schema.get(Reserved.class.getSimpleName())
                .addField("guicheInsurance", boolean.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 17) {

            // Reservations store birthdate as a String, unlike Passenger's Date. The rename keeps
            // the stored values of guicheInsurance from the version 16 block.
            schema.get(Reserved.class.getSimpleName())
                .addField("cpf", String.class)
                .addField("birthdate", String.class)
                .renameField("guicheInsurance", "purchaseInsurance")
            ;

            oldVersion++;
        }

        if (oldVersion == 18) {

            // The QR code is kept in two String forms, both null for existing payments.
            schema.get(Payment.class.getSimpleName())
                .addField("pixQrCodeBase64", String.class)
                .addField("pixQrCodePlain", String.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 19) {

            // AccountEntry is keyed by a Long id. balance and listIndex are nullable wrapper
            // types.
            schema.create(AccountEntry.class.getSimpleName())
                .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                .addField("userId", String.class)
                .addField("creationDateString", String.class)
                .addField("printableDateString", String.class)
                .addField("value", String.class)
                .addField("type", String.class)
                .addField("operation", String.class)
                .addField("description", String.class)
                .addField("balance", Double.class)
                .addField("listIndex", Integer.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 20) {

            schema.get(BuyerInfo.class.getSimpleName())
                .addField("paymentType", String.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 21) {

            // Every saved route is marked recent, while isFavorite stays at its false default.
            schema.get(SearchRoute.class.getSimpleName())
                .addField("isRecent", boolean.class)
                .transform(object -> object.setBoolean("isRecent", true))
                .addField("isFavorite", boolean.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 22) {

            // buyerEmail is set to null explicitly on every existing passenger.
            schema.get(Passenger.class.getSimpleName())
                .addField("buyerEmail", String.class)
                .transform(object -> object.setString("buyerEmail", null))
            ;

            oldVersion++;
        }

        if (oldVersion == 23) {

            // insurance is a primitive double, so existing operations read 0.
            schema.get(Operation.class.getSimpleName())
                .addField("insurance", double.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 24) {

            schema.get(Station.class.getSimpleName())
                .addField("url", String.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 25) {

            // Notification is keyed by a String id and holds received and expiry dates.
            schema.create(Notification.class.getSimpleName())
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("channelId", String.class)
                .addField("title", String.class)
                .addField("message", String.class)
                .addField("deepLink", String.class)
                .addField("receivedIn", Date.class)
                .addField("expiresIn", Date.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 26) {

            // status is set to null explicitly on every existing reservation.
            schema.get(Reserved.class.getSimpleName())
                .addField("status", String.class)
                .transform(object -> object.setString("status", null))
            ;

            oldVersion++;
        }

        if (oldVersion == 27) {

            // DiscountCoupon uses its code as the primary key, so two coupons cannot share a code.
            schema.create(DiscountCoupon.class.getSimpleName())
                .addField("code", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("title", String.class)
                .addField("summary", String.class)
                .addField("rules", String.class)
                .addField("expiresDate", Date.class)
                .addField("expired", boolean.class)
                .addField("createdDate", Date.class)
            ;

            // Existing notifications start with viewed false.
            schema.get(Notification.class.getSimpleName())
                .addField("viewed", boolean.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 28) {

            // The five new String fields are null on existing reservations.
            schema.get(Reserved.class.getSimpleName())
                .addField("line", String.class)
                .addField("companyName", String.class)
                .addField("platform", String.class)
                .addField("seatType", String.class)
                .addField("bpeNumber", String.class)
            ;

            oldVersion++;
        }

        if (oldVersion == 29) {

            // WalletSignature must exist before Wallet gets its signatures list. Nothing follows
            // this block, so oldVersion is not incremented.
            schema.create(WalletSignature.class.getSimpleName())
                .addField("signature", String.class)
            ;

            schema.get(Wallet.class.getSimpleName())
                .addRealmListField("signatures", schema.get(WalletSignature.class.getSimpleName()))
                .addField("signedKey", String.class)
            ;
        }
    }

    /**
     * Each change opens and commits its own transaction, so the caller's Realm must not already be
     * inside one.
     */
    public static void afterMigration(Realm realm, ApplicationSharedPreferences preferences, BuyerCardSharedPreferences cardSharedPreferences) {
        RealmResults<Passenger> passengers = realm.where(Passenger.class).findAll();

        // The loop runs backwards because deleteFromRealm(index) shifts later entries down. With
        // three passengers, deleting index 2 leaves indices 0 and 1 still pointing at the same
        // rows.
        for (int index = passengers.size() - 1; index >= 0; index--) {
            Passenger passenger = passengers.get(index);
            int documentLength = passenger.getDocument().length();

            // A passenger is kept only if its document length lies between the minimum and maximum
            // bounds, both inclusive.
            if (documentLength < Passenger.MINIMUM_DOCUMENT_LENGTH || documentLength > Passenger.MAXIMUM_DOCUMENT_LENGTH) {
                realm.beginTransaction();
                passengers.deleteFromRealm(index);
                realm.commitTransaction();
            }
        }

        RealmResults<ReservationBuyer> buyers = realm.where(ReservationBuyer.class).findAll();

        if (buyers.size() > 0) {
            // copyFromRealm detaches the first buyer, so its data stays readable after
            // deleteAllFromRealm. Only that buyer's info and address are saved, but every buyer
            // row is then deleted.
            ReservationBuyer buyer = realm.copyFromRealm(buyers.first());
            cardSharedPreferences.saveBuyerInfo(buyer.getBuyerInfo());
            cardSharedPreferences.saveAddress(buyer.getAddress());

            realm.beginTransaction();
            buyers.deleteAllFromRealm();
            realm.commitTransaction();
        }

        Stream.of(realm.where(Operation.class).findAll())
            .filter(operation -> operation != null)
            .forEach(operation -> {
                // Runs only when an endpoint is missing and there is at least one outbound seat.
                // Operations with an empty or null outbound list keep their null endpoints.
                if ((operation.getOrigin() == null || operation.getFinalDestination() == null) && operation.getReservedSeatsGo() != null && !operation.getReservedSeatsGo().isEmpty()) {
                    Reserved firstReserved = operation.getReservedSeatsGo().get(0);

                    realm.beginTransaction();
                    operation.setOrigin(firstReserved.getOrigin());
                    operation.setFinalDestination(firstReserved.getDestination());
                    realm.commitTransaction();
                }
        });

        RealmResults<Station> stationRealmResults = realm.where(Station.class).findAll();
        // Stations were given a url field in the version 24 block. If any station still lacks one,
        // the stored station cache update date is set to yesterday.
        if (hasToUpdateStations(stationRealmResults)) {
            preferences.setStationCacheUpdateDate(LocalDate.now().minusDays(1).toDate());
        }
    }

    private static boolean hasToUpdateStations(RealmResults<Station> stations) {
        // True when any non-null station has a null or empty url. An empty result gives false.
        return Stream.of(stations)
            .filter(station -> station != null)
            .anyMatch(station -> station.getUrl() == null || station.getUrl().isEmpty());
    }

    @Override
    public boolean equals(Object object) {
        // Every Migration equals every other one, and the constant hash in hashCode keeps that
        // consistent.
        return object != null && object instanceof Migration;
    }

    @Override
    public int hashCode() {
        return 37;
    }
}
