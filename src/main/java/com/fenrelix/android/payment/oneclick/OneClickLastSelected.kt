/*
 * A Realm row that pairs an id with the date it was last selected.
 */
package com.fenrelix.android.payment.oneclick

import io.realm.RealmModel

import java.util.Date

open class OneClickLastSelected(
    var id: Long? = null,
    var lastSelected: Date? = null
) : RealmModel
