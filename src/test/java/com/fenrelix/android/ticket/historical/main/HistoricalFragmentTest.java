/*
 * Checks the voucher list inside MainActivity, opened with ACTION_VOUCHER under Robolectric. The
 * first test saves a voucher straight to the default Realm, waits for its row and taps it to start
 * HistoricalDetailActivity with that voucher. It then cancels the voucher through PaymentService,
 * stores the result and taps back on a separately built cancel-success screen, expecting the
 * running list to show the new status. The second test detaches and reattaches the list fragment.
 * Both tests unregister from the process-wide default EventBus in finally blocks, so a
 * registration does not carry into later tests.
 */
package com.fenrelix.android.ticket.historical.main;

import static com.fenrelix.android.TestSupport.await;
import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.payment.PaymentService;
import com.fenrelix.android.payment.RealmPaymentRequestRepository;
import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.utils.LocalDateTimeConverter;
import com.fenrelix.android.ticket.MainActivity;
import com.fenrelix.android.ticket.historical.detail.HistoricalDetailActivity;
import com.fenrelix.android.ticket.historical.detail.VoucherDetailTest;
import com.fenrelix.android.ticket.historical.detail.cancel.results.CancelVoucherWithSuccessActivity;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoricalFragmentTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void aVoucherOpensFromTheListAndTheCancelSuccessScreenRefreshesTheList() throws Exception {
        // The email is stored before the activity is built, so it is in place when the list first
        // loads; the cancel request below sends the same address.
        CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication()).setEmail("ana@example.com");
        PaymentRequest paid = VoucherDetailTest.paidVoucher("20");
        long id = paid.getOperation().getOperationId();
        PaymentService payments = RetrofitConfig.getInstance().createService(PaymentService.class);
        // Saving the paid voucher on the device before setup gives the list exactly one row to
        // show.
        RealmPaymentRequestRepository vouchers = new RealmPaymentRequestRepository(Realm.getDefaultInstance(), new LocalDateTimeConverter("yyyy-MM-dd HH:mm"));
        vouchers.save(paid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(MainActivity.ACTION_VOUCHER)).setup().get();
        try {
            RecyclerView list = main.findViewById(R.id.recycler_view);
            // The list fills after setup returns, so the test polls until one row is laid out
            // rather than reading it at once.
            waitFor(() -> list.getChildCount() == 1);
            assertEquals("Confirmed", status(list));

            list.getChildAt(0).performClick();
            // Robolectric records the started intent instead of launching the detail screen, so
            // the test can inspect its target and extras.
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(HistoricalDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The id is unboxed with longValue so it is compared as a plain long with the local
            // id.
            assertEquals(id, detail.<PaymentRequest>getParcelableExtra("VOUCHER_DETAIL_DATA").getOperation().getOperationId().longValue());

            // The server's cancelled copy is saved over the stored voucher; the list can only show
            // "Cancelled" once the device holds it.
            PaymentRequest cancelled = await(payments.cancelVoucherAll(id, "ana@example.com")).body();
            vouchers.save(cancelled);
            // Tapping back_to_vouchers on a success screen that is not part of main must still
            // make main's list redraw with the new status.
            Robolectric.buildActivity(CancelVoucherWithSuccessActivity.class,
                    new Intent().putExtra("OPERATION_ID_DATA", cancelled)).setup().get()
                    .findViewById(R.id.back_to_vouchers).performClick();
            waitFor(() -> "Cancelled".equals(status(list)));
        } finally {
            EventBus.getDefault().unregister(main);
        }
    }

    @Test
    public void theListIsRebuiltWhenItsViewIsRecreated() {
        // Detaching a fragment destroys its view, and attaching it again recreates that view. The
        // test checks that after this cycle the fragment is back on the EventBus and has a fresh
        // recycler_view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(MainActivity.ACTION_VOUCHER)).setup().get();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment historical = fragments.getFragments().stream().filter(f -> f instanceof HistoricalFragment).findFirst().get();
        try {
            fragments.beginTransaction().detach(historical).commitNow();
            fragments.beginTransaction().attach(historical).commitNow();
            assertTrue(EventBus.getDefault().isRegistered(historical));
            assertNotNull(historical.requireView().findViewById(R.id.recycler_view));
        } finally {
            EventBus.getDefault().unregister(main);
            EventBus.getDefault().unregister(historical);
        }
    }

    /**
     * Reads only the first row, so callers must first wait until that row exists.
     */
    private static String status(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.payment_status_text)).getText().toString();
    }
}
