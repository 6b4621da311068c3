/*
 * Exercises the two buttons on the screen shown after a one-way purchase succeeds, against the
 * backend that BackendRule provides. The helper tap builds that paid screen, clicks one button and
 * returns the intent the click asked to start. Each test then builds MainActivity from that
 * intent, as the platform would. The first test checks that the tickets button lands on the trips
 * page and that the trips fragment offers a review prompt. The second checks that the return-trip
 * button starts a route search with origin and destination swapped from the stored search.
 */
package com.fenrelix.android.payment.main.results;

import static com.fenrelix.android.TestSupport.await;
import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.payment.RealmPaymentRequestRepository;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.OrderFlow;
import com.fenrelix.android.shared.Station;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.services.StationService;
import com.fenrelix.android.shared.ui.SearchQuery;
import com.fenrelix.android.shared.ui.SearchSharedPreferences;
import com.fenrelix.android.shared.utils.LocalDateConverter;
import com.fenrelix.android.shared.utils.LocalDateTimeConverter;
import com.fenrelix.android.ticket.MainActivity;
import com.fenrelix.android.ticket.historical.detail.VoucherDetailTest;
import com.fenrelix.android.ticket.historical.main.HistoricalFragment;
import com.fenrelix.android.ticket.route.RouteActivity;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaidWithSuccessActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Kept in a field so tearDown can unregister it from the default EventBus; it stays null if a
     * test fails before the main screen is built.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        // MainActivity leaves the default EventBus only when destroyed, which this test does not do.
        if (main != null) {
            EventBus.getDefault().unregister(main);
        }
    }

    @Test
    public void seeMyTicketsOpensMyTripsWithTheReviewPromptOffered() throws Exception {
        // Seeds a signed-in email and two paid vouchers in Realm before the main screen is built,
        // so the trips page has purchase history to read.
        CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication()).setEmail("ana@example.com");
        RealmPaymentRequestRepository vouchers = new RealmPaymentRequestRepository(Realm.getDefaultInstance(), new LocalDateTimeConverter("yyyy-MM-dd HH:mm"));
        vouchers.save(VoucherDetailTest.paidVoucher("21"));
        vouchers.save(VoucherDetailTest.paidVoucher("22"));

        Intent next = tap(R.id.result_action);
        assertEquals(MainActivity.ACTION_VOUCHER, next.getAction());
        // Without SINGLE_TOP the running main screen is created again, with this action.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // setup drives the activity through create, start and resume, so the intent's action has
        // been handled by the time the view pager is checked.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        // Page index 1 of the view pager is the trips tab the tickets button is expected to open.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        Fragment trips = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HistoricalFragment).findFirst().get();
        // The review prompt is added to the trips fragment's child manager later than setup
        // returns, so the test polls for its tag instead of checking once.
        waitFor(() -> trips.getChildFragmentManager().findFragmentByTag("new rate review") != null);
    }

    @Test
    public void buyingTheReturnTripSearchesTheReverseOfTheLastSearch() throws Exception {
        // Stations come from the test backend so the saved search holds real station objects;
        // their names are what the reversed query is checked against.
        List<Station> stations = await(RetrofitConfig.getInstance().createService(StationService.class).getStations());
        SearchSharedPreferences search = SearchSharedPreferences.create(RuntimeEnvironment.getApplication(), new LocalDateConverter("yyyy-MM-dd"));
        search.saveOrigin(stations.get(0));
        search.saveDestination(stations.get(1));
        // A departure a few days ahead keeps the stored search date in the future.
        search.saveDepartureDate(LocalDate.now().plusDays(4));

        // The main screen starts the route search itself when built from this intent, so the
        // started activity is read from main, not from the paid screen.
        main = Robolectric.buildActivity(MainActivity.class, tap(R.id.result_second_action)).setup().get();

        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), results.getComponent().getClassName());
        // The query comes back reversed: stations.get(1), saved as destination, is now the origin,
        // and stations.get(0) the destination.
        SearchQuery query = results.<OrderFlow>getParcelableExtra("QUERY_DATA").getQuery();
        assertEquals("Rio de Janeiro", query.getOrigin().getName());
        assertEquals("São Paulo", query.getDestination().getName());
    }

    /**
     * The screen that the paid screen of a one-way purchase opens when this button is tapped.
     */
    private static Intent tap(int button) {
        // Both tests depend on ONE_WAY_TRIP being true here; the voucher number is the other extra
        // the paid screen is given.
        PaidWithSuccessActivity paid = Robolectric.buildActivity(PaidWithSuccessActivity.class,
                new Intent().putExtra("VOUCHER_NUMBER", 7L).putExtra("ONE_WAY_TRIP", true)).setup().get();
        paid.findViewById(button).performClick();
        // Robolectric records started intents instead of launching them, so the next started
        // activity is exactly the one the click requested.
        return shadowOf(paid).getNextStartedActivity();
    }
}
