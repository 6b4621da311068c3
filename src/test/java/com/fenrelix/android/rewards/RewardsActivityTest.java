/*
 * Tests the rewards screen against the test backend. A guest first sees a sign-in prompt; the test
 * runs the real authentication screen and feeds its result back. It then checks the listed rewards
 * with their remaining days or expiry text, and that tapping one opens the web page activity with
 * its URL. A second test starts with a token the backend refuses, expects the try-again view,
 * stores a fresh token and checks that retrying loads the list.
 */
package com.fenrelix.android.rewards;

import static com.fenrelix.android.TestSupport.await;
import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.authentication.Token;
import com.fenrelix.android.authentication.login.auth.AuthenticationActivity;
import com.fenrelix.android.rewards.webview.RewardWebViewActivity;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.services.UserService;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RewardsActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void asksAGuestToSignInThenListsTheRewardsWithTheirDaysToExpire() throws Exception {
        RewardsActivity activity = Robolectric.setupActivity(RewardsActivity.class);
        // With no stored user, the not-logged view is the one shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_not_logged_view).getVisibility());

        activity.findViewById(R.id.enter_button).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuthenticationActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the authentication screen is built from
        // it by hand.
        AuthenticationActivity authentication = Robolectric.buildActivity(AuthenticationActivity.class, signIn.intent).setup().get();
        ((EditText) authentication.findViewById(R.id.sign_in_email)).setText("ana@example.com");
        ((EditText) authentication.findViewById(R.id.sign_in_password)).setText("secret1");
        authentication.findViewById(R.id.sign_in).performClick();
        // Sign-in goes to the backend and finishes asynchronously, so the test polls until the
        // screen finishes.
        waitFor(authentication::isFinishing);
        // Only the result code is forwarded, with no data, so the rewards screen has to load from
        // the stored user.
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(authentication).getResultCode(), null);

        RecyclerView rewards = activity.findViewById(R.id.recycler_view);
        // Two rows appear once the rewards request returns.
        waitFor(() -> rewards.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.content_not_logged_view).getVisibility());
        assertEquals("Ana Souza", text(activity.findViewById(R.id.name_text)));
        // The remaining-day count depends on today, so it is computed as the days between today
        // and the expiry the test backend serves, plus one, rather than written out.
        long daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2024-01-02").plusDays(36499)) + 1;
        assertEquals("Welcome credit R$ 15.00 " + daysLeft + " days left", row(rewards.getChildAt(0)));
        // A reward whose expiry has passed shows Expired in place of a day count.
        assertEquals("Summer 2020 cashback R$ 8.50 Expired", row(rewards.getChildAt(1)));

        rewards.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.ticketing.example/rewards/welcome", page.getStringExtra("url"));
    }

    @Test
    public void aRefusedTokenOffersToTryAgain() throws Exception {
        CurrentUserSharedPreferences user = CurrentUserSharedPreferences.create(RuntimeEnvironment.getApplication());
        user.setEmail("bruno@example.com");
        // The backend does not recognise this token, so the rewards request fails and the screen
        // shows the try-again view.
        user.setToken(new Token("stale", new Date()));
        RewardsActivity activity = Robolectric.setupActivity(RewardsActivity.class);
        waitFor(() -> activity.findViewById(R.id.try_again_view).getVisibility() == View.VISIBLE);

        // A real token replaces the stale one in the same preferences the screen reads when
        // retrying.
        user.setToken(await(RetrofitConfig.getInstance().createService(UserService.class)
                .signIn("bruno@example.com", "secret2")).body());
        activity.findViewById(R.id.try_again_button).performClick();
        RecyclerView rewards = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rewards.getChildCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.try_again_view).getVisibility());
        assertEquals("Bruno Lima", text(activity.findViewById(R.id.name_text)));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Joins the title, value and expiration texts of one row with single spaces, the format the
     * assertions compare.
     */
    private static String row(View row) {
        return text(row.findViewById(R.id.reward_title)) + " " + text(row.findViewById(R.id.reward_value)) + " "
                + text(row.findViewById(R.id.reward_expiration));
    }
}
