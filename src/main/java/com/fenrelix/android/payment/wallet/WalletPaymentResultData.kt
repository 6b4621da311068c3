package com.fenrelix.android.payment.wallet

import com.fenrelix.android.payment.buyer.BuyerInfo

/**
 * What a digital wallet hands back after the buyer approves a payment.
 */
class WalletPaymentResultData(
    var data: String? = null,
    var signature: String? = null,
    var tag: String? = null,
    var ephemeralKey: String? = null,
    var signedKey: String? = null,
    var signatures: List<String>? = null,
    var buyerInfo: BuyerInfo? = null)
