/*
 * Adds MoreOptionsFragment to a plain AppCompatActivity and checks two entries. The settings entry
 * starts SettingsActivity. The sign-in entry starts AuthenticationActivity for a result and posts
 * a UserAuthenticationEvent on the default EventBus only when that result is RESULT_OK. The test
 * subscribes itself to the bus, and tearDown unregisters it after each test.
 */
package com.fenrelix.android.ticket.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrelix.android.R;
import com.fenrelix.android.authentication.login.auth.AuthenticationActivity;
import com.fenrelix.android.shared.events.UserAuthenticationEvent;
import com.fenrelix.android.ticket.settings.SettingsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreOptionsFragmentTest {

    /**
     * Stays null until an event arrives, which is how the cancelled sign-in is shown to post
     * nothing.
     */
    private UserAuthenticationEvent signedIn;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void opensTheSettingsAndAnnouncesASignIn() {
        EventBus.getDefault().register(this);
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreOptionsFragment()).commitNow();

        host.findViewById(R.id.settings_option).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The cancelled result goes first, so assertNull proves it posted nothing before the
        // successful one does.
        signIn(host, Activity.RESULT_CANCELED);
        assertNull(signedIn);
        signIn(host, Activity.RESULT_OK);
        assertEquals(UserAuthenticationEvent.class, signedIn.getClass());
    }

    private static void signIn(AppCompatActivity host, int result) {
        host.findViewById(R.id.sign_in_option).performClick();
        // Each sign-in tap must start AuthenticationActivity for a result, or the returned result
        // would have no request to answer.
        ShadowActivity.IntentForResult signIn = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(AuthenticationActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // Robolectric delivers the result to the host as if AuthenticationActivity had finished
        // with it, with no data intent.
        shadowOf(host).receiveResult(signIn.intent, result, null);
    }

    @Subscribe
    public void onUserAuthentication(UserAuthenticationEvent event) {
        signedIn = event;
    }
}
