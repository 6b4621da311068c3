/*
 * Opens RouteActivity under Robolectric with an OrderFlow in the QUERY_DATA extra and checks the
 * route search against the BackendRule server. The tests look at which results fragment fills
 * fragment_container, the trip count, moving one day later and opening the seat screen. They also
 * cover filtering by hour, starring a route on the outbound and return legs, and the notify-me
 * request. Stations are built from JSON by id and every search departs on DATE. The open helpers
 * return only once a fragment is shown, and filter choices come back as activity results.
 */
package com.fenrelix.android.ticket.route;

import static com.fenrelix.android.TestSupport.await;
import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.OrderFlow;
import com.fenrelix.android.shared.Station;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.repository.realm.RealmSearchRouteRepository;
import com.fenrelix.android.shared.services.UserService;
import com.fenrelix.android.shared.ui.SearchQuery;
import com.fenrelix.android.ticket.bus.ChooseSeatActivity;
import com.fenrelix.android.ticket.route.filter.RouteFilter;
import com.fenrelix.android.ticket.route.filter.RouteSort;
import com.fenrelix.android.ticket.route.results.FoundRoutesFragment;
import com.fenrelix.android.ticket.route.results.NotFoundRoutesFragment;
import com.fenrelix.android.ticket.route.results.RouteOtherDayFragment;
import com.fenrelix.android.ticket.search.SearchRoute;
import com.fenrelix.android.ticket.travel.bus.Seat;
import com.fenrelix.android.ticket.travel.route.Route;
import com.google.gson.Gson;

