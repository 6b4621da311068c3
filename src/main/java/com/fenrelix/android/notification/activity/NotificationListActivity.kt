/*
 * Builds the notification list once, in onCreate. Inside one Realm write transaction it deletes
 * expired notifications, loads the rest and marks them viewed. It then clears the unseen flag and
 * inflates one row per notification into the list layout.
 */
package com.fenrelix.android.notification.activity

import android.os.Bundle
import android.view.View
import com.fenrelix.android.R
import com.fenrelix.android.deeplink.DeepLinkRouter
import com.fenrelix.android.notification.preferences.NotificationSharedPreferences
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.pushnotification.NotificationRepository
import kotlinx.android.synthetic.main.activity_notification_list.*
import kotlinx.android.synthetic.main.holder_notification.view.*
import java.text.DateFormat

/**
 * The stored push notifications, newest first, once the expired ones are deleted. Opening the list
 * marks them seen; tapping one opens its deep link.
 */
class NotificationListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_list)
        setUpToolbar(getString(R.string.notifications))
        val repository = NotificationRepository()
        // Changing viewed on Realm objects needs a write transaction, so the delete, the load and
        // the marking all happen between begin and commit.
        repository.realm.beginTransaction()
        repository.deleteExpired()
        val notifications = repository.findAll()
        notifications.forEach { it.viewed = true }
        repository.realm.commitTransaction()
        NotificationSharedPreferences(this).unseen = false

        empty_notifications.visibility = if (notifications.isEmpty()) View.VISIBLE else View.GONE
        val router = DeepLinkRouter(this)
        val dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        notifications.forEach { notification ->
            val row = layoutInflater.inflate(R.layout.holder_notification, notification_list, false)
            row.notification_title.text = notification.title
            row.notification_message.text = notification.message
            // A missing received date leaves the time empty. Dates use the short date and time
            // format of the device locale.
            row.notification_received.text = notification.receivedIn?.let { dateFormat.format(it) }
            // Rows without a deep link get no click listener.
            notification.deepLink?.let { link -> row.setOnClickListener { router.showDeepLink(link) } }
            notification_list.addView(row)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        popTransition()
    }
}
