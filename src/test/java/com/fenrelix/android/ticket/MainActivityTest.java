/*
 * Drives the main screen under Robolectric against the local backend from BackendRule, covering
 * tab navigation, the search form, the search deep link, the trip reminder with its bar code
 * badge, event bus cleanup and the once-a-day alert dialog. Activities are opened through start,
 * which records each controller so tearDown can destroy it after the test. Station lists are read
 * from the backend through the shared Retrofit instance, and pick answers the station and date
 * pickers by replaying the activity result a picker would return.
 */
package com.fenrelix.android.ticket;

import static com.fenrelix.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.payment.RealmPaymentRequestRepository;
import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.shared.OrderFlow;
import com.fenrelix.android.shared.Station;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.repository.realm.RealmSearchRouteRepository;
import com.fenrelix.android.shared.events.RefreshBarCodeDownloadStatusEvent;
import com.fenrelix.android.shared.services.StationService;
import com.fenrelix.android.shared.utils.LocalDateTimeConverter;
import com.fenrelix.android.shared.ui.SearchQuery;
import com.fenrelix.android.ticket.barcode.BarCodeDataManager;
import com.fenrelix.android.ticket.route.RouteActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Controllers of every activity opened by start, kept so tearDown can destroy them all once
     * the test ends.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> activity : started) {
            activity.destroy();
        }
    }

    @Test
    public void opensOnTheSearchTabAndEachTabShowsItsPageUntilBackReturnsToSearch() {
        MainActivity activity = start(new Intent());
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation_view);
        ViewPager pages = activity.findViewById(R.id.view_pager);
        assertEquals(R.id.action_search, tabs.getSelectedItemId());
        // A plain start lands on the search tab, which is page 0.
        assertEquals(0, pages.getCurrentItem());

        // Menu ids in tab order: ticket, favourites and more map to pages 1, 2 and 3.
        int[] ids = {R.id.action_ticket, R.id.action_favorite_routes, R.id.action_more};
        for (int page = 1; page <= 3; page++) {
            tabs.setSelectedItemId(ids[page - 1]);
            assertEquals(page, pages.getCurrentItem());
        }
        // Pressing back on a non-search tab returns to page 0 and reselects the search tab instead
        // of leaving the screen.
        activity.onBackPressed();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(R.id.action_search, tabs.getSelectedItemId());

        // Starting with ACTION_VOUCHER opens straight on page 1, the ticket tab.
        MainActivity vouchers = start(new Intent(MainActivity.ACTION_VOUCHER));
        assertEquals(1, ((ViewPager) vouchers.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void aSearchFromChosenStationsAndDatesOpensTheResultsAndStoresTheRecentRoute() throws Exception {
        // Stations are read from the backend rather than built by hand; the first two serve as
        // origin and destination.
        List<Station> stations = await(RetrofitConfig.getInstance().createService(StationService.class).getStations());
        LocalDate date = LocalDate.now().plusDays(5);
        MainActivity activity = start(new Intent());
        // Each pick clicks a field and answers its picker with STATION_CHOSEN or DATE_CHOSEN
        // extras, as a real choice would.
        pick(activity, R.id.where_origin_selected, new Intent().putExtra("STATION_CHOSEN", stations.get(0)));
        pick(activity, R.id.where_destination_selected, new Intent().putExtra("STATION_CHOSEN", stations.get(1)));
        pick(activity, R.id.when_date_selected, new Intent().putExtra("DATE_CHOSEN", date));
        activity.findViewById(R.id.find_travels).performClick();

        // getNextStartedActivity returns the next recorded intent, which must open the results
        // screen with the order flow under QUERY_DATA carrying the chosen date.
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(date, results.<OrderFlow>getParcelableExtra("QUERY_DATA").getQuery().getDepartureDate());
        // The search is also stored in the default Realm as a recent route for the origin and
        // destination pair, with the same date.
        assertEquals(date, new RealmSearchRouteRepository(Realm.getDefaultInstance())
                .findByStationIds(stations.get(0).getId(), stations.get(1).getId()).getDepartureDate());
    }

    @Test
    public void theDeepLinkToSearchRoutesOpensTheResults() throws Exception {
        List<Station> stations = await(RetrofitConfig.getInstance().createService(StationService.class).getStations());
        // Given DEEPLINK_TYPE SEARCH_ROUTE and the query in DEEPLINK_EXTRA, the screen opens the
        // results by itself, with no clicks.
        SearchQuery query = new SearchQuery(stations.get(0), stations.get(1), LocalDate.now().plusDays(3), null);
        MainActivity activity = start(new Intent()
                .putExtra("DEEPLINK_TYPE", "SEARCH_ROUTE").putExtra("DEEPLINK_EXTRA", query));

        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(stations.get(1).getId(), results.<OrderFlow>getParcelableExtra("QUERY_DATA")
                .getQuery().getDestination().getId());
    }

    @Test
    public void startingRemindsOfTheNextTripAndFlagsTicketsWhoseBarCodesAreNotSaved() throws Exception {
        // A voucher with one outbound seat three days ahead and one bar code entry, its date
        // written in the same yyyy-MM-dd HH:mm pattern as the converter the repository is given.
        PaymentRequest voucher = new Gson().fromJson("{\"operation\":{\"operationId\":7,\"reservedSeatsGo\":[{\"departureDate\":\""
                + LocalDateTime.now().plusDays(3).toString("yyyy-MM-dd HH:mm") + "\",\"barCodes\":[{\"id\":\"b1\",\"image\":\"iVBO\"}]}]}}",
                PaymentRequest.class);
        new RealmPaymentRequestRepository(Realm.getDefaultInstance(), new LocalDateTimeConverter("yyyy-MM-dd HH:mm")).save(voucher);
        MainActivity activity = start(new Intent());

        // Opening the screen with a saved future trip enqueues unique work named
        // voucher_notification; get blocks until WorkManager reports it.
        List<WorkInfo> reminders = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("voucher_notification").get();
        assertEquals(WorkInfo.State.ENQUEUED, reminders.get(0).getState());
        // The badge shows while the voucher's bar codes are unsaved; after saving them and posting
        // RefreshBarCodeDownloadStatusEvent on the default bus it must be gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_badge).getVisibility());
        await(new BarCodeDataManager(activity).savePaymentRequestBarCodes(voucher));
        EventBus.getDefault().post(new RefreshBarCodeDownloadStatusEvent());
        assertEquals(View.GONE, activity.findViewById(R.id.error_badge).getVisibility());
    }

    @Test
    public void aDestroyedActivityLeavesTheEventBus() {
        // Built without start, so the activity is destroyed here rather than in tearDown and the
        // check runs on the destroyed instance.
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity.get()));
    }

    @Test
    public void theCovidAlertShowsOnceADay() {
        // The first start shows the covid_dialog fragment and a second one in the same day shows
        // none, so the first showing is remembered beyond that activity instance.
        assertNotNull(start(new Intent()).getSupportFragmentManager().findFragmentByTag("covid_dialog"));
        assertNull(start(new Intent()).getSupportFragmentManager().findFragmentByTag("covid_dialog"));
    }

    /**
     * Clicks a field, takes the intent it started for a result and answers it with RESULT_OK and
     * the given extras.
     */
    private static void pick(MainActivity activity, int field, Intent result) {
        activity.findViewById(field).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    private MainActivity start(Intent intent) {
        // Setting the component on the caller's intent lets action-only intents such as
        // ACTION_VOUCHER still reach MainActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(activity);
        return activity.get();
    }
}
