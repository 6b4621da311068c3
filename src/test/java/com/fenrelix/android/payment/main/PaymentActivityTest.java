/*
 * Runs the payment screen end to end against the backend the rule serves, with the Checkout
 * helpers' anonymous buyer set before each test. Each test builds a reserved order, opens the
 * screen on it and answers its sub-screens through the Checkout helpers. It then checks either the
 * values shown or the next screen started. The cases cover one-way, round-trip, connection and
 * stopover trips; card, Pix and wallet payments; refused cards, failed insurance and slow payment
 * polling; coupons, insurance and installments changing the totals; and a card added during
 * checkout.
 */
package com.fenrelix.android.payment.main;

import static com.fenrelix.android.TestSupport.waitFor;
import static com.fenrelix.android.payment.main.Checkout.choosePayable;
import static com.fenrelix.android.payment.main.Checkout.fillPassenger;
import static com.fenrelix.android.payment.main.Checkout.fillPassengers;
import static com.fenrelix.android.payment.main.Checkout.open;
import static com.fenrelix.android.payment.main.Checkout.outboundPassengers;
import static com.fenrelix.android.payment.main.Checkout.reservedOrder;
import static com.fenrelix.android.payment.main.Checkout.searchedOrder;
import static com.fenrelix.android.payment.main.Checkout.waitForScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.coupon.activity.DiscountCouponActivity;
import com.fenrelix.android.payment.Payment;
import com.fenrelix.android.payment.Pix;
import com.fenrelix.android.payment.buyer.BuyerInfo;
import com.fenrelix.android.payment.card.payablecard.PayableCard;
import com.fenrelix.android.payment.detail.ConnectionRouteDetailActivity;
import com.fenrelix.android.payment.detail.StopoverRouteDetailActivity;
import com.fenrelix.android.payment.main.dto.Card;
import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.payment.main.results.NotPaidWithErrorsActivity;
import com.fenrelix.android.payment.main.results.PaidWithPixActivity;
import com.fenrelix.android.payment.main.results.PaidWithSuccessActivity;
import com.fenrelix.android.payment.main.results.PaymentInProgressActivity;
import com.fenrelix.android.payment.Brand;
import com.fenrelix.android.payment.methods.PaymentMethodsListActivity;
import com.fenrelix.android.payment.methods.PaymentMethodsListActivityTest;
import com.fenrelix.android.payment.payable.Payable;
import com.fenrelix.android.payment.wallet.Wallet;
import com.fenrelix.android.shared.OrderFlow;
import com.fenrelix.android.shared.fingerprint.FingerprintCallback;
import com.fenrelix.android.shared.fingerprint.FingerprintSharedPreferences;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Checkout.anonymousBuyer();
    }

    @After
    public void tearDown() {
        // One test swaps the computation scheduler for a TestScheduler; resetting the hooks after
        // each test keeps that clock from leaking into the next.
        RxJavaHooks.reset();
    }

    @Test
    public void opensCheckoutForAOneWayTripWithItsTotalsAndPassengers() throws Exception {
        PaymentActivity activity = open(reservedOrder(false, "01", "02"));

        // Two seats at 119.9 each make 239.80, and the rate shown is 10% of that, 23.98.
        assertEquals("R$ 239.80", text(activity, R.id.ticket_value));
        assertEquals("R$ 23.98", text(activity, R.id.rate_value));
        assertEquals(2, passengers(activity, R.id.travel_go_passenger_list).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.travel_back_information).getVisibility());
        // Ten installment options are offered for this total.
        assertEquals(10, ((Spinner) activity.findViewById(R.id.installments_amount)).getAdapter().getCount());
        // With no passenger named and no payable chosen, the payment button is disabled.
        assertTrue(!activity.findViewById(R.id.do_payment).isEnabled());
    }

    @Test
    public void opensCheckoutForARoundTripWithBothDirections() throws Exception {
        PaymentActivity activity = open(reservedOrder(true, "05"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.travel_back_information).getVisibility());
        assertEquals(1, passengers(activity, R.id.travel_back_passenger_list).getAdapter().getItemCount());
        // One seat each way also totals 239.80, at 119.9 per leg.
        assertEquals("R$ 239.80", text(activity, R.id.ticket_value));
    }

    @Test
    public void paysWithAValidCardAndReachesThePaidScreen() throws Exception {
        OrderFlow order = reservedOrder(false, "03");
        PaymentActivity activity = open(order);
        fillPassengers(activity, false);
        // The backend accepts this card number; the refused-card test uses one that differs only
        // in its last digit.
        choosePayable(activity, card("4111111111111111"));
        assertTrue(activity.findViewById(R.id.do_payment).isEnabled());
        activity.findViewById(R.id.do_payment).performClick();

        Intent paid = waitForScreen(activity, PaidWithSuccessActivity.class);
        // The paid screen receives the reservation's operation id as its voucher number.
        assertEquals((long) order.getReservation().getOperationId(), paid.getLongExtra("VOUCHER_NUMBER", 0));
    }

    @Test
    public void aWalletConfirmedByFingerprintGoesToTheWalletBeforeAnyPayment() throws Exception {
        PaymentActivity activity = open(reservedOrder(false, "16"));
        fillPassengers(activity, false);
        Wallet googlePay = new Wallet();
        googlePay.setType("GOOGLE_PAY");
        googlePay.setGatewayName("gateway");
        googlePay.setMerchantIdentifier("merchant");
        choosePayable(activity, googlePay);
        // Fingerprint is enabled before the click, and the test then answers the fingerprint check
        // by calling the activity's callback directly.
        FingerprintSharedPreferences.create(activity).setEnabled(true);
        activity.findViewById(R.id.do_payment).performClick();
        activity.onFingerprintAuthentication(FingerprintCallback.Result.FINGERPRINT);

        // The stand-in's Google Pay sheet never answers, so nothing is paid yet.
        assertTrue(Realm.getDefaultInstance().where(PaymentRequest.class).findAll().isEmpty());
    }

    @Test
    public void aFailedInsuranceRequestSendsTheBuyerBackToTheSeats() throws Exception {
        PaymentActivity activity = open(reservedOrder(false, "17"));
        // Stopping the backend before an insured passenger is named makes the request that
        // insurance triggers fail.
        backend.get().stop();
        fillPassenger(activity, 0, "Ana Souza", true);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedCardLeadsToTheNotPaidScreen() throws Exception {
        PaymentActivity activity = open(reservedOrder(false, "04"));
        fillPassengers(activity, false);
        choosePayable(activity, card("4111111111111112"));
        activity.findViewById(R.id.do_payment).performClick();

        waitForScreen(activity, NotPaidWithErrorsActivity.class);
    }

    @Test
    public void pixShowsTheCodeToPay() throws Exception {
        OrderFlow order = reservedOrder(false, "06");
        PaymentActivity activity = open(order);
        fillPassengers(activity, false);
        Pix pix = new Pix();
        pix.setBuyerInfo(new BuyerInfo(Checkout.EMAIL, "Ana Souza", "52998224725", null, "11987654321", null));
        choosePayable(activity, pix);
        activity.findViewById(R.id.do_payment).performClick();

        Intent paidWithPix = waitForScreen(activity, PaidWithPixActivity.class);
        String code = paidWithPix.<Payment>getParcelableExtra("PAYMENT").getPixQrCodePlain();
        // The check needs only the fixed opening and the operation id after OP; the result screen
        // must then print the same code.
        assertTrue(code.startsWith("000201") && code.contains("OP" + order.getReservation().getOperationId()));
        Activity result = Robolectric.buildActivity(PaidWithPixActivity.class, paidWithPix).setup().get();
        assertEquals(code, text(result, R.id.result_detail));
    }

    @Test
    public void appliesAndRemovesADiscountCoupon() throws Exception {
        PaymentActivity activity = open(reservedOrder(false, "07", "08"));
        activity.findViewById(R.id.discount_coupon_card).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The coupon screen is built from the intent the payment screen started, and its result is
        // fed back by hand with receiveResult.
        DiscountCouponActivity coupon = Robolectric.buildActivity(DiscountCouponActivity.class, request).setup().get();
        ((EditText) coupon.findViewById(R.id.coupon_code)).setText("WELCOME10");
        coupon.findViewById(R.id.apply_coupon).performClick();
        waitFor(coupon::isFinishing);
        shadowOf(activity).receiveResult(request, shadowOf(coupon).getResultCode(), shadowOf(coupon).getResultIntent());

        assertEquals("WELCOME10", text(activity, R.id.selected_discount_coupon));
        // WELCOME10 takes 10% off 239.80, which is 23.98.
        assertEquals("R$ 23.98", text(activity, R.id.discount_coupon_value));
        activity.findViewById(R.id.selected_discount_coupon_remove).performClick();
        // Removing the coupon resets the label asynchronously, so the test waits for the default
        // label text.
        waitFor(() -> text(activity, R.id.selected_discount_coupon).equals("Discount coupon"));
        assertEquals(View.GONE, activity.findViewById(R.id.discount_coupon_view).getVisibility());
    }

    @Test
    public void aPaymentStillInProgressAfterThePollingLimitGoesOnInTheBackground() throws Exception {
        OrderFlow order = reservedOrder(false, "09");
        PaymentActivity activity = open(order);
        fillPassengers(activity, false);
        choosePayable(activity, card("4111111111111111"));
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now runs on this clock, which moves only when
        // advanced.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        activity.findViewById(R.id.do_payment).performClick();

        // Advancing one second on each look lets the polling use up its limit while the payment is
        // still in progress, until the in-progress screen is started.
        Intent inProgress = waitForScreen(activity, () -> clock.advanceTimeBy(1, TimeUnit.SECONDS), PaymentInProgressActivity.class);
        assertEquals((long) order.getReservation().getOperationId(), inProgress.getLongExtra(PaymentActivity.VOUCHER_NUMBER_DATA, 0));
    }

    @Test
    public void insuredPassengersAndInstallmentsChangeTheTotals() throws Exception {
        PaymentActivity activity = open(reservedOrder(false, "10", "11"));
        // Both rows are named as insured at 4.90 each, so the insurance value should reach 9.80.
        fillPassengers(activity, true);
        // Each insured passenger asks for the totals again; the last answer holds both.
        waitFor(() -> activity.findViewById(R.id.insurance_value_view).getVisibility() == View.VISIBLE
                && text(activity, R.id.insurance_value).equals("R$ 9.80"));

        ((Spinner) activity.findViewById(R.id.installments_amount)).setSelection(3);
        // Selection 3 is the fourth installment option; choosing it shows the installment block,
        // with a total of 307.80 and 2.99% interest a month.
        waitFor(() -> activity.findViewById(R.id.installment_information_view).getVisibility() == View.VISIBLE);
        assertEquals("R$ 307.80", text(activity, R.id.total_value));
        assertEquals("Interest of 2.99% a month", text(activity, R.id.rate_description));
    }

    @Test
    public void opensCheckoutForAConnectionTripWithTheCompanyOfEachLeg() throws Exception {
        // SC-0600 from 1 to 6 is a connection; with seats 01 and 02, the list still shows two
        // passengers although four tickets were reserved.
        PaymentActivity activity = open(searchedOrder(1, 6, "SC-0600", "01", "02"));
        assertEquals(2, passengers(activity, R.id.travel_go_passenger_list).getAdapter().getItemCount());

        activity.findViewById(R.id.travel_go_information).performClick();
        Intent detail = waitForScreen(activity, ConnectionRouteDetailActivity.class);
        // There is one nickname per leg, and both legs of this trip are run by the same company.
        assertArrayEquals(new String[] {"Litoral", "Litoral"}, detail.getStringArrayExtra("COMPANIES_NICKNAMES"));
    }

    @Test
    public void theStopoverDetailCountsTheTripsStopover() throws Exception {
        // The route search lists SR-1200 from 1 to 2 with one stopover.
        PaymentActivity activity = open(searchedOrder(1, 2, "SR-1200", "14"));
        activity.findViewById(R.id.travel_go_information).performClick();

        Intent request = waitForScreen(activity, StopoverRouteDetailActivity.class);
        Activity detail = Robolectric.buildActivity(StopoverRouteDetailActivity.class, request).setup().get();
        assertEquals("1 stopover", text(detail, R.id.route_detail_type));
    }

    @Test
    public void theInsuranceOfferAppliesToTheSeatItIsShownOn() throws Exception {
        PaymentActivity activity = open(reservedOrder(false, "12", "13"));
        // Row 1 is named without insurance and then row 0 with it, so only one passenger is
        // insured, at 4.90.
        fillPassenger(activity, 1, "Igor Souza", false);
        fillPassenger(activity, 0, "Helena Souza", true);
        waitFor(() -> text(activity, R.id.insurance_value).equals("R$ 4.90"));

        // Tapping the insurance offer on row 1 opens the dialog for that seat's passenger; once it
        // is saved, both passengers are insured and the value doubles to 9.80.
        outboundPassengers(activity).getChildAt(1).findViewById(R.id.seat_passenger_insurance).performClick();
        // Idling lets the dialog fragment commit before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("insuranceInfoDialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.cpf_input)).setText("52998224725");
        ((EditText) dialog.findViewById(R.id.birthday_input)).setText("05031990");
        waitFor(dialog.findViewById(R.id.update_passenger_info)::isEnabled);
        dialog.findViewById(R.id.update_passenger_info).performClick();

        waitFor(() -> text(activity, R.id.insurance_value).equals("R$ 9.80"));
    }

    @Test
    public void aCardAddedDuringCheckoutIsListedWhenTheMethodsOpenAgain() throws Exception {
        PaymentActivity activity = open(reservedOrder(false, "15"));
        activity.findViewById(R.id.selected_card_view).performClick();
        Intent listRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        PaymentMethodsListActivity list = Robolectric.buildActivity(PaymentMethodsListActivity.class, listRequest).setup().get();
        // The card is added on a real methods screen, and feeding that screen's result back leaves
        // the payment screen holding the new card.
        PaymentMethodsListActivityTest.addCard(list);
        shadowOf(activity).receiveResult(listRequest, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        activity.findViewById(R.id.selected_card_view).performClick();
        ArrayList<Payable> listed = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("PAYABLE_LIST");
        // The listed card is masked down to the last four digits of the number added.
        assertEquals("•••• 1111", ((PayableCard) listed.get(0)).getCardIdentification());
    }

    /**
     * Every card built here shares the same buyer, brand, expiry and security code; only the
     * number changes.
     */
    private static PayableCard card(String number) {
        BuyerInfo buyer = new BuyerInfo(Checkout.EMAIL, "Ana Souza", "52998224725", null, null, null);
        return new PayableCard(buyer, new Card(number, Brand.VISA, "12/30", "123"));
    }

    /**
     * Each direction's container holds a list with the same id, so the search starts from the
     * container.
     */
    private static RecyclerView passengers(Activity activity, int container) {
        return activity.findViewById(container).findViewById(R.id.passenger_list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
