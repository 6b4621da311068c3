/*
 * Covers the notification list in two ways. The first test seeds the default Realm with one
 * expired and two live notifications, sets the unseen flag and opens the list. The list must show
 * only the live ones, newest first, delete the expired one from the store, mark shown ones viewed,
 * clear the flag, and open a row's link with a view intent. The second test feeds a data message
 * to the messaging service, checks that the main screen's bell shows a badge, follows the bell to
 * the list, and checks that the bell turns plain after the main screen pauses and resumes.
 */
package com.fenrelix.android.notification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.notification.model.Notification;
import com.fenrelix.android.notification.preferences.NotificationSharedPreferences;
import com.fenrelix.android.shared.config.firebase.MyFirebaseMessagingService;
import com.fenrelix.android.shared.pushnotification.NotificationRepository;
import com.fenrelix.android.ticket.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import io.realm.Realm;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * One hour in milliseconds; the seeded dates are whole hours around now.
     */
    private static final long HOUR = 3_600_000L;
    private static final String LINK = "https://www.ticketing.example/promotions";

    @Test
    public void listsTheUnexpiredNewestFirstMarksThemSeenAndOpensTheirLink() {
        long now = System.currentTimeMillis();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Older was received three hours ago and expires in one hour. Newer was received one hour
        // ago, so it shows first. Expired ran out an hour ago and must be left out. Only Older has
        // a link, so it is the row tapped later.
        realm.copyToRealm(notification("Older", now - 3 * HOUR, now + HOUR, LINK));
        realm.copyToRealm(notification("Expired", now - 2 * HOUR, now - HOUR, null));
        realm.copyToRealm(notification("Newer", now - HOUR, now + HOUR, null));
        realm.commitTransaction();
        NotificationSharedPreferences preferences = new NotificationSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.setUnseen(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Gives the package manager an activity for a view intent on the link, so that intent can
        // resolve when the row is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), browser);

        NotificationListActivity activity = Robolectric.setupActivity(NotificationListActivity.class);

        LinearLayout list = activity.findViewById(R.id.notification_list);
        assertEquals(2, list.getChildCount());
        assertEquals("Newer", ((TextView) list.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Older", ((TextView) list.getChildAt(1).findViewById(R.id.notification_title)).getText().toString());
        // After the screen loads, only two notifications remain in the store, so the expired one
        // was deleted and not just hidden.
        assertEquals(2, new NotificationRepository(realm).findAll().size());
        assertTrue(new NotificationRepository(realm).find("Newer").getViewed());
        assertFalse(preferences.getUnseen());

        // Row 1 is Older, the only notification with a link.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(LINK, opened.getDataString());
    }

    @Test
    public void aPushMessageShowsInTheBellAndTheListAndOpeningTheListClearsTheBell() {
        Map<String, String> data = new HashMap<>();
        data.put("id", "sale-1");
        data.put("title", "Ticket sale");
        data.put("message", "20% off to Rio");
        data.put("deepLink", LINK);
        // Expiry is sent as text in the yyyy-MM-dd HH:mm pattern one day ahead, so the message is
        // still live when the list reads it.
        data.put("expiresIn", LocalDateTime.now().plusDays(1).toString("yyyy-MM-dd HH:mm"));
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("fenrelix@fcm.googleapis.com").setData(data).build());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            ImageView bell = main.get().findViewById(R.id.notification_icon);
            assertEquals(R.drawable.ic_bell_with_red_badge, shadowOf(bell.getDrawable()).getCreatedFromResId());
            bell.performClick();
            // The list is built from the intent that the bell click started, so it receives
            // exactly what the main screen sends.
            NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
            LinearLayout rows = list.findViewById(R.id.notification_list);
            assertEquals("Ticket sale", ((TextView) rows.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());

            // Pausing and resuming makes the main screen show the bell again; by then the list has
            // been opened, so the badge must be gone.
            main.pause().resume();
            assertEquals(R.drawable.ic_bell, shadowOf(bell.getDrawable()).getCreatedFromResId());
        } finally {
            // EventBus.getDefault() is one instance for the whole process, so the main screen is
            // unregistered even when an assertion fails; otherwise it would go on receiving events
            // in later tests.
            EventBus.getDefault().unregister(main.get());
        }
    }

    /**
     * The title doubles as the id, which is how find("Newer") locates the notification later.
     */
    private static Notification notification(String title, long receivedIn, long expiresIn, String deepLink) {
        Notification notification = new Notification();
        notification.setId(title);
        notification.setTitle(title);
        notification.setDeepLink(deepLink);
        notification.setReceivedIn(new Date(receivedIn));
        notification.setExpiresIn(new Date(expiresIn));
        return notification;
    }
}
