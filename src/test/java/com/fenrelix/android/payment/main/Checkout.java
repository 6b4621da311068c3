/*
 * Builds orders that are already reserved on the backend, opens the payment screen on them, and
 * answers each screen that the payment screen starts for a result, so tests can reach any checkout
 * state without the real sub-screens. Orders come either from routes built in place or from a live
 * route search. Both kinds reserve through BusService and block on the answer with await. Once a
 * screen is open, passengers, payables and the next screen are handled through the activity's
 * shadow, whose queue of started intents these helpers consume; calling them in a different order
 * can therefore hide an intent from a later lookup.
 */
package com.fenrelix.android.payment.main;

import static com.fenrelix.android.TestSupport.await;
import static com.fenrelix.android.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.android.R;
import com.fenrelix.android.payment.passenger.Passenger;
import com.fenrelix.android.payment.payable.Payable;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.OrderFlow;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.ui.SearchQuery;
import com.fenrelix.android.ticket.travel.bus.BusService;
import com.fenrelix.android.ticket.travel.bus.ReservationIntention;
import com.fenrelix.android.ticket.travel.bus.Seat;
import com.fenrelix.android.ticket.travel.bus.TicketDetails;
import com.fenrelix.android.ticket.travel.route.Route;
import com.fenrelix.android.ticket.travel.route.RouteService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reserves seats on the backend stand-in as the seat screen does, and drives checkout the way its
 * sub-screens answer it.
 */
final class Checkout {

    static final String EMAIL = "ana@example.com";
    /**
     * Seven days ahead in ISO form, so every trip here lies in the future; it is computed once,
     * when the class loads.
     */
    static final String DATE = LocalDate.now().plusDays(7).toString();

    private Checkout() {
    }

