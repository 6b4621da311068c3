/*
 * Builds HistoricalPresenter by hand from repositories over the default Realm, Retrofit services
 * from RetrofitConfig and a RecordingHistoricalView, then checks what the presenter tells that
 * view. Trips are reserved and paid on the backend the BackendRule serves. They are loaded for a
 * signed-in user, or for a guest who adds them by number through AddVoucherDialog. The tests cover
 * the date and status filters, where a selected voucher leads, when a rate review is offered, and
 * the no-connection message. A load has two steps: requestVouchers fetches from the server and
 * ends by dismissing the loading indicator, then refreshVouchers redraws from what was stored on
 * the device.
 */
package com.fenrelix.android.ticket.historical.main;

import static com.fenrelix.android.TestSupport.await;
import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.analytics.Aggregator;
import com.fenrelix.android.payment.Brand;
import com.fenrelix.android.payment.Payment;
import com.fenrelix.android.payment.PaymentService;
import com.fenrelix.android.payment.RealmPaymentRequestRepository;
import com.fenrelix.android.payment.main.dto.Card;
import com.fenrelix.android.payment.main.dto.Operation;
import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.DefaultVoucherService;
import com.fenrelix.android.shared.GatewayReserveService;
import com.fenrelix.android.shared.StationAndBusCompanyUpdater;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.events.RefreshVoucherListEvent;
import com.fenrelix.android.shared.events.VoucherNotFoundEvent;
import com.fenrelix.android.shared.preferences.RateReviewSharedPreferences;
import com.fenrelix.android.shared.preferences.VoucherSharedPreferences;
import com.fenrelix.android.shared.repository.realm.RealmBusCompanyRepository;
import com.fenrelix.android.shared.repository.realm.RealmStationRepository;
import com.fenrelix.android.shared.services.StationService;
import com.fenrelix.android.shared.services.UserService;
import com.fenrelix.android.shared.services.proxy.StationServiceProxy;
import com.fenrelix.android.shared.utils.LocalDateTimeConverter;
import com.fenrelix.android.ticket.barcode.BarCodeDataManager;
import com.fenrelix.android.ticket.historical.AddVoucherDialog;
import com.fenrelix.android.ticket.historical.ReserveService;
import com.fenrelix.android.ticket.historical.filter.VoucherFilter;
import com.fenrelix.android.ticket.historical.filter.VoucherFilterType;
import com.fenrelix.android.ticket.travel.bus.BusService;
import com.fenrelix.android.ticket.travel.bus.ReservationIntention;
import com.fenrelix.android.ticket.travel.bus.Seat;
import com.fenrelix.android.ticket.travel.bus.TicketDetails;
import com.fenrelix.android.ticket.travel.route.Route;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class HistoricalPresenterTest {

    /**
     * One address is used for sign-in, reservations, payments and status lookups, so every voucher
     * here belongs to the same user.
     */
    private static final String EMAIL = "ana@example.com";

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Every test in the class, and each presenter they build, shares the application context and
     * these user preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final CurrentUserSharedPreferences user = CurrentUserSharedPreferences.create(context);

    @Test
    public void loadsASignedInUsersVouchersSplitIntoNextAndPastAndFiltersThem() throws Exception {
        user.setEmail(EMAIL);
        // Signing in and storing the returned token makes the presenter treat this user as signed
        // in.
        user.setToken(await(RetrofitConfig.getInstance().createService(UserService.class).signIn(EMAIL, "secret1")).body());
        String token = user.getToken().getToken();
        // One trip 7 days ahead paid by card, one 7 days back paid by PIX; with no further step
        // the PIX one stays pending, so each status filter matches exactly one voucher.
        long next = voucher(token, 7, card());
        long past = voucher(token, -7, "PIX");
        // The card payment is confirmed after the fact, so the test waits for it before loading;
        // otherwise the Confirmed filter below could match nothing.
        waitUntilPaid(next);
        RecordingHistoricalView view = new RecordingHistoricalView();
        HistoricalPresenter presenter = presenter(view, false, new Date());

        // Initialising sets the date filter to "Next" but shows nothing; rows appear only after a
        // load.
        presenter.initialize();
        assertTrue(view.shown.isEmpty());
        assertEquals("Next", view.dateFilter);
        load(presenter, view);
        assertEquals(Collections.singletonList(next), view.shownIds());
        // Loading also stored the station and bus company data the vouchers refer to: station 1
        // and the "aurora" company named in the reserved route.
        assertEquals("São Paulo - Tietê", new RealmStationRepository(Realm.getDefaultInstance()).findById(1L).getLabel());
        assertNotNull(new RealmBusCompanyRepository(Realm.getDefaultInstance()).findByCompanyKey("aurora"));

        // Switching to past vouchers empties the shown list until the next load, which then shows
        // only the voucher dated 7 days back.
        presenter.updateVouchersFilter(new VoucherFilter(VoucherFilterType.PAST_VOUCHERS, null));
        assertEquals("Past", view.dateFilter);
        assertTrue(view.shown.isEmpty());
        load(presenter, view);
        assertEquals(Collections.singletonList(past), view.shownIds());

        // With both filters cleared, the vouchers already on the device show without another load,
        // the upcoming one first.
        presenter.updateVouchersFilter(new VoucherFilter(null, null));
        assertEquals("All", view.dateFilter);
        assertEquals(Arrays.asList(next, past), view.shownIds());
        presenter.updateVouchersFilter(new VoucherFilter(null, VoucherFilterType.STATUS_PENDING));
        assertEquals("Pending", view.statusFilter);
        assertEquals(Collections.singletonList(past), view.shownIds());
        presenter.updateVouchersFilter(new VoucherFilter(null, VoucherFilterType.STATUS_CONFIRMED));
        assertEquals(Collections.singletonList(next), view.shownIds());
        // A null filter behaves like an empty one and restores both vouchers.
        presenter.updateVouchersFilter(null);
        assertEquals(Arrays.asList(next, past), view.shownIds());
    }

    @Test
    public void aGuestAddsAVoucherByNumberAndEmail() throws Exception {
        user.setEmail(EMAIL);
        // A null token reserves and pays as a guest, so the voucher is not in any signed-in user's
        // list.
        long number = voucher(null, 7, "PIX");
        RecordingHistoricalView view = new RecordingHistoricalView();
        HistoricalPresenter presenter = presenter(view, false, new Date());
        presenter.initialize();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
            // An id offset by 100 from the real voucher is expected to be unknown, so the dialog
            // posts VoucherNotFoundEvent instead of adding anything.
            addVoucher(activity, String.valueOf(number + 100), EMAIL);
            waitFor(() -> events.last instanceof VoucherNotFoundEvent);

            // With the real number the dialog stores the voucher and posts
            // RefreshVoucherListEvent; refreshVouchers then draws it, still PENDING because PIX
            // was never settled.
            addVoucher(activity, String.valueOf(number), EMAIL);
            waitFor(() -> events.last instanceof RefreshVoucherListEvent);
            presenter.refreshVouchers();
            assertEquals(Collections.singletonList(number), view.shownIds());
            assertEquals("PENDING", view.shown.get(0).getOperation().getStatus());

            // A guest's refresh fetches each saved voucher again.
            load(presenter, view);
            assertEquals(Collections.singletonList(number), view.shownIds());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aPendingPixOrTransferOpensItsPaymentScreenAndAnyOtherVoucherItsDetail() {
        RecordingHistoricalView view = new RecordingHistoricalView();
        HistoricalPresenter presenter = presenter(view, false, new Date());
        // These vouchers exist only on the device, so no server call is involved. assertSame shows
        // that the presenter hands the view the very instance it was given.
        PaymentRequest pix = stored(1L, "PENDING", "PIX");
        PaymentRequest transfer = stored(2L, "PENDING", "TRANSFER");
        PaymentRequest paid = stored(3L, "PAID", "PIX");

        presenter.onVoucherSelected(pix);
        presenter.onVoucherSelected(transfer);
        presenter.onVoucherSelected(paid);

        assertSame(pix, view.pixPending);
        assertSame(transfer, view.transferPending);
        assertSame(paid, view.detail);
    }

    /**
     * Vouchers pile up in Realm across the steps, and each step builds a fresh presenter with rate
     * review enabled and the same now. One voucher is too few. With two, a prompt last stored 29
     * days before now is too recent, while 30 days is enough. After setReviewed, no prompt is
     * shown.
     */
    @Test
    public void offersTheRateReviewWithTwoVouchersAtMostOnceAMonth() {
        RateReviewSharedPreferences reviews = RateReviewSharedPreferences.getInstance(context);
        Date now = new Date();
        stored(1L, "PAID", "PIX");
        RecordingHistoricalView oneVoucher = new RecordingHistoricalView();
        presenter(oneVoucher, true, now).initialize();
        assertFalse(oneVoucher.rateReview);

        stored(2L, "PAID", "PIX");
        reviews.saveTimestamp(now.getTime() - TimeUnit.DAYS.toMillis(29));
        RecordingHistoricalView recentlyAsked = new RecordingHistoricalView();
        presenter(recentlyAsked, true, now).initialize();
        assertFalse(recentlyAsked.rateReview);

        reviews.saveTimestamp(now.getTime() - TimeUnit.DAYS.toMillis(30));
        RecordingHistoricalView monthLater = new RecordingHistoricalView();
        presenter(monthLater, true, now).initialize();
        assertTrue(monthLater.rateReview);

        reviews.setReviewed();
        RecordingHistoricalView reviewed = new RecordingHistoricalView();
        presenter(reviewed, true, now).initialize();
        assertFalse(reviewed.rateReview);
    }

    @Test
    public void tellsASignedInUserWhenTheServerCannotBeReached() throws Exception {
        user.setEmail(EMAIL);
        user.setToken(await(RetrofitConfig.getInstance().createService(UserService.class).signIn(EMAIL, "secret1")).body());
        // Sign-in happens first while the real URL is set. Port 1 on localhost is expected to
        // refuse connections, and the presenter is built after the change, so its services are
        // created only after the switch.
        RetrofitConfig.changeBaseURL("http://127.0.0.1:1/");
        RecordingHistoricalView view = new RecordingHistoricalView();
        HistoricalPresenter presenter = presenter(view, false, new Date());

        presenter.requestVouchers();
        waitFor(() -> view.noConnection);
    }

    /**
     * Refreshes from the server, then redraws from the device as the list does on
     * RefreshVoucherListEvent.
     */
    private static void load(HistoricalPresenter presenter, RecordingHistoricalView view) throws InterruptedException {
        // The count is taken before the request, so the wait ends only on a dismissal caused by
        // this request and not by an earlier one.
        int dismissed = view.loadingsDismissed;
        presenter.requestVouchers();
        waitFor(() -> view.loadingsDismissed > dismissed);
        // Redrawing from the device is a separate call from the fetch, as the list itself does
        // when it receives RefreshVoucherListEvent.
        presenter.refreshVouchers();
    }

    /**
     * Every repository shares one default Realm instance, so what the updater or voucher service
     * saves is what the presenter reads. Work runs on Schedulers.io and results come back on the
     * Android main thread. The now argument fixes the clock for the rate-review checks.
     */
    private HistoricalPresenter presenter(RecordingHistoricalView view, boolean rateReviewEnabled, Date now) {
        Realm realm = Realm.getDefaultInstance();
        RetrofitConfig retrofit = RetrofitConfig.getInstance();
        RealmBusCompanyRepository companies = new RealmBusCompanyRepository(realm);
        RealmStationRepository stations = new RealmStationRepository(realm);
        StationServiceProxy proxy = new StationServiceProxy(retrofit.createService(StationService.class), stations);
        RealmPaymentRequestRepository vouchers = new RealmPaymentRequestRepository(realm, new LocalDateTimeConverter("yyyy-MM-dd HH:mm"));
        GatewayReserveService gateway = new GatewayReserveService(retrofit.createService(ReserveService.class), new BarCodeDataManager(context), user);
        DefaultVoucherService voucherService = new DefaultVoucherService(stations, companies, proxy, gateway, vouchers);
        HistoricalPresenter presenter = new HistoricalPresenter(context, view, user, gateway, EventBus.getDefault(), Aggregator.getDefault(),
                RateReviewSharedPreferences.getInstance(context), VoucherSharedPreferences.getInstance(context), rateReviewEnabled, now, null,
                companies, stations, proxy, vouchers, voucherService, new StationAndBusCompanyUpdater(vouchers, stations, companies, voucherService),
                Schedulers.io(), AndroidSchedulers.mainThread());
        // The view gets its presenter only after construction, because the presenter itself needs
        // the view.
        view.setPresenter(presenter);
        return presenter;
    }

    /**
     * Reserves seat 01 of the 07:00 São Paulo - Rio trip so many days from today and pays for it;
     * returns the voucher number.
     */
    private static long voucher(String token, int days, Object payment) throws InterruptedException {
        // LocalDate.toString gives the ISO yyyy-MM-dd form the route JSON expects; a negative
        // days, such as -7, gives a past trip.
        String date = LocalDate.now().plusDays(days).toString();
        // Origin 1, destination 2, 07:00 to 13:00 on that date, service SR-0700 of company
        // "aurora".
        Route route = new Gson().fromJson("{\"origin\":{\"id\":1},\"destination\":{\"id\":2},\"departureDate\":\"" + date
                + "\",\"departureHour\":\"07:00\",\"arrivalDate\":\"" + date + "\",\"arrivalHour\":\"13:00\",\"group\":\"EXEC\","
                + "\"service\":\"SR-0700\",\"companyKey\":\"aurora\",\"price\":119.9}", Route.class);
        ReservationIntention intention = new ReservationIntention(EMAIL, null, null,
                Collections.singletonList(new TicketDetails(route, new Seat("01", "SEAT", 0, 0, false))), null);
        // The reservation's operation id doubles as the voucher number that is returned and that
        // guests type in.
        long id = await(RetrofitConfig.getInstance().createService(BusService.class).reserve(token, intention)).getOperationId();
        // A full Payment, as for a card, is used as is; a string such as "PIX" becomes the type of
        // an otherwise empty Payment.
        Payment paid = payment instanceof Payment ? (Payment) payment : new Payment();
        if (!(payment instanceof Payment)) {
            paid.setType((String) payment);
        }
        Operation operation = new Operation();
        operation.setOperationId(id);
        operation.setEmail(EMAIL);
        // The payment call must succeed, but a PIX voucher stays PENDING until paid elsewhere.
        assertTrue(await(RetrofitConfig.getInstance().createService(PaymentService.class).payment(token, new PaymentRequest(paid, operation))).isSuccessful());
        return id;
    }

    private static Payment card() {
        Payment payment = new Payment();
        payment.setType("CREDIT");
        payment.setCard(new Card("4111111111111111", Brand.VISA, "12/30", "123"));
        return payment;
    }

    private static void waitUntilPaid(long id) throws InterruptedException {
        PaymentService service = RetrofitConfig.getInstance().createService(PaymentService.class);
        // Polls up to 50 times, 100 ms apart, so about 5 seconds plus request time, stopping as
        // soon as the server reports the voucher confirmed. It returns without failing after the
        // last poll; the later filter assertions then catch a voucher that is still unconfirmed.
        for (int i = 0; i < 50 && !await(service.status(id, EMAIL)).body().getOperation().isConfirmed(); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Saves a voucher holding only an id, email, status and payment type to the device, and
     * returns the same instance so callers can compare by identity.
     */
    private PaymentRequest stored(long id, String status, String type) {
        Operation operation = new Operation();
        operation.setOperationId(id);
        operation.setEmail(EMAIL);
        operation.setStatus(status);
        Payment payment = new Payment();
        payment.setType(type);
        PaymentRequest voucher = new PaymentRequest(payment, operation);
        new RealmPaymentRequestRepository(Realm.getDefaultInstance(), new LocalDateTimeConverter("yyyy-MM-dd HH:mm")).save(voucher);
        return voucher;
    }

    private static void addVoucher(AppCompatActivity activity, String number, String email) {
        AddVoucherDialog dialog = new AddVoucherDialog();
        dialog.show(activity.getSupportFragmentManager(), "new voucher");
        // Idling the main looper lets the dialog fragment create its AlertDialog before its fields
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.add_voucher_number)).setText(number);
        ((EditText) alert.findViewById(R.id.add_voucher_email)).setText(email);
        // The second idle runs whatever the positive button posted to the main thread.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records the last event the add-voucher dialog posts. */
    public static class Events {
        /**
         * volatile, so a value written by whichever thread posts the event is seen by the test
         * thread that polls it.
         */
        volatile Object last;

        @Subscribe
        public void on(RefreshVoucherListEvent event) {
            last = event;
        }

        @Subscribe
        public void on(VoucherNotFoundEvent event) {
            last = event;
        }
    }
}
