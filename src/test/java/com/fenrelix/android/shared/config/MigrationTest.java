/*
 * Checks Migration end to end. seedVersionOneStore writes a schema-version-one Realm file with the
 * tables and sample rows the migration touches. The test reopens the same file at
 * Migration.DATABASE_VERSION with Migration attached, so Realm runs it, then calls afterMigration
 * for the cleanup that involves preferences. Typed queries check migrated rows, a DynamicRealm
 * checks tables and fields by name, and the schema is inspected for added, removed and retyped
 * fields. Both configurations share the file name old.realm, so the seed must run and be closed
 * before the migrated instance opens.
 */
package com.fenrelix.android.shared.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenrelix.android.payment.buyer.ReservationBuyer;
import com.fenrelix.android.payment.main.dto.Operation;
import com.fenrelix.android.payment.main.dto.Reserved;
import com.fenrelix.android.payment.passenger.Passenger;
import com.fenrelix.android.shared.preferences.ApplicationSharedPreferences;
import com.fenrelix.android.shared.preferences.BuyerCardSharedPreferences;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmFieldType;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Realm must be initialised with a context before any configuration is built.
        Realm.init(context);
    }

    @Test
    public void bringsAVersionOneStoreUpToDateAndCleansItsData() {
        seedVersionOneStore();

        // Opening the seeded file with a higher schema version and a migration attached makes the
        // first getInstance run Migration.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .name("old.realm")
                .schemaVersion(Migration.DATABASE_VERSION)
                .migration(new Migration())
                .build();
        Realm realm = Realm.getInstance(configuration);
        // afterMigration runs on the opened store, together with the two preference stores that
        // receive data moved out of Realm.
        Migration.afterMigration(realm, ApplicationSharedPreferences.create(context), BuyerCardSharedPreferences.create(context));

        Reserved seat = realm.where(Reserved.class).findFirst();
        // The string dates the seed wrote on Reserved come through unchanged.
        assertEquals("2030-03-05 10:30", seat.getDepartureDate());
        assertEquals("2030-03-05 18:45", seat.getArrivalDate());
        // The old ticketNumber text now reads as the locator, and the ticket number becomes the
        // seat's old id 7 written as text.
        assertEquals("ABC123", seat.realmGet$locator());
        assertEquals("7", seat.realmGet$ticketNumber());
        assertFalse(seat.isEasyBoarding());

        Operation operation = realm.where(Operation.class).findFirst();
        // purchaseDate was a Date field in the seed and is now a string with minute precision.
        assertEquals("2030-01-02 08:15", operation.getPurchaseDate());
        assertEquals(Long.valueOf(10), operation.getOrigin());
        // These match the origin and destination of the only seat in the outbound list, 10 and 20.
        assertEquals(Long.valueOf(20), operation.getFinalDestination());

        // Of the two seeded passengers, the one with document "12" is gone and the one with the
        // nine-digit document remains.
        assertEquals(1, realm.where(Passenger.class).findAll().size());
        assertEquals("123456789", realm.where(Passenger.class).findFirst().getDocument());
        // ReservationBuyer rows are removed from Realm, and the buyer's name shows up in the
        // buyer_card preferences instead.
        assertEquals(0, realm.where(ReservationBuyer.class).findAll().size());
        assertTrue(context.getSharedPreferences("buyer_card", Context.MODE_PRIVATE)
                .getString("buyer_info", "").contains("Carla"));
        // The expected station cache date is midnight of yesterday in local time, since toDate on
        // a joda LocalDate gives the start of that day.
        assertEquals(LocalDate.now().minusDays(1).toDate().getTime(),
                context.getSharedPreferences("application", Context.MODE_PRIVATE)
                        .getLong("station_cache_update_date", 0));

        // A DynamicRealm reads by table and field name, needed for fields the typed models do not
        // expose.
        DynamicRealm dynamic = DynamicRealm.getInstance(configuration);
        assertEquals(Migration.DATABASE_VERSION, dynamic.getVersion());
        DynamicRealmObject station = dynamic.where("Station").findFirst();
        // sanitizedLabel comes from label, lower-cased and with the accent removed (São Paulo
        // becomes sao paulo); enabled is true and updatedAt is dropped.
        assertEquals("sao paulo", station.getString("sanitizedLabel"));
        assertTrue(station.getBoolean("enabled"));
        assertFalse(station.hasField("updatedAt"));
        // The old name value is now under nickname.
        assertEquals("Viação Sol", dynamic.where("BusCompany").findFirst().getString("nickname"));

        RealmSchema schema = dynamic.getSchema();
        assertTrue(schema.get("Reserved").hasField("purchaseInsurance"));
        assertFalse(schema.get("Reserved").hasField("guicheInsurance"));
        assertEquals(RealmFieldType.LIST, schema.get("Reserved").getFieldType("disclaimers"));
        // Address loses its primary key and its complement field.
        assertFalse(schema.get("Address").hasPrimaryKey());
        assertFalse(schema.get("Address").hasField("complement"));
        assertEquals(RealmFieldType.DATE, schema.get("InitialMessageLastShown").getFieldType("date"));
        assertEquals(RealmFieldType.LIST, schema.get("Wallet").getFieldType("signatures"));
        assertEquals("code", schema.get("DiscountCoupon").getPrimaryKey());
        assertTrue(schema.get("SearchRoute").hasField("isFavorite"));
        dynamic.close();
        realm.close();
    }

    /**
     * The tables and fields a first-version store had, as far as the migration touches them.
     */
    private void seedVersionOneStore() {
        // A DynamicRealm with no model classes, so the schema is built by hand inside the
        // transaction at version 1.
        RealmConfiguration versionOne = new RealmConfiguration.Builder().name("old.realm").schemaVersion(1).build();
        DynamicRealm dynamic = DynamicRealm.getInstance(versionOne);
        dynamic.beginTransaction();
        RealmSchema schema = dynamic.getSchema();
        // Only the fields the migration reads or changes are created.
        RealmObjectSchema reserved = schema.create("Reserved")
                .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                .addField("departureDate", String.class)
                .addField("arrivalDate", String.class)
                .addField("ticketNumber", String.class)
                .addField("origin", long.class)
                .addField("destination", long.class);
        schema.create("Operation")
                .addField("operationId", Long.class, FieldAttribute.PRIMARY_KEY)
                .addField("purchaseDate", Date.class)
                .addRealmListField("reservedSeatsGo", reserved)
                .addRealmListField("reservedSeatsBack", reserved);
        schema.create("Station").addField("id", Long.class).addField("label", String.class).addField("updatedAt", Date.class);
        schema.create("Passenger").addField("name", String.class).addField("document", String.class);
        RealmObjectSchema buyerInfo = schema.create("BuyerInfo").addField("id", Long.class).addField("name", String.class);
        RealmObjectSchema address = schema.create("Address")
                .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                .addField("complement", String.class)
                .addField("city", String.class);
        schema.create("Card").addField("id", Long.class, FieldAttribute.PRIMARY_KEY).addField("number", String.class);
        schema.create("Payment").addField("id", Long.class);
        schema.create("BusCompany").addField("name", String.class);
        schema.create("ReservationBuyer").addRealmObjectField("buyerInfo", buyerInfo).addRealmObjectField("address", address);

        // The seat's primary key 7 is the value later expected as its ticket number.
        DynamicRealmObject seat = dynamic.createObject("Reserved", 7L);
        seat.setString("departureDate", "2030-03-05 10:30");
        seat.setString("arrivalDate", "2030-03-05 18:45");
        seat.setString("ticketNumber", "ABC123");
        seat.setLong("origin", 10);
        seat.setLong("destination", 20);
        DynamicRealmObject operation = dynamic.createObject("Operation", 99L);
        // joda's toDate uses the default time zone, so the migrated string shows the same
        // wall-clock time.
        operation.setDate("purchaseDate", new LocalDateTime(2030, 1, 2, 8, 15).toDate());
        operation.getList("reservedSeatsGo").add(seat);
        DynamicRealmObject station = dynamic.createObject("Station");
        station.setLong("id", 10);
        station.setString("label", "São Paulo");
        // Two passengers that differ only in document give the migration one row to remove and one
        // to keep.
        dynamic.createObject("Passenger").setString("document", "12");
        dynamic.createObject("Passenger").setString("document", "123456789");
        DynamicRealmObject buyer = dynamic.createObject("ReservationBuyer");
        DynamicRealmObject info = dynamic.createObject("BuyerInfo");
        info.setString("name", "Carla");
        buyer.setObject("buyerInfo", info);
        // Address 1 is reachable only through this buyer row.
        buyer.setObject("address", dynamic.createObject("Address", 1L));
        dynamic.createObject("BusCompany").setString("name", "Viação Sol");
        dynamic.commitTransaction();
        // Closing releases the file so the migrated configuration can open it at its new version.
        dynamic.close();
    }
}