    /**
     * A buyer who is not signed in, known by email.
     */
    static void anonymousBuyer() {
        CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication()).setEmail(EMAIL);
    }

    /**
     * The 07:00 São Paulo - Rio trip (with insurance) and, for a round trip, the 08:00 return.
     */
    static OrderFlow reservedOrder(boolean roundTrip, String... seatNumbers) throws InterruptedException {
        // The trip goes from 1 to 2 and comes back from 2 to 1, both legs on the same date.
        Route go = route(1, 2, "07:00", "13:00", "SR-0700");
        Route back = roundTrip ? route(2, 1, "08:00", "14:00", "RS-0800") : null;
        // The search query gets a return date only for a round trip.
        OrderFlow order = new OrderFlow(new SearchQuery(go.getOrigin(), go.getDestination(), LocalDate.parse(DATE), roundTrip ? LocalDate.parse(DATE) : null));
        order.setRouteGo(go);
        order.setRouteBack(back);
        List<Seat> seats = seats(seatNumbers);
        order.addSeatsGo(seats);
        if (roundTrip) {
            // A round trip reserves the same seat numbers in both directions.
            order.addSeatsBack(seats);
        }
        ReservationIntention intention = new ReservationIntention(EMAIL, null, null, tickets(go, seats), roundTrip ? tickets(back, seats) : null);
        // await blocks until the reservation call answers; the operation id that the tests compare
        // against comes from this reservation.
        order.setReservation(await(RetrofitConfig.getInstance().createService(BusService.class).reserve(null, intention)));
        return order;
    }

    /**
     * The seed trip of this service as a search finds it, with the seats reserved as the seat
     * screen does: a connection's seats once per leg, each half flagged as a connection ticket.
     */
    static OrderFlow searchedOrder(long origin, long destination, String service, String... seatNumbers) throws InterruptedException {
        List<Route> found = await(RetrofitConfig.getInstance().createService(RouteService.class)
                .searchTravelsByOriginDestinationAndDate(origin, destination, LocalDate.parse(DATE).toDate()));
        // get() throws NoSuchElementException if no route in the search has this service, so the
        // service names must match the backend's seed.
        Route go = found.stream().filter(route -> route.getService().equals(service)).findFirst().get();
        OrderFlow order = new OrderFlow(new SearchQuery(go.getOrigin(), go.getDestination(), LocalDate.parse(DATE), null));
        order.setRouteGo(go);
        List<Seat> seats = seats(seatNumbers);
        List<TicketDetails> tickets = new ArrayList<>();
        // A connection contributes one ticket per seat per leg, so two seats over two legs reserve
        // four tickets, and addSeatsGo is called once per leg. A direct trip counts as its own
        // single leg.
        for (Route leg : go.isConnection() ? go.getTravels() : List.of(go)) {
            order.addSeatsGo(seats);
            for (TicketDetails ticket : tickets(leg, seats)) {
                ticket.setConnection(go.isConnection());
                tickets.add(ticket);
            }
        }
        // Connections are reserved one-way only, with no return tickets.
        order.setReservation(await(RetrofitConfig.getInstance().createService(BusService.class).reserve(null, new ReservationIntention(EMAIL, null, null, tickets, null))));
        return order;
    }

    /**
     * setup() returns before the installments spinner gets its adapter, so the helper waits for it
     * and tests start only once the screen has filled it in.
     */
    static PaymentActivity open(OrderFlow order) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("QUERY_DATA", order);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        Spinner installments = activity.findViewById(R.id.installments_amount);
        waitFor(() -> installments.getAdapter() != null);
        return activity;
    }

    /**
     * Names the passenger of every outbound seat as the passenger screens would.
     */
    static void fillPassengers(PaymentActivity activity, boolean insured) throws InterruptedException {
        for (int i = 0; i < outboundPassengers(activity).getAdapter().getItemCount(); i++) {
            // Rows are named Passenger A Souza through Passenger D Souza in order, so more than
            // four rows would index past the end of the string.
            fillPassenger(activity, i, "Passenger " + "ABCD".charAt(i) + " Souza", insured);
        }
    }

    /**
     * Names the passenger of one outbound seat row as the passenger screen would.
     */
    static void fillPassenger(PaymentActivity activity, int row, String name, boolean insured) throws InterruptedException {
        // Tapping a row starts the passenger screen for a result; the request carries that seat's
        // passenger, which is copied before it is changed.
        outboundPassengers(activity).getChildAt(row).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Passenger passenger = new Passenger(request.<Passenger>getParcelableExtra("PASSENGER_DATA"));
        passenger.setName(name);
        // Appending the row index keeps each passenger's document distinct.
        passenger.setDocument("MG12345" + row);
        if (insured) {
            passenger.setHasInsurance(true);
            passenger.setCpf("52998224725");
            passenger.setBirthDate(new LocalDate(1990, 3, 5).toDate());
        }
        // A RESULT_OK result carrying the edited passenger is what the passenger screen returns on
        // save.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("PASSENGER_DATA", passenger));
        // An insured route asks for the totals again; as a buyer would, the next passenger waits for them.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The outbound seat rows, laid out so that each row is there to tap.
     */
    static RecyclerView outboundPassengers(PaymentActivity activity) {
        RecyclerView list = activity.findViewById(R.id.travel_go_passenger_list).findViewById(R.id.passenger_list);
        // Measuring and laying out lets the RecyclerView create its row views; before that,
        // getChildAt returns null. The 1000 by 2000 area bounds how many rows get laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    static void choosePayable(PaymentActivity activity, Payable payable) {
        activity.findViewById(R.id.selected_card_view).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers as the methods screen does after the buyer picks a payable, with the payable
        // flagged as new.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SELECTED_PAYABLE", payable).putExtra("IS_NEW_PAYABLE", true));
    }

    /**
     * The intent of the next screen of this class that the activity starts.
     */
    static Intent waitForScreen(Activity activity, Class<?> screen) throws InterruptedException {
        // Passes a step that does nothing, so the wait depends only on the activity's own
        // progress.
        return waitForScreen(activity, () -> { }, screen);
    }

    /**
     * As waitForScreen, doing the step before each look.
     */
    static Intent waitForScreen(Activity activity, Runnable step, Class<?> screen) throws InterruptedException {
        AtomicReference<Intent> found = new AtomicReference<>();
        waitFor(() -> {
            step.run();
            // Each pass drains the whole queue of started intents. Intents for other screens are
            // dropped, and if several match, the last one wins.
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found.set(next);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * Builds the route through Gson from JSON, so it has the same fields a backend answer would.
     * Every route costs 119.9, which is why two seats show 239.80.
     */
    private static Route route(long origin, long destination, String departure, String arrival, String service) {
        return new Gson().fromJson("{\"origin\":{\"id\":" + origin + ",\"label\":\"Station " + origin + "\"},\"destination\":{\"id\":" + destination
                + ",\"label\":\"Station " + destination + "\"},\"departureDate\":\"" + DATE + "\",\"departureHour\":\"" + departure
                + "\",\"arrivalDate\":\"" + DATE + "\",\"arrivalHour\":\"" + arrival + "\",\"group\":\"EXEC\",\"service\":\"" + service
                + "\",\"companyKey\":\"aurora\",\"companyName\":\"Aurora\",\"companyNickname\":\"Aurora\",\"image\":\"images/companies/aurora.png\",\"price\":119.9}", Route.class);
    }

    private static List<Seat> seats(String... numbers) {
        List<Seat> seats = new ArrayList<>();
        for (String number : numbers) {
            // The seat number is the only field that varies; the other values are the same for
            // every seat.
            seats.add(new Seat(number, "SEAT", 0, 0, false));
        }
        return seats;
    }

    private static List<TicketDetails> tickets(Route route, List<Seat> seats) {
        List<TicketDetails> tickets = new ArrayList<>();
        for (Seat seat : seats) {
            tickets.add(new TicketDetails(route, seat));
        }
        return tickets;
    }
}
