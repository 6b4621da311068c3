/*
 * Each method returns matches in the order of the given list and accepts a null list.
 */
package com.fenrelix.android.payment.payable

import com.fenrelix.android.payment.OneClick
import com.fenrelix.android.payment.card.payablecard.PayableCard
import com.fenrelix.android.payment.transfer.Transfer
import com.fenrelix.android.payment.wallet.Wallet

/**
 * Picks payables of one kind out of a list, keeping their order.
 */
class PayableFilter {

    /**
     * A null list gives null, not an empty result. The wallet whose type equals the name exactly
     * is returned, and the first one wins.
     */
    fun findDigitalWalletByName(payableList: List<Payable>?, name: String?): Wallet? =
        payableList?.filterIsInstance<Wallet>()?.firstOrNull { it.type == name }

    /**
     * A null list gives an empty list.
     */
    fun findAllOneClicksAndPayableCards(payableList: List<Payable>?): List<Payable> =
        payableList.orEmpty().filter { it is OneClick || it is PayableCard }

    fun findAllTransfers(payableList: List<Payable>?): List<Payable> =
        payableList.orEmpty().filter { it is Transfer }
}
