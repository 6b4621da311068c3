/*
 * Tests DefaultSearchPresenter against a RecordingSearchView, real SearchSharedPreferences and a
 * Realm route repository. Station objects are fetched from the backend through StationService.
 * Each test builds a presenter with presenter(), which also hands it to the view. A test then
 * either calls the presenter's save, swap and show methods, or stores a search directly in the
 * preferences and calls initialize(). It then checks what the view recorded and what was stored.
 * The rewards test starts its own Backend from an edited copy of the data file and points
 * RetrofitConfig at it before building the presenter.
 */
package com.fenrelix.android.ticket.search;

import static com.fenrelix.android.TestSupport.await;
import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.analytics.Aggregator;
import com.fenrelix.android.rewards.RewardsService;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.Station;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.repository.realm.RealmSearchRouteRepository;
import com.fenrelix.android.shared.repository.realm.RealmStationRepository;
import com.fenrelix.android.shared.services.StationService;
import com.fenrelix.android.shared.services.UserService;
import com.fenrelix.android.shared.ui.SearchQuery;
import com.fenrelix.android.shared.ui.SearchSharedPreferences;
import com.fenrelix.android.shared.utils.LocalDateConverter;
import com.fenrelix.backend.Backend;

import io.realm.Realm;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultSearchPresenterTest {

    /**
     * Seven days ahead, so departure and return dates built from it are always in the future.
     */
    private static final LocalDate DATE = LocalDate.now().plusDays(7);

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * JUnit makes a new test instance per test method, so each test gets a fresh recording view.
     */
    private final RecordingSearchView view = new RecordingSearchView();
    private SearchSharedPreferences search;
    private RealmSearchRouteRepository searchRoutes;

    @Before
    public void setUp() {
        // The preferences the presenter writes to, read directly by the tests to check what was
        // stored.
        search = SearchSharedPreferences.create(RuntimeEnvironment.getApplication(), new LocalDateConverter("yyyy-MM-dd"));
        searchRoutes = new RealmSearchRouteRepository(Realm.getDefaultInstance());
    }

    @Test
    public void theSameOriginAndDestinationShowTheErrorInsteadOfSearching() throws Exception {
        // Origin and destination are both station 1.
        DefaultSearchPresenter presenter = presenter(false);
        presenter.saveOrigin(station(1));
        presenter.saveDestination(station(1));
        presenter.saveDepartureDate(DATE);
        presenter.showTravels(new Date());

        assertTrue(view.sameStationsError);
        assertNull(view.travels);
        // The failed search shows no travels and records no recent route.
        assertTrue(searchRoutes.findAllRecent().isEmpty());
    }

    @Test
    public void swappingExchangesOriginAndDestination() throws Exception {
        DefaultSearchPresenter presenter = presenter(false);
        presenter.saveOrigin(station(1));
        presenter.saveDestination(station(2));
        presenter.changeOriginDestination();

        assertTrue(view.swapped);
        // After the swap, the stored origin is the former destination, station 2. The view's
        // filter now has station 1 as its destination.
        assertEquals(Long.valueOf(2), search.getSearchQuery().getOrigin().getId());
        assertEquals(Long.valueOf(1), view.filter.getDestination().getId());
    }

    @Test
    public void aStoredSearchWithAPastDateIsShownWithoutDates() throws Exception {
        search.saveOrigin(station(1));
        search.saveDestination(station(2));
        // The departure is yesterday while the return is still in the future. initialize() clears
        // both dates anyway and disables searching.
        search.saveDepartureDate(LocalDate.now().minusDays(1));
        search.saveReturnDate(DATE);
        presenter(false).initialize();

        assertEquals(Long.valueOf(1), view.filter.getOrigin().getId());
        assertNull(view.filter.getDepartureDate());
        assertNull(view.filter.getReturnDate());
        assertFalse(view.searchEnabled);
    }

    @Test
    public void aDepartureAfterTheReturnDropsTheReturn() {
        DefaultSearchPresenter presenter = presenter(false);
        presenter.saveDepartureDate(DATE);
        presenter.saveReturnDate(DATE.plusDays(1));
        presenter.saveDepartureDate(DATE.plusDays(2));

        assertNull(search.getSearchQuery().getReturnDate());
    }

    @Test
    public void buyingTheWayBackSearchesFromTheDestinationOnTheReturnDate() throws Exception {
        // The search is stored before initialize(), because with buy-back on, initialize()
        // searches right away.
        search.saveOrigin(station(1));
        search.saveDestination(station(2));
        search.saveDepartureDate(DATE);
        search.saveReturnDate(DATE.plusDays(3));
        presenter(true).initialize();

        // The way-back query swaps the stations and departs on the stored return date, DATE+3,
        // with no return of its own.
        SearchQuery back = view.travels;
        assertEquals(Long.valueOf(2), back.getOrigin().getId());
        assertEquals(Long.valueOf(1), back.getDestination().getId());
        assertEquals(DATE.plusDays(3), back.getDepartureDate());
        assertNull(back.getReturnDate());
    }

    @Test
    public void aRewardGrantedTodayForThirtyDaysShowsItsExpiryBanner() throws Exception {
        // A temporary copy of the backend data in which the reward's grant is moved to today with
        // thirty valid days. String.replace leaves the text unchanged if the exact snippet is not
        // found.
        Path data = Files.createTempFile("data", ".json");
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8)
                .replace("\"grantedDate\": \"2024-01-02\", \"validDays\": 36500",
                        "\"grantedDate\": \"" + LocalDate.now() + "\", \"validDays\": 30")
                .getBytes(StandardCharsets.UTF_8));
        Backend rewards = new Backend(0, data).start();
        try {
            // The base URL is changed before the sign-in and before presenter() creates its
            // RewardsService, so both use this backend.
            RetrofitConfig.changeBaseURL(rewards.getUrl());
            CurrentUserSharedPreferences user = CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication());
            // The signed-in token is stored for the current user that verifyShowRewardsMessage
            // reads.
            user.setToken(await(RetrofitConfig.getInstance().createService(UserService.class).signIn("ana@example.com", "secret1")).body());

            presenter(false).verifyShowRewardsMessage(user);

            // The reward message arrives asynchronously, so the test polls until the view records
            // it.
            waitFor(() -> view.rewardDays != null);
            assertEquals(Integer.valueOf(30), view.rewardDays);
        } finally {
            // The backend is stopped and the temporary file deleted even when an assertion fails.
            rewards.stop();
            Files.delete(data);
        }
    }

    private DefaultSearchPresenter presenter(boolean buyBack) {
        // The route repository is the one from setUp(), so tests can query the recent routes the
        // presenter saved.
        Realm realm = Realm.getDefaultInstance();
        DefaultSearchPresenter presenter = new DefaultSearchPresenter(view, search, Aggregator.getDefault(),
                new SearchRouteDataManager(new RealmStationRepository(realm), searchRoutes), buyBack,
                CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication()),
                RetrofitConfig.getInstance().createService(RewardsService.class));
        view.setPresenter(presenter);
        return presenter;
    }

    /**
     * Fetches the full station list and picks the station with this id. An id the backend does not
     * have fails the test with an AssertionError.
     */
    private static Station station(long id) throws InterruptedException {
        for (Station station : await(RetrofitConfig.getInstance().createService(StationService.class).getStations())) {
            if (station.getId() == id) {
                return station;
            }
        }
        throw new AssertionError("No station " + id);
    }
}
