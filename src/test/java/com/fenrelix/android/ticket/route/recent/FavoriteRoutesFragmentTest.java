/*
 * Robolectric tests that drive FavoriteRoutesFragment inside a small host activity and check what
 * a tap or a context-menu choice on a route row does to the search side. Each test first copies
 * the backend's stations into Realm through searchRoutes() and saves one route built by route().
 * Only then does it build Host, so the route is already in Realm when the fragment is created.
 * Host puts a RecordingSearchView, driven by a real DefaultSearchPresenter, beside the routes
 * fragment. The tests read the results back from SearchSharedPreferences, the recording view,
 * Host's tab flag and the route repository.
 */
package com.fenrelix.android.ticket.route.recent;

import static com.fenrelix.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.analytics.Aggregator;
import com.fenrelix.android.rewards.RewardsService;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.Station;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.repository.realm.RealmSearchRouteRepository;
import com.fenrelix.android.shared.repository.realm.RealmStationRepository;
import com.fenrelix.android.shared.services.StationService;
import com.fenrelix.android.shared.ui.SearchQuery;
import com.fenrelix.android.shared.ui.SearchSharedPreferences;
import com.fenrelix.android.shared.utils.LocalDateConverter;
import com.fenrelix.android.ticket.main.MainView;
import com.fenrelix.android.ticket.search.DefaultSearchPresenter;
import com.fenrelix.android.ticket.search.RecordingSearchView;
import com.fenrelix.android.ticket.search.SearchRoute;
import com.fenrelix.android.ticket.search.SearchRouteDataManager;

import io.realm.Realm;

