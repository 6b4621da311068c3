/*
 * Drives the seat choice screen against the seeded local backend, signed in before each test as
 * the seed user. Each test opens the screen with an order flow from order, waits for the seat map
 * or the no-seat-number view, clicks seat views through pick and follows the next screen through
 * waitForScreen. Seats are held on the backend, so seats reserved in one activity show as taken
 * when another opens on the same service, and the restart test polls until a released seat is free
 * again.
 */
package com.fenrelix.android.ticket.bus;

import static com.fenrelix.android.TestSupport.await;
import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.payment.main.PaymentActivity;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.OrderFlow;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.services.UserService;
import com.fenrelix.android.shared.ui.SearchQuery;
import com.fenrelix.android.ticket.route.RouteActivity;
import com.fenrelix.android.ticket.travel.route.Route;
import com.google.android.material.chip.Chip;
import com.google.gson.Gson;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChooseSeatActivityTest {

    /**
     * Nine days ahead, computed once when the class loads, so every order in a run shares the same
     * departure date.
     */
    private static final String DATE = LocalDate.now().plusDays(9).toString();

    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void signIn() throws Exception {
        // Stores the email and a token fresh from the backend's sign-in in the current user
        // preferences, so the screen finds a signed-in user.
        CurrentUserSharedPreferences user = CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication());
        user.setEmail("ana@example.com");
        user.setToken(await(RetrofitConfig.getInstance().createService(UserService.class).signIn("ana@example.com", "secret1")).body());
    }

    @Test
    public void showsTakenSeatsAsTakenAndEnablesConfirmAtTheLimit() throws Exception {
        // This first screen holds seats 0 and 1 on SR-0700 through to the payment step, so the
        // screen opened next sees them as taken.
        ChooseSeatActivity first = open(order("SR-0700", false)).get();
        pick(first, 0, 1);
        first.findViewById(R.id.seats_chosen).performClick();
        waitForScreen(first, PaymentActivity.class);

        ChooseSeatActivity activity = open(order("SR-0700", false)).get();
        BusLayout seats = seats(activity);
        assertFalse(seats.getChildAt(0).isEnabled());
        // Clicking the taken seat 0 adds nothing; of the five seats clicked next, 2 to 6, four are
        // kept and confirm becomes enabled.
        seats.getChildAt(0).performClick();
        pick(activity, 2, 3, 4);
        pick(activity, 5, 6);
        assertEquals(4, activity.busPresenter.getSeats().size());
        assertTrue(activity.findViewById(R.id.seats_chosen).isEnabled());
    }

    @Test
    public void confirmingReservesAndOpensCheckoutAndComingBackReleasesTheSeats() throws Exception {
        ActivityController<ChooseSeatActivity> controller = open(order("RS-0800", false));
        ChooseSeatActivity activity = controller.get();
        pick(activity, 0, 1);
        activity.findViewById(R.id.seats_chosen).performClick();
        OrderFlow paying = waitForScreen(activity, PaymentActivity.class).getParcelableExtra("QUERY_DATA");
        assertEquals(2, paying.getReservation().getReservedSeatsGo().size());
        // A fresh screen on the same service shows seat 1 as taken while the payment step holds
        // it.
        assertFalse(seats(open(order("RS-0800", false)).get()).getChildAt(1).isEnabled());

        // Cycling the lifecycle back to resumed, as when returning from checkout, must free the
        // held seats; waitFor retries until a newly opened screen shows seat 1 enabled.
        controller.pause().stop().restart().resume();
        waitFor(() -> seatFree("RS-0800", 1));
    }

    @Test
    public void confirmingTheOutboundSeatsOfARoundTripOpensTheReturnTrips() throws Exception {
        ChooseSeatActivity activity = open(order("SR-0700", true)).get();
        pick(activity, 10);
        activity.findViewById(R.id.seats_chosen).performClick();

        Intent routes = waitForScreen(activity, RouteActivity.class);
        // With a return date, confirming the outbound seats leads to the route list again, with
        // isTravelGo false for the return leg.
        assertFalse(routes.<OrderFlow>getParcelableExtra("QUERY_DATA").isTravelGo());
    }

    @Test
    public void aTripWithoutSeatNumbersSellsAnAmountOfSeats() throws Exception {
        ChooseSeatActivity activity = open(order("CP-0630", false)).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_no_seat_required_view).getVisibility());
        // order gives this trip freeSeats 3 in its JSON, and the four-seat chip is disabled.
        assertFalse(activity.findViewById(R.id.four_seat_amount_selected).isEnabled());

        ((Chip) activity.findViewById(R.id.two_seat_amount_selected)).setChecked(true);
        assertTrue(activity.findViewById(R.id.seats_chosen).isEnabled());
        activity.findViewById(R.id.seats_chosen).performClick();

        OrderFlow paying = waitForScreen(activity, PaymentActivity.class).getParcelableExtra("QUERY_DATA");
        // Seats without numbers are reserved numbered from "1", one entry per chosen seat, two
        // here.
        assertEquals("1", paying.getReservation().getReservedSeatsGo().get(0).getSeatNumber());
        assertEquals(2, paying.getReservation().getReservedSeatsGo().size());
    }

    private static ActivityController<ChooseSeatActivity> open(OrderFlow order) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSeatActivity.class).putExtra("QUERY_DATA", order);
        ActivityController<ChooseSeatActivity> controller = Robolectric.buildActivity(ChooseSeatActivity.class, intent).setup();
        ChooseSeatActivity activity = controller.get();
        // waitFor polls until either the presenter exists or the no-seat-number view is shown,
        // covering both kinds of trip.
        waitFor(() -> activity.busPresenter != null || activity.findViewById(R.id.content_no_seat_required_view).getVisibility() == View.VISIBLE);
        return controller;
    }

    private static BusLayout seats(ChooseSeatActivity activity) throws InterruptedException {
        // Waits until a BusFragment is attached and has its layout before handing the layout back.
        waitFor(() -> busFragment(activity) != null && busFragment(activity).busLayout != null);
        return busFragment(activity).busLayout;
    }

    private static BusFragment busFragment(ChooseSeatActivity activity) {
        // Picks the first BusFragment among the screen's fragments, or null while none is
        // attached.
        return (BusFragment) activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BusFragment).findFirst().orElse(null);
    }

    /**
     * Waits for the seat map, then clicks the seat views at the given child positions in order.
     */
    private static void pick(ChooseSeatActivity activity, int... seats) throws InterruptedException {
        BusLayout layout = seats(activity);
        for (int seat : seats) {
            layout.getChildAt(seat).performClick();
        }
    }

    private static boolean seatFree(String service, int seat) {
        try {
            // Opens a new screen on the service at every poll, so each check reads the backend's
            // current seat state; the interrupt is rethrown unchecked to fit the condition waitFor
            // takes.
            return seats(open(order(service, false)).get()).getChildAt(seat).isEnabled();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent waitForScreen(ChooseSeatActivity activity, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda store what it finds, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains every intent started since the last one and keeps the last of the
            // wanted class, so intents for other screens are skipped.
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
                if (screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A trip of the seed data: São Paulo - Rio (SR-0700), Rio - São Paulo (RS-0800) or Campinas -
     * São Paulo without seat numbers (CP-0630).
     */
    private static OrderFlow order(String service, boolean roundTrip) {
        boolean campinas = service.equals("CP-0630");
        // CP-0630 runs from station 5 to 1, RS services from 2 to 1 and SR services from 1 to 2.
        long origin = service.startsWith("RS") ? 2 : campinas ? 5 : 1;
        long destination = service.startsWith("SR") ? 2 : 1;
        // Only CP-0630 gets the CONV group, the litoral company key and noSeatNumberRequired true;
        // the others get EXEC and aurora.
        Route route = new Gson().fromJson("{\"origin\":{\"id\":" + origin + ",\"label\":\"Station " + origin + "\"},\"destination\":{\"id\":" + destination
                + ",\"label\":\"Station " + destination + "\"},\"departureDate\":\"" + DATE + "\",\"departureHour\":\"07:00\",\"arrivalHour\":\"13:00\",\"group\":\""
                + (campinas ? "CONV" : "EXEC") + "\",\"service\":\"" + service + "\",\"companyKey\":\"" + (campinas ? "litoral" : "aurora")
                + "\",\"companyName\":\"Company\",\"image\":\"images/companies/aurora.png\",\"currentVehicle\":\"CONVENCIONAL\",\"noSeatNumberRequired\":"
                + campinas + ",\"freeSeats\":3,\"price\":100.0}", Route.class);
        // A round trip gets a return date two days after departure, otherwise null; the route is
        // then set as the outbound leg.
        OrderFlow order = new OrderFlow(new SearchQuery(route.getOrigin(), route.getDestination(), LocalDate.parse(DATE), roundTrip ? LocalDate.parse(DATE).plusDays(2) : null));
        order.setRouteGo(route);
        return order;
    }
}
