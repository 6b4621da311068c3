/*
 * A Realm-stored account statement entry. Its dates are kept as strings, alongside a running
 * balance and a list position. Every field is nullable.
 */
package com.fenrelix.android.payment.wallet.balance.account

import io.realm.RealmModel

open class AccountEntry(
    var id: Long? = null,
    var userId: String? = null,
    var creationDateString: String? = null,
    var printableDateString: String? = null,
    var value: String? = null,
    var type: String? = null,
    var operation: String? = null,
    var description: String? = null,
    var balance: Double? = null,
    var listIndex: Int? = null
) : RealmModel
