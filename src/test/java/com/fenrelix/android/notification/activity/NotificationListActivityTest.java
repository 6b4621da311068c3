package com.fenrelix.android.notification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelix.android.R;
import com.fenrelix.android.notification.model.Notification;
import com.fenrelix.android.notification.preferences.NotificationSharedPreferences;
import com.fenrelix.android.shared.pushnotification.NotificationRepository;

import io.realm.Realm;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {

    private static final long HOUR = 3_600_000L;
    private static final String LINK = "https://www.ticketing.example/promotions";

    @Test
    public void listsTheUnexpiredNewestFirstMarksThemSeenAndOpensTheirLink() {
        long now = System.currentTimeMillis();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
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
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), browser);

        NotificationListActivity activity = Robolectric.setupActivity(NotificationListActivity.class);

        LinearLayout list = activity.findViewById(R.id.notification_list);
        assertEquals(2, list.getChildCount());
        assertEquals("Newer", ((TextView) list.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Older", ((TextView) list.getChildAt(1).findViewById(R.id.notification_title)).getText().toString());
        assertEquals(2, new NotificationRepository(realm).findAll().size());
        assertTrue(new NotificationRepository(realm).find("Newer").getViewed());
        assertFalse(preferences.getUnseen());

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(LINK, opened.getDataString());
    }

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