import java.util.Date;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoriteRoutesFragmentTest {

    /**
     * A date seven days after the day the tests run, so the saved route's date is always in the
     * future.
     */
    private static final LocalDate DATE = LocalDate.now().plusDays(7);

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void pickingAFavouriteRouteFillsTheSearchAndAsksForItsDate() throws Exception {
        // The stations have to be in Realm before route() runs, because route() looks them up by
        // id.
        SearchRouteDataManager searchRoutes = searchRoutes();
        searchRoutes.saveFavoriteSearchRoute(route(false));
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        // The row is first measured and laid out by row(), so there is a real child to click.
        row(host, R.id.favorite_routes_list).performClick();

        // The query is read back with the same "yyyy-MM-dd" converter the host's presenter writes
        // with, so both sides parse the same stored values.
        SearchQuery search = SearchSharedPreferences.create(host, new LocalDateConverter("yyyy-MM-dd")).getSearchQuery();
        assertEquals(Long.valueOf(1), search.getOrigin().getId());
        assertEquals(Long.valueOf(3), search.getDestination().getId());
        // The route was saved with DATE, but choosing it leaves the stored departure empty. The
        // date goes to the departure picker instead, as the next assertion shows.
        assertNull(search.getDepartureDate());
        assertEquals(DATE, host.search.departurePickerDate);
        assertTrue(host.searchTabShown);
    }

    @Test
    public void aRouteIsRemovedThroughItsContextMenu() throws Exception {
        SearchRouteDataManager searchRoutes = searchRoutes();
        // The route is saved as recent and not favourite, so it appears in the recent list that
        // the long click below targets.
        searchRoutes.saveRecentSearchRoute(route(true));
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        row(host, R.id.recent_routes_list).performLongClick();
        // The long click shows the context menu as an AlertDialog, and its items are a ListView.
        // The first item is the one that removes the route.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(0);

        assertTrue(searchRoutes.findRecentSearchRoutes().isEmpty());
        // With its only route gone, the fragment shows its empty-state view.
        assertEquals(View.VISIBLE, host.findViewById(R.id.search_routes_empty).getVisibility());
    }

    /**
     * The stations as the station picker keeps them, and the search routes kept beside them.
     */
    private static SearchRouteDataManager searchRoutes() throws InterruptedException {
        // The station repository and the route repository share this one default Realm, so routes
        // can refer to the stations saved here.
        Realm realm = Realm.getDefaultInstance();
        RealmStationRepository stations = new RealmStationRepository(realm);
        // await blocks until the backend answers. Every station is saved, so any id the tests use
        // can be resolved.
        for (Station station : await(RetrofitConfig.getInstance().createService(StationService.class).getStations())) {
            stations.save(station);
        }
        return new SearchRouteDataManager(stations, new RealmSearchRouteRepository(realm));
    }

    private static SearchRoute route(boolean recent) {
        RealmStationRepository stations = new RealmStationRepository(Realm.getDefaultInstance());
        // Origin 1 and destination 3 come from the stations searchRoutes() saved. The return date
        // is null, and the route is stamped with the current time.
        SearchRoute route = new SearchQuery(stations.findById(1L), stations.findById(3L), DATE, null).toSearchRoute(new Date());
        // recent and favourite are always set opposite, so the route shows in exactly one of the
        // two lists.
        route.setRecent(recent);
        route.setFavorite(!recent);
        return route;
    }

    private static View row(Host host, int list) {
        RecyclerView routes = host.findViewById(list);
        // A RecyclerView creates its child rows only during layout. Measuring and laying it out at
        // 1000 by 1000 makes getChildAt(0) return the first row instead of null.
        routes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        routes.layout(0, 0, 1000, 1000);
        return routes.getChildAt(0);
    }

    /**
     * A home screen holding the search tab, as a recording view over the real presenter, and the
     * routes tab.
     */
    public static class Host extends AppCompatActivity implements MainView {

        /**
         * The search tab is a recording view, so tests can read what the presenter showed from its
         * public fields.
         */
        final RecordingSearchView search = new RecordingSearchView();
        /**
         * Set only by changeToSearchFragment(), which the routes fragment calls through MainView.
         */
        boolean searchTabShown;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Realm realm = Realm.getDefaultInstance();
            // The presenter is wired as in the search tests, with buy-back off, over this
            // activity's preferences and the default Realm.
            search.setPresenter(new DefaultSearchPresenter(search,
                    SearchSharedPreferences.create(this, new LocalDateConverter("yyyy-MM-dd")), Aggregator.getDefault(),
                    new SearchRouteDataManager(new RealmStationRepository(realm), new RealmSearchRouteRepository(realm)), false,
                    CurrentUserSharedPreferences.create(this), RetrofitConfig.getInstance().createService(RewardsService.class)));
            // commitNow attaches both fragments synchronously, so they exist when setup() returns.
            // The search fragment is added without a container and is found by its tag.
            getSupportFragmentManager().beginTransaction()
                    .add(search, "search")
                    .add(android.R.id.content, new FavoriteRoutesFragment())
                    .commitNow();
        }

        @Override
        public void onContextMenuClosed(android.view.Menu menu) {
            // The context menu's closing is passed on to the routes fragment held in the content
            // container.
            super.onContextMenuClosed(menu);
            ((FavoriteRoutesFragment) getSupportFragmentManager().findFragmentById(android.R.id.content)).onContextMenuClosed(menu);
        }

        @Override
        public void changeToSearchFragment() {
            searchTabShown = true;
        }

        /**
         * The remaining MainView callbacks are not checked by these tests and do nothing.
         */
        @Override
        public void showNetworkUnavailableMessage() {
        }

        @Override
        public void showCovid19AlertMessage(String moreInfoUrl) {
        }

        @Override
        public void setMyTravelsErrorVisibility(boolean value) {
        }

        @Override
        public void navigateToRouteResults(SearchQuery query) {
        }

        @Override
        public void navigateToLogin() {
        }

        @Override
        public void navigateNotifications() {
        }

        @Override
        public void showAppUpgradeMessage(String updateVersionName, String moreInfoUrl) {
        }
    }
}
