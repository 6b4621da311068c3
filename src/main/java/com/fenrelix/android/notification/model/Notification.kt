/*
 * A push notification as Realm stores it: its channel, texts, deep link, when it arrived and
 * expires, and whether it was viewed.
 */
package com.fenrelix.android.notification.model

import io.realm.RealmModel

import java.util.Date

open class Notification(
    var id: String? = null,
    var channelId: String? = null,
    var title: String? = null,
    var message: String? = null,
    var deepLink: String? = null,
    var receivedIn: Date? = null,
    var expiresIn: Date? = null,
    var viewed: Boolean = false
) : RealmModel
