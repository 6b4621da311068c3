/*
 * Walks the voucher detail screens under Robolectric with a backend rule, using vouchers that
 * VoucherDetailTest.paidVoucher actually reserves and pays. Robolectric only records started
 * activities, so each test takes the next started intent from the shadow, builds the target
 * activity from it by hand, and feeds results back where the flow needs them. The tests cover full
 * and partial cancellation, sharing the voucher picture, and opening a boarding pass. They also
 * check that a recycled list row shows its own seat's state rather than the previous one.
 */
package com.fenrelix.android.ticket.historical.detail;

import static com.fenrelix.android.TestSupport.await;
import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.boarding_pass.BoardingPassActivity;
import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.payment.main.dto.Reserved;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.services.UserService;
import com.fenrelix.android.ticket.historical.detail.adapter.SeatVoucherAdapter;
import com.fenrelix.android.ticket.historical.detail.cancel.CancelVoucherActivity;
import com.fenrelix.android.ticket.historical.detail.cancel.partial.CancelPartialActivity;
import com.fenrelix.android.ticket.historical.detail.cancel.partial.CancelType;
import com.fenrelix.android.ticket.historical.detail.cancel.partial.Type;
import com.fenrelix.android.ticket.historical.detail.cancel.partial.adapter.CancelPartialDirectAdapter;
import com.fenrelix.android.ticket.historical.detail.cancel.survey.CancelSurveyActivity;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HistoricalDetailActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void cancelsTheOutboundTripThroughSurveyTypeAndConfirmation() throws Exception {
        // Seats 20 and 21 are reserved and paid on the backend before the screen opens, so this
        // call blocks until that has finished.
        ActivityController<HistoricalDetailActivity> controller = open(VoucherDetailTest.paidVoucher("20", "21"));
        HistoricalDetailActivity detail = controller.get();
        detail.findViewById(R.id.cancel_voucher_go).performClick();
        // The cancel button only records the survey intent, so the survey activity is built from
        // that intent below.
        Intent survey = shadowOf(detail).getNextStartedActivity();
        CancelSurveyActivity surveyActivity = Robolectric.buildActivity(CancelSurveyActivity.class, survey).setup().get();
        ((RadioButton) surveyActivity.findViewById(R.id.cancel_survey_give_up)).setChecked(true);
        surveyActivity.findViewById(R.id.cancel_survey_continue).performClick();
        // The survey's result code is handed back to the detail screen by hand, with no data
        // intent.
        shadowOf(detail).receiveResult(survey, shadowOf(surveyActivity).getResultCode(), null);
        // Idling the main looper runs the posted work, so the cancel-type dialog fragment exists
        // before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Takes the first fragment as the type dialog. Clicking position 0 picks its first entry,
        // which must open the confirmation screen.
        DialogFragment types = (DialogFragment) detail.getSupportFragmentManager().getFragments().get(0);
        ((AlertDialog) types.getDialog()).getListView().performItemClick(null, 0, 0);
        Intent confirmation = shadowOf(detail).getNextStartedActivity();
        assertEquals(CancelVoucherActivity.class.getName(), confirmation.getComponent().getClassName());
        CancelVoucherActivity cancel = Robolectric.buildActivity(CancelVoucherActivity.class, confirmation).setup().get();
        cancel.findViewById(R.id.confirm_cancel_voucher).performClick();

        // Cancellation completes over the network, and the confirmation screen finishing marks
        // that the result has arrived.
        waitFor(cancel::isFinishing);
        Intent success = shadowOf(cancel).getNextStartedActivity();
        // The success screen is matched by the end of its class name.
        assertTrue(success.getComponent().getClassName().endsWith(".CancelVoucherWithSuccessActivity"));
        PaymentRequest cancelled = success.getParcelableExtra(HistoricalDetailActivity.OPERATION_ID_DATA);
        assertEquals("CANCEL", cancelled.getOperation().getStatus());
        controller.destroy();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void cancelsOnlyThePickedSeats() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelPartialActivity.class)
                .putExtra(HistoricalDetailActivity.VOUCHER_DATA, VoucherDetailTest.paidVoucher("20", "21"))
                .putExtra(HistoricalDetailActivity.CANCEL_TYPE, new CancelType(Type.SELECT_MANUAL, true));
        CancelPartialActivity partial = Robolectric.buildActivity(CancelPartialActivity.class, intent).setup().get();
        RecyclerView seats = partial.findViewById(R.id.cancel_partial_list);
        // Waits for three row views for the two seats. The checkbox in the second child is ticked,
        // and the status check below expects a partial cancel.
        waitFor(() -> seats.getChildCount() == 3);
        seats.getChildAt(1).findViewById(R.id.select_check_box).performClick();
        partial.findViewById(R.id.cancel_partial_button).performClick();

        CancelVoucherActivity cancel = Robolectric.buildActivity(CancelVoucherActivity.class, shadowOf(partial).getNextStartedActivity()).setup().get();
        cancel.findViewById(R.id.confirm_cancel_voucher).performClick();
        waitFor(cancel::isFinishing);
        PaymentRequest after = shadowOf(cancel).getNextStartedActivity().getParcelableExtra(HistoricalDetailActivity.OPERATION_ID_DATA);
        assertEquals("PARTIAL_CANCEL", after.getOperation().getStatus());
    }

    @Test
    public void sharingWritesTheVoucherPictureAndSharesItThroughTheFileProvider() throws Exception {
        CurrentUserSharedPreferences user = CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication());
        user.setEmail("ana@example.com");
        // Unlike the other tests here, this one signs in first, so a token is stored before the
        // detail screen opens.
        user.setToken(await(RetrofitConfig.getInstance().createService(UserService.class).signIn("ana@example.com", "secret1")).body());
        PaymentRequest voucher = VoucherDetailTest.paidVoucher("20");
        ActivityController<HistoricalDetailActivity> controller = open(voucher);
        HistoricalDetailActivity detail = controller.get();
        shadowOf(detail).clickMenuItem(R.id.share_menu_item);

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The share action starts a chooser whose EXTRA_INTENT carries the actual send intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // The image is shared as a content URI under the app's provider authority, not as a file
        // URI.
        assertEquals("com.fenrelix.android.provider", picture.getAuthority());
        // The PNG is named after the operation id and stored in the app's external images folder.
        // A non-zero length shows the picture was actually written.
        assertTrue(new File(detail.getExternalFilesDir("images"), "TicketApp - Pedido " + voucher.getOperation().getOperationId() + ".png").length() > 0);
        controller.destroy();
    }

    @Test
    public void aPaidSeatOpensItsBoardingPassWithThePictureOfItsBarCode() throws Exception {
        ActivityController<HistoricalDetailActivity> controller = open(VoucherDetailTest.paidVoucher("23"));
        HistoricalDetailActivity detail = controller.get();
        RecyclerView seats = detail.findViewById(R.id.seats_list);
        // Measuring and laying out the list by hand gives it size, so a row exists at child 0
        // before the click.
        seats.measure(0, 0);
        seats.layout(0, 0, 1000, 2000);
        seats.getChildAt(0).findViewById(R.id.access_boarding_pass).performClick();

        Intent pass = shadowOf(detail).getNextStartedActivity();
        BoardingPassActivity boardingPass = Robolectric.buildActivity(BoardingPassActivity.class, pass).setup().get();
        ImageView picture = (ImageView) ((ViewGroup) boardingPass.findViewById(R.id.boarding_pass_codes)).getChildAt(0);
        // The bar code picture on the boarding pass is expected to be 240 pixels wide.
        assertEquals(240, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        controller.destroy();
    }

    @Test
    public void aRecycledSeatRowShowsItsOwnSeatsState() {
        // Built locally with one cancelled seat and one confirmed seat, so no backend call is
        // involved.
        PaymentRequest voucher = new Gson().fromJson("{\"operation\":{\"operationId\":7,\"status\":\"PARTIAL_CANCEL\",\"reservedSeatsGo\":["
                + "{\"id\":1,\"seatNumber\":\"20\",\"status\":\"CANCELLED\"},"
                + "{\"id\":2,\"seatNumber\":\"21\",\"status\":\"CONFIRMED\",\"bpeLink\":\"http://bpe/21\"}]}}", PaymentRequest.class);
        List<Reserved> reserves = voucher.getOperation().getReservedSeatsGo();
        SeatVoucherAdapter seats = new SeatVoucherAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new HistoricalDetailSeat(reserves.subList(0, 1)), new HistoricalDetailSeat(reserves.subList(1, 2))), voucher, link -> { });
        // A single holder is bound to row 0 and then row 1, as recycling would do. It must end up
        // showing only seat 21's confirmed state.
        SeatVoucherAdapter.ViewHolder seatRow = seats.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        seats.onBindViewHolder(seatRow, 0);
        seats.onBindViewHolder(seatRow, 1);
        assertTrue(seatRow.getAccessBpeButton().isEnabled());
        assertEquals("Open the e-ticket", seatRow.getAccessBpeButton().getText().toString());
        // The confirmed row expects no card background, so anything set while the holder showed
        // the cancelled row must be cleared on rebind.
        assertNull(seatRow.getCardLayout().getBackground());

        List<Reserved> picked = new ArrayList<>();
        // The callbacks return Unit to fit the adapter's function types. One adds the reserve to
        // picked and the other removes it.
        CancelPartialDirectAdapter passengers = new CancelPartialDirectAdapter(reserves, Picasso.with(RuntimeEnvironment.getApplication()),
                reserved -> { picked.add(reserved); return Unit.INSTANCE; }, reserved -> { picked.remove(reserved); return Unit.INSTANCE; });
        RecyclerView.ViewHolder passengerRow = passengers.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), passengers.getItemViewType(0));
        CheckBox check = passengerRow.itemView.findViewById(R.id.select_check_box);
        passengers.onBindViewHolder(passengerRow, 0);
        // Ticks seat 20 while the holder shows row 0.
        check.performClick();
        passengers.onBindViewHolder(passengerRow, 1);
        // Rebinding to row 1 must clear the tick and rebinding to row 0 must restore it. The
        // checked state has to come from the adapter's own selection, not from the reused view.
        assertFalse(check.isChecked());
        passengers.onBindViewHolder(passengerRow, 0);
        assertTrue(check.isChecked());
        // Only seat 20 was picked, and the rebinds caused no removal or extra addition.
        assertEquals(reserves.subList(0, 1), picked);
    }

    private static ActivityController<HistoricalDetailActivity> open(PaymentRequest voucher) {
        // The voucher is passed under the literal key VOUCHER_DETAIL_DATA, and setup resumes the
        // activity before returning.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalDetailActivity.class).putExtra("VOUCHER_DETAIL_DATA", voucher);
        return Robolectric.buildActivity(HistoricalDetailActivity.class, intent).setup();
    }
}
