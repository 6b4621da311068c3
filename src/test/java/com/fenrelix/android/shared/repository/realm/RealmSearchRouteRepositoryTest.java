/*
 * Checks, against a named Realm, how the search route repository keeps recent searches and
 * favourite routes. The route helper marks a route recent when it has no departure date and
 * favourite when it has one, with lastSelected deciding the order. The first test saves five
 * recents plus a repeat and expects only the four newest pairs to be kept. The second saves two
 * favourites on the same stations a day apart, then looks one up, deletes it and counts what is
 * left.
 */
package com.fenrelix.android.shared.repository.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fenrelix.android.ticket.search.SearchRoute;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmSearchRouteRepositoryTest {

    private RealmSearchRouteRepository repository;

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        repository = new RealmSearchRouteRepository(
                Realm.getInstance(new RealmConfiguration.Builder().name("search.realm").build()));
    }

    @Test
    public void keepsTheFourNewestRecentSearches() {
        // Origins 1 to 5 share destination 100 with lastSelected 1000 to 5000 ms, so each is a
        // distinct pair and origin 5 is the newest.
        for (long origin = 1; origin <= 5; origin++) {
            repository.saveRecent(route(origin, 100L, null, origin * 1000));
        }
        // Searching a pair again replaces its entry instead of adding one.
        repository.saveRecent(route(5L, 100L, null, 6000));

        List<SearchRoute> recents = repository.findAllRecent();

        // Five distinct pairs against a cap of four: origin 1, the oldest at 1000, drops out,
        // leaving 5 (now at 6000), 4, 3 and 2, newest first.
        assertEquals(4, recents.size());
        assertEquals(Long.valueOf(5), recents.get(0).getOriginId());
        assertEquals(Long.valueOf(2), recents.get(3).getOriginId());
        // The pair that fell out of the recents can no longer be found by its station ids.
        assertNull(repository.findByStationIds(1L, 100L));
    }

    @Test
    public void findsAndDeletesFavouritesByStationsAndDate() {
        LocalDate date = new LocalDate(2030, 5, 17);
        repository.saveFavorite(route(1L, 2L, date, 1000));
        repository.saveFavorite(route(1L, 2L, date.plusDays(1), 2000));

        // The date is passed as a yyyy-MM-dd string and must match only the first favourite, not
        // the one a day later on the same stations.
        SearchRoute favourite = repository.findFavoriteRoute(1L, 2L, "2030-05-17");
        assertNotNull(favourite);
        assertEquals(date, favourite.getDepartureDate());
        assertEquals(2, repository.findAllFavorite().size());

        // Deleting removes just that favourite; the next day's route stays, so the count drops
        // from 2 to 1.
        repository.deleteFavorite(favourite);

        assertNull(repository.findFavoriteRoute(1L, 2L, "2030-05-17"));
        assertEquals(1, repository.findAllFavorite().size());
    }

    private SearchRoute route(Long originId, Long destinationId, LocalDate date, long lastSelected) {
        SearchRoute route = new SearchRoute();
        route.setOriginId(originId);
        route.setDestinationId(destinationId);
        route.setDepartureDate(date);
        route.setLastSelected(new Date(lastSelected));
        // A null date makes a recent search and a set date a favourite, so no route built here is
        // both.
        route.setRecent(date == null);
        route.setFavorite(date != null);
        return route;
    }
}
