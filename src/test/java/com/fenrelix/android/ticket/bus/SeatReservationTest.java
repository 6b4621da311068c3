/*
 * Drives the real seat presenter against the test backend to check that held seats are exclusive
 * and can be released. Before each test a user signs in, and that user is passed to every
 * presenter built here. Each scenario creates fresh RecordingViews and orders, calls the
 * presenter, and waits on the view's fields or on the order, because the network work finishes off
 * the test thread. Seat occupancy is read back by initializing another presenter on a new order
 * for the same trip.
 */
package com.fenrelix.android.ticket.bus;

import static com.fenrelix.android.TestSupport.await;
import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.analytics.Aggregator;
import com.fenrelix.android.analytics.installreferrer.InstallProviderController;
import com.fenrelix.android.analytics.installreferrer.InstallReferrerSharedPreferences;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.OrderFlow;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.services.UserService;
import com.fenrelix.android.shared.ui.SearchQuery;
import com.fenrelix.android.ticket.travel.bus.BusService;
import com.fenrelix.android.ticket.travel.bus.Floor;
import com.fenrelix.android.ticket.travel.bus.Seat;
import com.fenrelix.android.ticket.travel.bus.TicketDetails;
import com.fenrelix.android.ticket.travel.route.Route;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.subscriptions.CompositeSubscription;

@RunWith(RobolectricTestRunner.class)
public class SeatReservationTest {

    /**
     * A week ahead, so the trip date always lies in the future. It is computed once when the class
     * loads, so every order in a run names the same day.
     */
    private static final String DATE = LocalDate.now().plusDays(7).toString();

    /**
     * JUnit only applies rules declared on public fields.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    private CurrentUserSharedPreferences user;

    @Before
    public void signIn() throws Exception {
        user = CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication());
        user.setEmail("ana@example.com");
        // The token returned by sign-in is stored on the same user object that presenter() passes
        // to each presenter.
        user.setToken(await(RetrofitConfig.getInstance().createService(UserService.class).signIn("ana@example.com", "secret1")).body());
    }

    @Test
    public void reservesTheChosenSeatsAndRefusesThemToASecondReservation() throws Exception {
        RecordingView view = new RecordingView();
        DefaultChooseSeatPresenter presenter = presenter(view, order());
        presenter.initialize();
        // initialize loads the layout asynchronously, and no seat can be picked until a floor has
        // been shown.
        waitFor(() -> view.floor != null);
        // Takes the first two seats of the first floor. The assertion below expects them to be
        // numbered 01 and 02, so the layout must list the seats in that order.
        List<Seat> seats = view.floor.getSeats().subList(0, 2);
        presenter.confirmSeats(seats);
        waitFor(() -> view.paid != null);

        List<TicketDetails> held = view.paid.getReservation().getReservedSeatsGo();
        // Seat numbers come from the reservation the backend returned, which reaches the view
        // through goToPayment.
        assertEquals(Arrays.asList("01", "02"), Arrays.asList(held.get(0).getSeatNumber(), held.get(1).getSeatNumber()));

        RecordingView secondView = new RecordingView();
        OrderFlow secondOrder = order();
        // There is no initialize here. The Seat objects from the first view are reused to try to
        // reserve the same seats a second time.
        presenter(secondView, secondOrder).confirmSeats(seats);
        waitFor(() -> secondView.triedAgain);
        assertNull(secondView.paid);
        // A refused reservation must leave the second order with no outbound seats and must never
        // reach payment.
        assertTrue(secondOrder.getSeatsGo().isEmpty());

        RecordingView thirdView = new RecordingView();
        presenter(thirdView, order()).initialize();
        waitFor(() -> thirdView.floor != null);
        // Seats 0 and 1 are now held and seat 2 was never chosen, so occupancy must change between
        // them.
        assertTrue(thirdView.floor.getSeats().get(0).isOccupied());
        assertFalse(thirdView.floor.getSeats().get(2).isOccupied());
    }

    @Test
    public void releasesAHeldReservationWhenTheBuyerComesBack() throws Exception {
        RecordingView view = new RecordingView();
        OrderFlow order = order();
        DefaultChooseSeatPresenter presenter = presenter(view, order);
        presenter.initialize();
        waitFor(() -> view.floor != null);
        presenter.confirmSeats(view.floor.getSeats().subList(0, 1));
        waitFor(() -> view.paid != null);

        // The release runs asynchronously. The order losing its reservation is the signal that it
        // has finished.
        presenter.tryReleaseReserve();
        waitFor(() -> order.getReservation() == null);

        RecordingView secondView = new RecordingView();
        presenter(secondView, order()).initialize();
        waitFor(() -> secondView.floor != null);
        // After the release, the seat that was held shows as free to a new buyer.
        assertFalse(secondView.floor.getSeats().get(0).isOccupied());
    }

    /**
     * Builds a presenter for one view and order pair. The bus service, user and analytics pieces
     * are the same kind of object on every call, so only the view and the order differ.
     */
    private DefaultChooseSeatPresenter presenter(RecordingView view, OrderFlow order) {
        return new DefaultChooseSeatPresenter(view, order, RetrofitConfig.getInstance().createService(BusService.class),
                new DefaultReservationPromiseConsistencyVerifier(), new CompositeSubscription(), user,
                InstallReferrerSharedPreferences.Companion.getDefault().init(RuntimeEnvironment.getApplication(), new InstallProviderController()),
                Aggregator.getDefault(), false);
    }

    /**
     * A one-way order for the 07:00 trip from São Paulo to Rio de Janeiro of the seed data.
     */
    private static OrderFlow order() {
        // The origin, destination, group, service and company key must match the seed trip named
        // in the doc comment, and the date is the shared DATE.
        Route route = new Gson().fromJson("{\"origin\":{\"id\":1,\"label\":\"São Paulo\"},\"destination\":{\"id\":2,\"label\":\"Rio de Janeiro\"},"
                + "\"departureDate\":\"" + DATE + "\",\"departureHour\":\"07:00\",\"group\":\"EXEC\",\"service\":\"SR-0700\","
                + "\"companyKey\":\"aurora\",\"freeSeats\":40,\"price\":119.9}", Route.class);
        // The search query repeats the route's origin, destination and date, and routeGo is then
        // set to the parsed route.
        OrderFlow order = new OrderFlow(new SearchQuery(route.getOrigin(), route.getDestination(), LocalDate.parse(DATE), null));
        order.setRouteGo(route);
        return order;
    }
}
