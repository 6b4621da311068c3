package com.fenrelix.android.shared.config.firebase

import com.fenrelix.android.notification.model.Notification
import com.fenrelix.android.notification.preferences.NotificationSharedPreferences
import com.fenrelix.android.shared.pushnotification.NotificationRepository
import com.fenrelix.android.shared.utils.LocalDateTimeConverter
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Date

/**
 * Receives the app's push messages. Each is stored as a notification for the list, from the
 * message's data (id, channelId, title, message, deepLink, expiresIn as "yyyy-MM-dd HH:mm"), and
 * the bell is marked unseen.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val repository = NotificationRepository()
        repository.realm.beginTransaction()
        repository.realm.copyToRealm(Notification(
            id = data["id"] ?: remoteMessage.messageId,
            channelId = data["channelId"],
            title = data["title"],
            message = data["message"],
            deepLink = data["deepLink"],
            receivedIn = Date(),
            expiresIn = data["expiresIn"]?.let { LocalDateTimeConverter("yyyy-MM-dd HH:mm").convertToLocalDateTime(it)?.toDate() }
        ))
        repository.realm.commitTransaction()
        NotificationSharedPreferences(this).unseen = true
    }
}
