/*
 * Fills the add-passenger form with name, document, insurance box, CPF and birth date, saves it,
 * and checks both the passenger handed back to the caller and the one stored in Realm under the
 * buyer's email. The empty passenger passed as PASSENGER_DATA stands for the seat being filled,
 * and the result returns under the same key.
 */
package com.fenrelix.android.payment.passenger.choose.add;

import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.fenrelix.android.R;
import com.fenrelix.android.payment.passenger.DefaultPassengerRepository;
import com.fenrelix.android.payment.passenger.Passenger;

import io.realm.Realm;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddPassengerActivityTest {

    @Test
    public void savesAnInsuredPassengerAndHandsItBackOnItsSeat() throws Exception {
        Passenger seat = new Passenger();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPassengerActivity.class)
                .putExtra("PASSENGER_DATA", seat)
                .putExtra("BUYER_EMAIL_DATA", "ana@example.com");
        // setup runs create, start and resume, so the form's views and listeners are live before
        // typing.
        ActivityController<AddPassengerActivity> controller = Robolectric.buildActivity(AddPassengerActivity.class, intent).setup();
        AddPassengerActivity activity = controller.get();
        Button save = activity.findViewById(R.id.add_passenger);

        type(activity, R.id.name_input, "Bruno Lima");
        type(activity, R.id.document_input, "MG1234567");
        // The insurance box is ticked before the CPF and birth date are filled, the fields this
        // insured passenger then supplies.
        activity.findViewById(R.id.insurance_checkbox).performClick();
        type(activity, R.id.cpf_input, "52998224725");
        type(activity, R.id.birthday_input, "05031990");
        // The save button is enabled only once the form accepts every field, and that can lag
        // behind setText, so the test waits for it before clicking.
        waitFor(save::isEnabled);
        save.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Passenger result = shadowOf(activity).getResultIntent().getParcelableExtra("PASSENGER_DATA");
        assertEquals("Bruno Lima", result.getName());
        // The field shows the CPF with punctuation inserted, while the returned passenger holds
        // the bare eleven digits.
        assertEquals("529.982.247-25", ((EditText) activity.findViewById(R.id.cpf_input)).getText().toString());
        assertEquals("52998224725", result.getCpf());
        // The birth date round-trips as the same eight-digit string that was typed.
        assertEquals("05031990", result.birthDateToString());
        assertTrue(result.getHasInsurance());
        // Looked up by the email given as BUYER_EMAIL_DATA; exactly one row shows the passenger
        // was stored once.
        List<Passenger> saved = new DefaultPassengerRepository(Realm.getDefaultInstance()).findAllWithBuyerEmail("ana@example.com");
        assertEquals(1, saved.size());
        assertEquals("MG1234567", saved.get(0).getDocument());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
