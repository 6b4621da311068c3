/*
 * Shows the passenger insurance dialog over a bare activity, for a passenger already stored in the
 * default Realm, and checks the callback that hands the passenger back. A valid tax number and
 * birth date enable the save button, and saving must hand back the insured passenger, close the
 * dialog and store the birth date. An invalid number keeps the dialog open and the callback
 * silent. A dialog recreated along with its host removes itself.
 */
package com.fenrelix.android.payment.insurance;

import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrelix.android.R;
import com.fenrelix.android.payment.Insurance;
import com.fenrelix.android.payment.passenger.DefaultPassengerRepository;
import com.fenrelix.android.payment.passenger.Passenger;

import io.realm.Realm;

import kotlin.Unit;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddPassengerInsuranceDialogTest {

    /**
     * Holds whatever the callback receives; it stays null unless the dialog hands a passenger
     * back.
     */
    private final AtomicReference<Passenger> handedBack = new AtomicReference<>();
    private Passenger passenger;
    private Dialog dialog;

    @Before
    public void setUp() {
        passenger = new Passenger("Ana Souza", "12345678", null, null, false);
        passenger.setBuyerEmail("ana@example.com");
        passenger.setRouteHasInsurance(true);
        // Stores the passenger first, so the later lookup by buyer email has a row to read after
        // saving.
        new DefaultPassengerRepository(Realm.getDefaultInstance()).update(passenger, passenger);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // The callback is a Kotlin function, so this Java lambda has to return Unit.INSTANCE.
        AddPassengerInsuranceDialog fragment = new AddPassengerInsuranceDialog(passenger, new Insurance("Travel insurance", "Covers the trip"), handed -> {
            handedBack.set(handed);
            return Unit.INSTANCE;
        });
        fragment.show(activity.getSupportFragmentManager(), "insuranceInfoDialog");
        // show() commits the fragment asynchronously; draining the main looper lets the fragment
        // create its dialog before getDialog() is read.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = fragment.getDialog();
    }

    @Test
    public void addsInsuranceToThePassengerAndStoresIt() throws Exception {
        Button save = dialog.findViewById(R.id.update_passenger_info);
        ((EditText) dialog.findViewById(R.id.cpf_input)).setText("52998224725");
        ((EditText) dialog.findViewById(R.id.birthday_input)).setText("05031990");
        // The button is not enabled within setText, so the test waits until it is before tapping.
        waitFor(save::isEnabled);
        save.performClick();

        assertTrue(handedBack.get().getHasInsurance());
        assertEquals("52998224725", handedBack.get().getCpf());
        assertFalse(dialog.isShowing());
        Passenger stored = new DefaultPassengerRepository(Realm.getDefaultInstance()).findAllWithBuyerEmail("ana@example.com").get(0);
        // Reading from the store rather than from the callback shows that the birth date was saved
        // as the same eight digits that were typed.
        assertEquals("05031990", stored.birthDateToString());
    }

    @Test
    public void keepsAnInvalidPassengerOpenWithoutHandingItBack() throws Exception {
        ((EditText) dialog.findViewById(R.id.cpf_input)).setText("52998224724");
        ((EditText) dialog.findViewById(R.id.birthday_input)).setText("05031990");
        // Lets time pass and drains the main looper, so the click comes after whatever the text
        // changes scheduled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.update_passenger_info).performClick();

        assertNull(handedBack.get());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aDialogThatTheSystemRestoresClosesItself() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new AddPassengerInsuranceDialog(passenger, new Insurance("Travel insurance", "Covers the trip"), handed -> Unit.INSTANCE)
                .show(host.get().getSupportFragmentManager(), "insuranceInfoDialog");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys the activity and builds a new one, so the fragment manager rebuilds
        // the dialog itself instead of through the constructor that received the passenger and
        // callback.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // No fragment under the tag means the restored dialog removed itself.
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("insuranceInfoDialog"));
    }
}