import io.realm.Realm;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    /**
     * A Tuesday: the São Paulo - Belo Horizonte trip only runs on Mondays, Wednesdays and Fridays.
     */
    private static final LocalDate DATE = LocalDate.now().plusWeeks(1).withDayOfWeek(DateTimeConstants.TUESDAY);

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void listsTheTripsOfAServedRoute() throws Exception {
        RouteActivity activity = open(1, 2);

        // Route 1 to 2 is expected to have three trips on DATE.
        assertEquals(3, routes(activity).getAdapter().getItemCount());
    }

    @Test
    public void showsTheNextDayWithTripsAndARouteWithoutTrips() throws Exception {
        // Route 1 to 3 has no trip on DATE but does on another day, while route 6 to 1 has none at
        // all.
        RouteActivity otherDay = open(1, 3);
        waitFor(() -> shown(otherDay) instanceof RouteOtherDayFragment);

        RouteActivity notFound = open(6, 1);
        waitFor(() -> shown(notFound) instanceof NotFoundRoutesFragment);
    }

    @Test
    public void changingTheDaySearchesAgainAndKeepsTheDate() throws Exception {
        RealmSearchRouteRepository searches = new RealmSearchRouteRepository(Realm.getDefaultInstance());
        SearchRoute recent = query(1, 2).toSearchRoute(new Date());
        recent.setRecent(true);
        // A recent search is saved first, so the day change has a stored search whose date it can
        // move.
        searches.saveRecent(recent);
        RouteActivity activity = open(1, 2);
        Fragment before = shown(activity);

        activity.findViewById(R.id.one_day_after).performClick();
        // The test waits for a new fragment instance, because a found-routes fragment was already
        // showing before the tap.
        waitFor(() -> shown(activity) != before && shown(activity) instanceof FoundRoutesFragment);

        // The stored search now departs one day after DATE.
        assertEquals(DATE.plusDays(1), searches.findByStationIds(1L, 2L).getDepartureDate());
    }

    @Test
    public void selectingATripOpensTheSeatScreen() throws Exception {
        RouteActivity activity = open(1, 2);
        RecyclerView routes = routes(activity);
        // Giving the list a size and laying it out creates the row views to click.
        routes.layout(0, 0, 1000, 2000);
        routes.getChildAt(0).performClick();

        Intent seats = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseSeatActivity.class.getName(), seats.getComponent().getClassName());
        // The first row is the 07:00 SR-0700 trip, passed on to the seat screen inside QUERY_DATA.
        assertEquals("SR-0700", seats.<OrderFlow>getParcelableExtra("QUERY_DATA").getRouteGo().getService());
    }

    @Test
    public void aFilterByHourNarrowsTheTripsAndClearingItRestoresThem() throws Exception {
        RouteActivity activity = open(1, 2);
        activity.findViewById(R.id.create_filter).performClick();
        // The filter request intent is kept and answered twice, as if the filter screen had been
        // opened twice.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;

        // A 10 to 13 hour window leaves one of the three trips.
        filter(activity, request, new RouteFilter(10, 13, RouteSort.DEPARTURE_TIME));
        waitFor(() -> routes(activity).getAdapter().getItemCount() == 1);
        filter(activity, request, new RouteFilter(0, 5, RouteSort.PRICE));
        // After the 0 to 5 window the test waits for clear_filter_button, and clearing must bring
        // back all three trips.
        waitFor(() -> activity.findViewById(R.id.clear_filter_button) != null);
        activity.findViewById(R.id.clear_filter_button).performClick();
        waitFor(() -> routes(activity).getAdapter().getItemCount() == 3);
    }

    @Test
    public void aFavouriteOpensWithTheFilledStarAndOneTapRemovesIt() throws Exception {
        RealmSearchRouteRepository searches = new RealmSearchRouteRepository(Realm.getDefaultInstance());
        // Starring a fresh search saves a favourite keyed by both station ids and DATE in
        // SearchRoute.DATE_PATTERN.
        shadowOf(open(1, 2)).clickMenuItem(R.id.favorite_menu_item);
        assertNotNull(searches.findFavoriteRoute(1L, 2L, DATE.toString(SearchRoute.DATE_PATTERN)));

        RouteActivity again = open(1, 2);
        Menu menu = ((Toolbar) again.findViewById(R.id.toolbar)).getMenu();
        // The filled icon is set after setup, so the test polls for it.
        waitFor(() -> shadowOf(menu.findItem(R.id.favorite_menu_item).getIcon()).getCreatedFromResId() == R.drawable.ic_favorite_filled);
        shadowOf(again).clickMenuItem(R.id.favorite_menu_item);
        assertNull(searches.findFavoriteRoute(1L, 2L, DATE.toString(SearchRoute.DATE_PATTERN)));
    }

    @Test
    public void onTheReturnLegTheStarKeepsThatLegAndASecondTapRemovesIt() throws Exception {
        RealmSearchRouteRepository searches = new RealmSearchRouteRepository(Realm.getDefaultInstance());
        // With a return date two days after DATE, an outbound route and a seat already chosen, the
        // activity is on the return leg.
        OrderFlow order = new OrderFlow(new SearchQuery(station(1), station(2), DATE, DATE.plusDays(2)));
        order.setRouteGo(new Gson().fromJson("{\"origin\":{\"id\":1,\"label\":\"Station 1\"},\"destination\":{\"id\":2,\"label\":\"Station 2\"}}", Route.class));
        order.addSeatsGo(Collections.singletonList(new Seat("01", "SEAT", 0, 0, false)));
        RouteActivity activity = open(order);
        String back = DATE.plusDays(2).toString(SearchRoute.DATE_PATTERN);

        shadowOf(activity).clickMenuItem(R.id.favorite_menu_item);
        // The return-leg favourite is stored with the stations swapped, 2 to 1, and the return
        // date.
        assertNotNull(searches.findFavoriteRoute(2L, 1L, back));
        shadowOf(activity).clickMenuItem(R.id.favorite_menu_item);
        assertNull(searches.findFavoriteRoute(2L, 1L, back));
    }

    @Test
    public void notifyMeRegistersASignedInUsersRequest() throws Exception {
        CurrentUserSharedPreferences user = CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication());
        user.setEmail("ana@example.com");
        user.setToken(await(RetrofitConfig.getInstance().createService(UserService.class).signIn("ana@example.com", "secret1")).body());
        RouteActivity activity = open(6, 1);
        waitFor(() -> shown(activity) instanceof NotFoundRoutesFragment);

        activity.findViewById(R.id.not_found_notify_me).performClick();
        // Tapping notify me must open the dialog tagged "notify-me" before the request is checked.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("notify-me") != null);

        // The stored request is read from the backend's REST endpoint directly rather than through
        // the app.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.get().getUrl() + "api/notifications/route-available?email=ana@example.com").openConnection();
        connection.setRequestProperty("X-Device", "test");
        connection.setRequestProperty("X-Media", "test");
        try (InputStream in = connection.getInputStream()) {
            String stored = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The response body is the failure message, so a mismatch shows what the server
            // stored.
            assertTrue(stored, stored.contains("\"originId\":6") && stored.contains("\"emailEnabled\":true"));
        }
    }

    private static RouteActivity open(long origin, long destination) throws InterruptedException {
        return open(new OrderFlow(query(origin, destination)));
    }

    private static RouteActivity open(OrderFlow order) throws InterruptedException {
        // The extra key QUERY_DATA is how the order reaches the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class).putExtra("QUERY_DATA", order);
        RouteActivity activity = Robolectric.buildActivity(RouteActivity.class, intent).setup().get();
        // Returns only once fragment_container holds a fragment, so callers can inspect the
        // results at once.
        waitFor(() -> shown(activity) != null);
        return activity;
    }

    private static SearchQuery query(long origin, long destination) {
        // A null return date makes this a one-way search.
        return new SearchQuery(station(origin), station(destination), DATE, null);
    }

    private static Station station(long id) {
        // Each station gets id, name and label from its id alone; station 6 is labelled "Station
        // 6".
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"Station " + id + "\",\"label\":\"Station " + id + "\"}", Station.class);
    }

    private static Fragment shown(RouteActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static RecyclerView routes(RouteActivity activity) {
        // Assumes the shown fragment lists found routes; requireView throws if that fragment has
        // no view.
        return shown(activity).requireView().findViewById(R.id.found_routes_list);
    }

    private static void filter(RouteActivity activity, Intent request, RouteFilter filter) {
        // Robolectric hands the RESULT_OK answer, carrying the filter under ROUTE_FILTER, back to
        // the activity as the filter screen's result.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("ROUTE_FILTER", filter));
    }
}
