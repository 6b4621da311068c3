/*
 * Robolectric tests of SettingsActivity's fingerprint switch and its links. reader() sets up the
 * shadow FingerprintManager with the hardware present and a given number of enrolled fingerprints
 * before each activity is built. Dialogs and posted work appear only after the main looper is
 * idled, so latestDialog() idles it before fetching the newest dialog. The switch state is checked
 * against FingerprintSharedPreferences, built on the same application context as the activity.
 */
package com.fenrelix.android.ticket.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.fenrelix.android.R;
import com.fenrelix.android.payment.term.ShowTextActivity;
import com.fenrelix.android.shared.fingerprint.FingerprintSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final FingerprintSharedPreferences preferences = FingerprintSharedPreferences.create(RuntimeEnvironment.getApplication());

    @Test
    public void turnsTheFingerprintOnAndOffWithARegisteredFingerprint() {
        // The returned shadow is kept so the test can later report a successful authentication.
        ShadowFingerprintManager reader = reader(1);
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        SwitchCompat fingerprintSwitch = activity.findViewById(R.id.fingerprint_switch);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fingerprint_view).getVisibility());
        assertFalse(fingerprintSwitch.isChecked());

        activity.findViewById(R.id.fingerprint_view).performClick();
        // Turning the fingerprint on takes effect only after the confirming dialog's positive
        // button is pressed.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fingerprintSwitch.isChecked());
        assertTrue(preferences.isEnabled());

        // Turning it off first needs a fingerprint authentication. The switch and the preference
        // change only once the shadow reports success.
        activity.findViewById(R.id.fingerprint_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        reader.authenticationSucceeds();
        assertFalse(fingerprintSwitch.isChecked());
        assertFalse(preferences.isEnabled());
    }

    @Test
    public void withoutARegisteredFingerprintItIsTurnedOffAndCannotBeTurnedOn() {
        // No enrolled fingerprints, while the preference is already on. Creating the activity
        // turns the preference off.
        reader(0);
        preferences.setEnabled(true);
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertFalse(preferences.isEnabled());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.fingerprint_switch)).isChecked());

        activity.findViewById(R.id.fingerprint_view).performClick();
        // With no enrolled fingerprint, a tap shows this message instead of enabling the feature.
        assertEquals("Register a fingerprint in the device settings to confirm purchases with it.",
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(preferences.isEnabled());
    }

    @Test
    public void theLinksOpenTheTermsThePrivacyPolicyAndTheNotificationSettings() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        activity.findViewById(R.id.terms_of_use).performClick();
        // Each text link starts ShowTextActivity with a TEXT_TYPE extra naming which text to show.
        assertEquals(ShowTextActivity.URLType.TERMS_OF_USE, shadowOf(activity).getNextStartedActivity().getSerializableExtra("TEXT_TYPE"));
        activity.findViewById(R.id.privacy_policy).performClick();
        assertEquals(ShowTextActivity.URLType.PRIVACY_POLICY, shadowOf(activity).getNextStartedActivity().getSerializableExtra("TEXT_TYPE"));
        activity.findViewById(R.id.push_notifications).performClick();
        Intent notifications = shadowOf(activity).getNextStartedActivity();
        // The notification link opens the system notification settings for this app's own package.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals(activity.getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    private static ShadowFingerprintManager reader(int fingerprints) {
        ShadowFingerprintManager reader = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(fingerprints);
        return reader;
    }

    private static AlertDialog latestDialog() {
        // Idling first runs any posted work that shows the dialog, so the newest dialog is the one
        // just opened.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
