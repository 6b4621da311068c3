/*
 * Checks what the voucher detail presenter tells its view and how cancellation changes seat and
 * voucher states on the backend. It also provides paidVoucher, which reserves and pays seats so
 * that other tests get a real paid voucher. The presenter's view is a dynamic proxy that logs each
 * call's method name, with one argument added for a few calls, into shown, so assertions search
 * that list for strings. Cancellation goes through VoucherCancellation, and seat availability is
 * read back from the bus details call for the same trip.
 */
package com.fenrelix.android.ticket.historical.detail;

import static com.fenrelix.android.TestSupport.await;
import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.analytics.Aggregator;
import com.fenrelix.android.payment.Brand;
import com.fenrelix.android.payment.Payment;
import com.fenrelix.android.payment.PaymentService;
import com.fenrelix.android.payment.buyer.BuyerInfo;
import com.fenrelix.android.payment.detail.PeriodPrinterHelper;
import com.fenrelix.android.payment.main.dto.Card;
import com.fenrelix.android.payment.main.dto.Operation;
import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.payment.main.dto.Reserved;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.repository.realm.RealmBusCompanyRepository;
import com.fenrelix.android.shared.repository.realm.RealmStationRepository;
import com.fenrelix.android.shared.utils.LocalDateTimeConverter;
import com.fenrelix.android.shared.utils.LocalTimeConverter;
import com.fenrelix.android.ticket.historical.detail.cancel.VoucherCancellation;
import com.fenrelix.android.ticket.historical.detail.cancel.partial.CancelType;
import com.fenrelix.android.ticket.historical.detail.cancel.partial.Type;
import com.fenrelix.android.ticket.travel.bus.BusService;
import com.fenrelix.android.ticket.travel.bus.ReservationIntention;
import com.fenrelix.android.ticket.travel.bus.ReservationPromise;
import com.fenrelix.android.ticket.travel.bus.Seat;
import com.fenrelix.android.ticket.travel.bus.TicketDetails;
import com.fenrelix.android.ticket.travel.route.Route;
import com.google.gson.Gson;

