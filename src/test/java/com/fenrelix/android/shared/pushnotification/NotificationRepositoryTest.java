/*
 * Fills a named Realm with three notifications timed relative to now and checks that the
 * repository lists them newest received first, finds them by id and removes only those already
 * expired. setUp initializes Realm, opens the instance the repository is built on and inserts the
 * fixtures in one transaction. deleteExpired runs inside a transaction the test opens itself,
 * since Realm only allows writes within one.
 */
package com.fenrelix.android.shared.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrelix.android.notification.model.Notification;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationRepositoryTest {

    /**
     * One hour in milliseconds, used to spread the fixture times around now.
     */
    private static final long HOUR = 3_600_000L;

    private Realm realm;
    private NotificationRepository repository;

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        realm = Realm.getInstance(new RealmConfiguration.Builder().name("notifications.realm").build());
        // The repository shares this Realm instance, so the test's transactions and the
        // repository's queries see the same data.
        repository = new NotificationRepository(realm);
        // Received times are old at now-3h, middle at now-2h and new at now-1h; only old has
        // already expired (now-1h), while the others expire at now+1h and now+2h.
        long now = System.currentTimeMillis();
        realm.beginTransaction();
        realm.copyToRealm(notification("old", now - 3 * HOUR, now - HOUR));
        realm.copyToRealm(notification("new", now - HOUR, now + HOUR));
        realm.copyToRealm(notification("middle", now - 2 * HOUR, now + 2 * HOUR));
        realm.commitTransaction();
    }

    @Test
    public void listsNewestFirstAndFindsById() {
        List<Notification> notifications = repository.findAll();

        // Order follows receivedIn descending, not insertion order: new was inserted second and
        // middle last.
        assertEquals("new", notifications.get(0).getId());
        assertEquals("middle", notifications.get(1).getId());
        assertEquals("old", notifications.get(2).getId());
        assertEquals("middle", repository.find("middle").getTitle());
        // An unknown id gives null rather than an exception.
        assertNull(repository.find("missing"));
    }

    @Test
    public void deletesOnlyExpiredNotifications() {
        realm.beginTransaction();
        boolean deleted = repository.deleteExpired();
        realm.commitTransaction();

        // Only old has expiresIn before now, so two notifications remain and, by received time,
        // middle comes after new.
        assertTrue(deleted);
        List<Notification> left = repository.findAll();
        assertEquals(2, left.size());
        assertEquals("middle", left.get(1).getId());
    }

    private Notification notification(String id, long receivedIn, long expiresIn) {
        Notification notification = new Notification();
        notification.setId(id);
        notification.setTitle(id);
        notification.setReceivedIn(new Date(receivedIn));
        notification.setExpiresIn(new Date(expiresIn));
        return notification;
    }
}
