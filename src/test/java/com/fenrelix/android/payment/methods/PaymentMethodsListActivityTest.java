/*
 * Tests the payment methods list: which add-payment buttons it shows for a set of payment types,
 * and how adding a credit card through the card form returns it as the selected payable. Further
 * tests cover a signed-in user opening the list from the More tab, saving a card as one-click on
 * the backend and deleting it, and the loading dialog closing when the profile request never
 * answers. Robolectric records started activities instead of running them, so addCard builds the
 * card form itself and feeds its result back into the list with receiveResult. signInAna stores a
 * backend token in the same preferences the screens read.
 */
package com.fenrelix.android.payment.methods;

import static com.fenrelix.android.TestSupport.await;
import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenrelix.android.R;
import com.fenrelix.android.authentication.Token;
import com.fenrelix.android.payment.Pix;
import com.fenrelix.android.payment.card.payablecard.PayableCard;
import com.fenrelix.android.payment.card.payablecard.PayableCardFormActivity;
import com.fenrelix.android.payment.card.payablecard.RealmPayableCardRepository;
import com.fenrelix.android.payment.payable.Payable;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.services.OneClickService;
import com.fenrelix.android.shared.services.UserService;
import com.fenrelix.android.ticket.more.MoreOptionsFragment;
import com.fenrelix.android.BackendRule;

import io.realm.Realm;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsListActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void addsACardAndSelectsItForPaying() {
        // PAYING set to true puts the list in selection mode, so a newly added card is returned to
        // the caller as the activity result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentMethodsListActivity.class)
                .putExtra("PAYING", true)
                .putStringArrayListExtra("PAYMENT_TYPES_LIST", new ArrayList<>(Arrays.asList("CREDIT", "TRANSFER", "UNKNOWN", "PIX")))
                .putParcelableArrayListExtra("PAYABLE_LIST", new ArrayList<Payable>());
        PaymentMethodsListActivity activity = Robolectric.buildActivity(PaymentMethodsListActivity.class, intent).setup().get();
        LinearLayout addButtons = activity.findViewById(R.id.add_payment_types);

        // One button per code, in the order of PAYMENT_TYPES_LIST, with the labels asserted here;
        // addCard relies on the credit card button being the first child.
        assertEquals(Arrays.asList("Credit card", "Bank transfer", "Bank slip", "PIX"), texts(addButtons));
        addCard(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        PayableCard card = result.getParcelableExtra("SELECTED_PAYABLE");
        // Only the last four digits of the typed number are kept, behind masking dots.
        assertEquals("•••• 1111", card.getCardIdentification());
        assertTrue(result.getBooleanExtra("IS_NEW_PAYABLE", false));
        // The returned card's id matches the first card stored in Realm, so the form also
        // persisted it locally.
        assertEquals(card.getId(), new RealmPayableCardRepository(Realm.getDefaultInstance()).findAll().get(0).getId());
    }

    @Test
    public void fromTheMoreTabASignedInUserAddsACardAsOneClickAndDeletesIt() throws Exception {
        // Signing in first gives the list screen a token, and with it the new card is sent to the
        // one-click service.
        Token token = signInAna();
        OneClickService service = RetrofitConfig.getInstance().createService(OneClickService.class);
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow attaches the fragment synchronously, so its option view can be found and
        // clicked on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreOptionsFragment()).commitNow();
        host.findViewById(R.id.payment_methods_option).performClick();

        // The list screen is built from the intent the More fragment started, not from a hand-made
        // one.
        PaymentMethodsListActivity activity = Robolectric.buildActivity(PaymentMethodsListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        addCard(activity);
        LinearLayout cards = activity.findViewById(R.id.card_list);
        // The card list fills after the save completes, hence the poll before reading its first
        // row.
        waitFor(() -> cards.getChildCount() == 1);
        assertEquals("•••• 1111", ((TextView) cards.getChildAt(0)).getText().toString());
        // The backend's own list confirms the card was stored server-side under this user's token.
        assertEquals("1111", await(service.listOneClickCards(token.getToken())).body().get(0).getLastDigits());
        // Clicking a row opens a confirmation dialog; its positive button deletes the card.
        cards.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list view is hidden once no cards remain, which marks the delete as done.
        waitFor(() -> activity.findViewById(R.id.card_list_view).getVisibility() == View.GONE);

        assertTrue(await(service.listOneClickCards(token.getToken())).body().isEmpty());
    }

    @Test
    public void aProfileThatNeverAnswersHidesTheLoadingWhenThePixFormOpens() throws Exception {
        signInAna();
        // Port 0 asks the OS for any free port; connections are queued by the OS but never
        // accepted or answered, so requests to it hang instead of failing fast.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Every later request, the profile one included, now goes to the silent socket and
            // waits without an answer.
            RetrofitConfig.changeBaseURL("http://127.0.0.1:" + silent.getLocalPort() + "/");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentMethodsListActivity.class)
                    .putExtra("PAYING", true)
                    .putStringArrayListExtra("PAYMENT_TYPES_LIST", new ArrayList<>(Arrays.asList("PIX")))
                    .putParcelableArrayListExtra("PAYABLE_LIST", new ArrayList<Payable>(Arrays.asList(new Pix())));
            PaymentMethodsListActivity activity = Robolectric.buildActivity(PaymentMethodsListActivity.class, intent).setup().get();
            ((LinearLayout) activity.findViewById(R.id.add_payment_types)).getChildAt(0).performClick();

            // Advances the main looper's clock by three seconds, so tasks posted with delays
            // inside that window run even though the request never returns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            // The loading dialog, then the buyer form.
            assertEquals(2, ShadowDialog.getShownDialogs().size());
            // The loading dialog must have been dismissed even though no response ever arrived.
            assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    private static Token signInAna() throws InterruptedException {
        // Uses the test backend's credentials; a failed sign-in leaves body() null and the next
        // line throws a NullPointerException.
        Token token = await(RetrofitConfig.getInstance().createService(UserService.class).signIn("ana@example.com", "secret1")).body();
        // Writes token and email straight into the current_user preferences file with commit, so
        // they are stored before any screen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("current_user", Context.MODE_PRIVATE).edit()
                .putString("token", token.getToken()).putString("email", "ana@example.com").commit();
        return token;
    }

    /**
     * Adds Ana's Visa card through the list's credit card form, as the buyer would.
     */
    public static void addCard(PaymentMethodsListActivity list) {
        ((LinearLayout) list.findViewById(R.id.add_payment_types)).getChildAt(0).performClick();
        // The credit card button starts the form for a result; its recorded intent is used to
        // build the form activity directly.
        Intent formIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        PayableCardFormActivity form = Robolectric.buildActivity(PayableCardFormActivity.class, formIntent).setup().get();
        type(form, R.id.buyer_name, "Ana Souza");
        type(form, R.id.buyer_email, "ana@example.com");
        type(form, R.id.buyer_document, "529.982.247-25");
        type(form, R.id.card_number, "4111 1111 1111 1111");
        type(form, R.id.card_expiration, "12/30");
        type(form, R.id.card_security_code, "123");
        form.findViewById(R.id.save_card).performClick();
        // Robolectric does not pass results between activities by itself, so the form's result
        // code and intent are handed to the list here, running its result handling.
        shadowOf(list).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /**
     * Collects the add-button labels in layout order; any child that is not a Button makes the
     * cast throw.
     */
    private static ArrayList<String> texts(LinearLayout layout) {
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((Button) layout.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * setText runs any text watchers on the field, as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