import io.realm.Realm;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoucherDetailTest {

    /**
     * Twelve days ahead and fixed when the class loads. The route, the reserve JSON and the seat
     * lookups all share it, so they name a single trip date.
     */
    private static final String DATE = LocalDate.now().plusDays(12).toString();

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Log of view calls. JUnit creates a new instance for each test, so it starts empty except
     * where a test clears it itself.
     */
    private final List<String> shown = new ArrayList<>();

    @Test
    public void theReturnTripShowsItsOwnDuration() {
        // The outbound leg runs 07:00 to 13:00 and the return leg 08:00 to 17:30, which should be
        // shown as 6h 00min and 9h 30min.
        PaymentRequest voucher = new Gson().fromJson("{\"operation\":{\"operationId\":7,\"email\":\"ana@example.com\",\"status\":\"PAID\",\"origin\":1,"
                + "\"finalDestination\":2,\"reservedSeatsGo\":[" + reserve(1, 1, 2, "07:00", "13:00") + "],\"reservedSeatsBack\":["
                + reserve(2, 2, 1, "08:00", "17:30") + "]}}", PaymentRequest.class);

        presenter(voucher).initialize();

        // Using the log as the failure message prints every recorded call when the check fails.
        assertTrue(shown.toString(), shown.contains("showTravelGo 6h 00min"));
        assertTrue(shown.toString(), shown.contains("showTravelBack 9h 30min"));
    }

    @Test
    public void cancellingSomeSeatsThenAllChangesTheStatusesAndFreesTheSeats() throws Exception {
        PaymentRequest voucher = paidVoucher("20", "21");
        DefaultHistoricalDetailPresenter presenter = presenter(voucher);
        presenter.showCancelVoucher(true);
        presenter.onSelectCancelType(Type.SELECT_MANUAL, true);
        // Choosing manual selection must show the type dialog with true and then move on to the
        // partial cancel screen.
        assertTrue(shown.toString(), shown.contains("showSelectCancelType true") && shown.contains("goToCancelPartial"));

        VoucherCancellation cancellation = new VoucherCancellation(RetrofitConfig.getInstance().createService(PaymentService.class));
        Reserved first = voucher.getOperation().getReservedSeatsGo().get(0);
        // Cancels only seat 20. The operation becomes PARTIAL_CANCEL, and the per-seat statuses
        // follow the reserve order.
        PaymentRequest partial = await(cancellation.cancel(voucher, new CancelType(Type.SELECT_MANUAL, true), Arrays.asList(first))).body();
        assertEquals("PARTIAL_CANCEL", partial.getOperation().getStatus());
        assertEquals(Arrays.asList("CANCELLED", "CONFIRMED"), statuses(partial.getOperation()));
        assertTrue(seatFree("20"));

        // SELECT_ALL with an empty seat list cancels whatever remains, starting from the partial
        // result so that the current state is sent.
        PaymentRequest all = await(cancellation.cancel(partial, new CancelType(Type.SELECT_ALL, true), Collections.emptyList())).body();
        assertEquals("CANCEL", all.getOperation().getStatus());
        assertTrue(seatFree("21"));
        // Clearing the log first means the next check sees only the calls made by
        // updateCancelledVoucher.
        shown.clear();
        presenter.updateCancelledVoucher(all);
        assertTrue(shown.toString(), shown.contains("showCancelledPaymentGoMessage"));
    }

    private DefaultHistoricalDetailPresenter presenter(PaymentRequest voucher) {
        // Implements every view method and returns null from every call, logging only the method
        // name plus the extra text described below.
        HistoricalDetailContract.View view = (HistoricalDetailContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HistoricalDetailContract.View.class}, (proxy, method, args) -> {
                    String call = method.getName();
                    // Six-argument showTravel calls append their last argument, which the tests
                    // expect to be the duration text. showSelectCancelType appends its first
                    // argument.
                    if (call.startsWith("showTravel") && args.length == 6) {
                        call += " " + args[5];
                    } else if (call.equals("showSelectCancelType")) {
                        call += " " + args[0];
                    }
                    shown.add(call);
                    return null;
                });
        // Both repositories read from the default Realm instance.
        Realm realm = Realm.getDefaultInstance();
        // The time converters read the yyyy-MM-dd HH:mm form that reserve() writes, and the period
        // printer uses US formatting.
        return new DefaultHistoricalDetailPresenter(view, voucher, CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication()),
                new RealmStationRepository(realm), new RealmBusCompanyRepository(realm), new LocalTimeConverter("yyyy-MM-dd HH:mm", "HH:mm"),
                new LocalDateTimeConverter("yyyy-MM-dd HH:mm"), new LocalDateTimeConverter("dd MMM yy"), new PeriodPrinterHelper(Locale.US),
                Aggregator.getDefault());
    }

    /**
     * Seats of the 07:00 São Paulo - Rio trip, reserved and paid by card.
     */
    public static PaymentRequest paidVoucher(String... seatNumbers) throws InterruptedException {
        // Only the trip's identifiers are set, which is enough for the reservation and matches the
        // details lookup in seatFree.
        Route route = new Gson().fromJson("{\"origin\":{\"id\":1},\"destination\":{\"id\":2},\"departureDate\":\"" + DATE
                + "\",\"group\":\"EXEC\",\"service\":\"SR-0700\",\"companyKey\":\"aurora\"}", Route.class);
        List<TicketDetails> tickets = new ArrayList<>();
        for (String number : seatNumbers) {
            tickets.add(new TicketDetails(route, new Seat(number, "SEAT", 0, 0, false)));
        }
        // The reservation returns the operation id and the reserved tickets, which the payment
        // below refers to.
        ReservationPromise promise = await(RetrofitConfig.getInstance().createService(BusService.class)
                .reserve(null, new ReservationIntention("ana@example.com", null, null, tickets, null)));
        Operation operation = new Operation();
        operation.setOperationId(promise.getOperationId());
        operation.setEmail("ana@example.com");
        List<Reserved> passengers = new ArrayList<>();
        // Each reserved ticket becomes a passenger whose name and document come from its seat
        // number. For example, seat 20 gives Passenger 20 and MG20000.
        for (TicketDetails ticket : promise.getReservedSeatsGo()) {
            Reserved passenger = new Reserved();
            passenger.setId(ticket.getId());
            passenger.setPassengerName("Passenger " + ticket.getSeatNumber());
            passenger.setDocument("MG" + ticket.getSeatNumber() + "000");
            passengers.add(passenger);
        }
        operation.setReservedSeatsGo(passengers);
        Payment payment = new Payment();
        payment.setType("CREDIT");
        payment.setBuyerInfo(new BuyerInfo("ana@example.com", "Ana Souza", "52998224725", null, null, null));
        payment.setCard(new Card("4111111111111111", Brand.VISA, "12/30", "123"));
        PaymentService service = RetrofitConfig.getInstance().createService(PaymentService.class);
        // The payment call alone does not make the voucher paid, so the status is polled below
        // until it reads PAID.
        await(service.payment(null, new PaymentRequest(payment, operation)));
        // A one-element array lets the lambda store the latest response, since local variables
        // captured by a lambda must be effectively final.
        PaymentRequest[] paid = new PaymentRequest[1];
        waitFor(() -> {
            try {
                paid[0] = await(service.status(promise.getOperationId(), "ana@example.com")).body();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "PAID".equals(paid[0].getOperation().getStatus());
        });
        return paid[0];
    }

    private static boolean seatFree(String number) throws InterruptedException {
        // Looks up the trip with the same origin, destination, date, group, service and company as
        // paidVoucher's route, and only searches its first floor.
        return await(RetrofitConfig.getInstance().createService(BusService.class)
                .details(1L, 2L, LocalDate.parse(DATE), "EXEC", "SR-0700", "aurora")).getFloors().get(0).getSeats().stream()
                .anyMatch(seat -> seat.getNumber().equals(number) && !seat.isOccupied());
    }

    private static List<String> statuses(Operation operation) {
        List<String> statuses = new ArrayList<>();
        for (Reserved reserved : operation.getReservedSeatsGo()) {
            statuses.add(reserved.getStatus());
        }
        return statuses;
    }

    private static String reserve(long id, long origin, long destination, String departure, String arrival) {
        // Each date joins DATE to the clock time in the yyyy-MM-dd HH:mm form the converters read.
        // The seat number is 0 followed by the id, so id 1 gives 01.
        return "{\"id\":" + id + ",\"origin\":" + origin + ",\"destination\":" + destination + ",\"departureDate\":\"" + DATE + " " + departure + "\",\"arrivalDate\":\"" + DATE + " " + arrival
                + "\",\"seatNumber\":\"0" + id + "\",\"seatTravelType\":\"DIRECT\",\"status\":\"CONFIRMED\",\"companyKey\":\"aurora\"}";
    }
}
