package com.fenrelix.android.payment.wallet

import android.content.Context
import com.fenrelix.android.payment.Brand

/**
 * Makes the operator of each wallet brand the app supports.
 */
class WalletOperatorFactory(private val context: Context) {

    fun create(brand: Brand?): WalletOperator? = when (brand) {
        Brand.GOOGLE_PAY -> GooglePayOperator(context)
        else -> null
    }
}
