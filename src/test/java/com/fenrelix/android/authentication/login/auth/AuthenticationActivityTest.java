/*
 * Drives the sign-in screen through its email and password fields against the backend the rule
 * serves, and checks both what the screen does and what it stores. A successful sign-in must
 * finish the activity with RESULT_OK and leave the shared-preferences user marked as identified
 * with the typed email. A malformed email is refused at once, while a wrong password is refused
 * only after the backend answers, and neither stores a user.
 */
package com.fenrelix.android.authentication.login.auth;

import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void signsInAndKeepsTheUser() throws Exception {
        AuthenticationActivity activity = Robolectric.setupActivity(AuthenticationActivity.class);
        signIn(activity, "ana@example.com", "secret1");
        // Sign-in is asynchronous, so the test polls until the activity finishes instead of
        // asserting right after the click.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CurrentUserSharedPreferences user = CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication());
        assertTrue(user.isIdentifiedLoggedIn());
        assertEquals("ana@example.com", user.getEmail());
    }

    @Test
    public void refusesAMalformedEmailAndAWrongPassword() throws Exception {
        AuthenticationActivity activity = Robolectric.setupActivity(AuthenticationActivity.class);
        EditText email = activity.findViewById(R.id.sign_in_email);
        EditText password = activity.findViewById(R.id.sign_in_password);

        // This email has no top-level domain, so it fails before any request is made and its error
        // can be read without waiting.
        signIn(activity, "ana@example", "secret1");
        assertEquals("Type a valid email address.", email.getError().toString());
        signIn(activity, "ana@example.com", "wrong");
        // The password error appears only once the backend has answered, so the test waits for it.
        waitFor(() -> password.getError() != null);
        assertEquals("Wrong email or password.", password.getError().toString());
        assertFalse(activity.isFinishing());
        assertFalse(CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication()).isIdentifiedLoggedIn());
    }

    /**
     * Both fields are set before the tap so the screen reads this call's values, not those of an
     * earlier attempt.
     */
    private static void signIn(AuthenticationActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.sign_in_email)).setText(email);
        ((EditText) activity.findViewById(R.id.sign_in_password)).setText(password);
        activity.findViewById(R.id.sign_in).performClick();
    }
}
