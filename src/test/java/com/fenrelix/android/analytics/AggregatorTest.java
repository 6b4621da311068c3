/*
 * Checks that the default Aggregator passes events, revenues and invalid-token reports to each
 * added Vendor, using two recording vendors. Revenue for an operation is expected to split into
 * one entry per revenue type, with station labels looked up in a Realm station store. JUnit builds
 * a fresh instance per test, so the recording lists start empty each time.
 */
package com.fenrelix.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenrelix.android.payment.main.dto.Operation;
import com.fenrelix.android.payment.main.dto.Reserved;
import com.fenrelix.android.shared.Station;
import com.fenrelix.android.shared.repository.realm.RealmStationRepository;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class AggregatorTest {

    private final RecordingVendor vendor = new RecordingVendor();
    private final RecordingVendor otherVendor = new RecordingVendor();

    @Before
    public void setUp() {
        // Both vendors are added to the shared default Aggregator before each test; add returns
        // the aggregator, so the calls chain.
        Aggregator.getDefault().add(vendor).add(otherVendor);
    }

    @Test
    public void sendsEachEventWithItsPropertiesToEveryVendor() {
        Properties properties = new Properties().add(Aggregator.PROPERTY.ORIGIN_ID, 10L);

        Aggregator.getDefault().log(Aggregator.GROUP.SEARCH, Aggregator.EVENT.REVENUE, properties);

        assertEquals(Arrays.asList("SEARCH/REVENUE"), vendor.events);
        // assertSame checks that each vendor gets the very Properties instance passed to log.
        assertSame(properties, vendor.properties.get(0));
        assertSame(properties, otherVendor.properties.get(0));
    }

    @Test
    public void logsOneRevenuePerRevenueTypeTheOperationEarned() {
        Operation operation = new Operation();
        operation.setOperationId(99L);
        operation.setOrigin(10L);
        operation.setFinalDestination(20L);
        operation.setTicketValue(150.0);
        operation.setRateValue(12.5);
        Reserved seat = new Reserved();
        seat.realmSet$commission(7.5);
        // One outbound seat with a commission of 7.5 and no return seats.
        operation.setReservedSeatsGo(Arrays.asList(seat));

        // Stations arrive from the API as JSON and are kept on the device.
        RealmStationRepository stations = new RealmStationRepository(Realm.getDefaultInstance());
        // Saving stations 10 and 20 lets the revenue carry their labels for the operation's origin
        // and final destination.
        stations.save(new Gson().fromJson("{\"id\":10,\"label\":\"São Paulo\"}", Station.class));
        stations.save(new Gson().fromJson("{\"id\":20,\"label\":\"Rio de Janeiro\"}", Station.class));
        Aggregator.getDefault().logRevenue(new OperationRevenue(operation, stations));

        // Three entries are expected: tickets worth 150.0, commission 7.5 from the seat, and rate
        // 12.5.
        assertEquals(3, vendor.revenues.size());
        assertEquals(3, otherVendor.revenues.size());
        String tickets = vendor.revenues.get(0).toString();
        // The ticket entry is expected to name operation 99 as the product, with a quantity of 1
        // and a one-way trip.
        assertTrue(tickets, tickets.contains("REVENUE_TYPE=BUS_TICKETS, VALUE=150.0, PRODUCT_ID=99, QUANTITY=1, TRIP_TYPE=ONE_WAY"));
        assertTrue(tickets, tickets.contains("ORIGIN=São Paulo, DESTINATION=Rio de Janeiro"));
        assertTrue(vendor.revenues.get(1).toString().contains("REVENUE_TYPE=COMMISSION, VALUE=7.5"));
        assertTrue(vendor.revenues.get(2).toString().contains("REVENUE_TYPE=RATE, VALUE=12.5"));
    }

    @Test
    public void reportsAnInvalidTokenWithTheErrorBody() {
        // A 401 reply whose body is a JSON error message.
        Response<Object> response = Response.error(401,
                ResponseBody.create(MediaType.get("application/json"), "{\"errorMessage\":\"Invalid token\"}"));

        Aggregator.getDefault().logInvalidToken(response, "checkout");

        assertEquals(Arrays.asList("AUTHENTICATION/INVALID_TOKEN"), vendor.events);
        String properties = vendor.properties.get(0).toString();
        // The expected properties carry the place name given to logInvalidToken and the raw error
        // body text.
        assertTrue(properties, properties.contains("ERROR_WHERE=checkout, ERROR_DATA={\"errorMessage\":\"Invalid token\"}"));
    }

    /**
     * Records every log and revenue call in order; initialize and track do nothing.
     */
    private static class RecordingVendor implements Vendor {
        final List<String> events = new ArrayList<>();
        final List<Properties> properties = new ArrayList<>();
        final List<Properties> revenues = new ArrayList<>();

        @Override
        public void initialize(Application application) {
        }

        @Override
        public void log(Aggregator.GROUP group, Aggregator.EVENT event, Properties properties) {
            events.add(group + "/" + event);
            this.properties.add(properties);
        }

        @Override
        public void track(String uid, String email) {
        }

        @Override
        public void logRevenue(Properties properties) {
            revenues.add(properties);
        }
    }
}
