/*
 * Makes the operator for each wallet brand the first time it is asked for and keeps it for later
 * calls. Payment requests, Google Pay tasks and returned payment data all reach the brand's stored
 * operator.
 */
package com.fenrelix.android.payment.wallet

import android.content.Context
import com.fenrelix.android.payment.Brand
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import rx.Observable

/**
 * Keeps one operator per wallet brand and pays through it.
 */
class WalletDataManager(context: Context, private val walletOperatorFactory: WalletOperatorFactory) {

    /**
     * The factory is called again for a brand whose operator is null, since getOrPut treats a null
     * value as missing.
     */
    private val operators = HashMap<Brand, WalletOperator?>()

    /**
     * Returns one entry per brand, in order, with null for a null brand or one without an
     * operator.
     */
    fun getOperators(brands: List<Brand?>): List<WalletOperator?> = brands.map { getOperator(it) }

    /**
     * Null unless the brand's operator is a GooglePayOperator.
     */
    fun getGooglePayRequest(brand: Brand?, totalValue: String): Task<PaymentData>? =
        (getOperator(brand) as? GooglePayOperator)?.getRequestPaymentTask(totalValue)

    /**
     * A null brand or one without an operator gives a single ERROR status.
     */
    fun onSelectPayWithWallet(brand: Brand?, totalValue: String): Observable<WalletPaymentStatus> =
        getOperator(brand)?.requestPayment(totalValue) ?: Observable.just(WalletPaymentStatus.ERROR)

    fun getPaymentData(brand: Brand?): WalletPaymentResultData? = getOperator(brand)?.paymentData

    private fun getOperator(brand: Brand?): WalletOperator? =
        brand?.let { operators.getOrPut(it) { walletOperatorFactory.create(it) } }
}
