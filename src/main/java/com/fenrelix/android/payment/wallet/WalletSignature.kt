/*
 * A Realm-stored wallet signature string.
 */
package com.fenrelix.android.payment.wallet

import io.realm.RealmModel

open class WalletSignature(var signature: String? = null) : RealmModel
