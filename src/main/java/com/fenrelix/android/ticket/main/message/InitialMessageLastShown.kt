/*
 * Realm record holding the date an initial start-up message was last shown.
 */
package com.fenrelix.android.ticket.main.message

import io.realm.RealmModel
import io.realm.annotations.RealmClass

import java.util.Date

@RealmClass
open class InitialMessageLastShown(
    var id: Long? = null,
    var date: Date? = null
) : RealmModel
