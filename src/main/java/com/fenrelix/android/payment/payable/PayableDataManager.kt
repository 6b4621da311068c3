package com.fenrelix.android.payment.payable

import com.fenrelix.android.payment.Brand
import com.fenrelix.android.payment.OneClick
import com.fenrelix.android.payment.PaymentMethod
import com.fenrelix.android.payment.Pix
import com.fenrelix.android.payment.card.payablecard.PayableCard
import com.fenrelix.android.payment.card.payablecard.RealmPayableCardRepository
import com.fenrelix.android.payment.oneclick.RealmOneClickLastSelectedRepository
import com.fenrelix.android.payment.transfer.RealmTransferRepository
import com.fenrelix.android.payment.transfer.Transfer
import com.fenrelix.android.payment.wallet.Wallet
import com.fenrelix.android.payment.wallet.WalletDataManager
import com.fenrelix.android.payment.wallet.WalletOperator
import com.fenrelix.android.shared.PaymentType
import java.util.Date
import java.util.UUID

/**
 * The buyer's payables: one-click cards from the API, cards and transfers kept on this device and,
 * while paying, the wallets and PIX the operation accepts. Cards come most recently chosen first.
 */
class PayableDataManager(
    private val paying: Boolean,
    private val oneClickLastSelectedRepository: RealmOneClickLastSelectedRepository,
    private val payableCardRepository: RealmPayableCardRepository,
    private val transferRepository: RealmTransferRepository,
    private val walletDataManager: WalletDataManager
) {

    private val oneClicks = ArrayList<OneClick>()
    // The stored cards and transfers are read each time, so that those another screen stores
    // show at once, less the ones the remove functions dropped from this list.
    private val droppedIds = HashSet<String?>()
    private val payableCards get() = payableCardRepository.findAll().filter { it.id !in droppedIds }
    private val transfers get() = transferRepository.findAll().filter { it.id !in droppedIds }
    private var paymentTypes: List<String>? = null
    private var cardBrands: List<Brand?>? = null
    private var walletBrands: List<Brand?> = emptyList()

    /**
     * While paying, only cards of the brands and the types the operation accepts are listed.
     */
    val payableList: List<Payable>
        get() {
            val cards = (oneClicks + payableCards)
                .filter { !paying || cardBrands?.contains(it.payableBrand) != false }
                .sortedByDescending { it.lastSelected ?: Date(0) }
            if (!paying) return cards + transfers
            return cards +
                    transfers.filter { accepts(PaymentType.TRANSFER) } +
                    walletBrands.filterNotNull().map { Wallet(it.name, it.walletAttributes?.gatewayName, it.walletAttributes?.gatewayId) } +
                    listOfNotNull(Pix().takeIf { accepts(PaymentType.PIX) })
        }

    fun getWalletAvailableVerifiers(): List<WalletOperator?> = walletDataManager.getOperators(walletBrands)

    /**
     * The accepted types, with DIGITAL_WALLET only while a wallet is available.
     */
    fun getPaymentTypes(): List<String?> =
        paymentTypes.orEmpty().filter { it != PaymentType.DIGITAL_WALLET.name || walletBrands.isNotEmpty() }

    fun loadAvailablePaymentMethods(paymentMethods: List<PaymentMethod>) {
        paymentTypes = paymentMethods.map { it.type }.distinct()
    }

    fun loadAvailableCardBrandList(brands: List<Brand?>?) {
        cardBrands = brands
    }

    fun loadAvailableWalletBrandList(brands: List<Brand?>?) {
        walletBrands = brands.orEmpty()
    }

    fun loadOneClickList(oneClickList: List<OneClick>) {
        oneClicks.clear()
        oneClicks.addAll(oneClickList)
        oneClicks.forEach { it.lastSelected = it.lastSelected ?: oneClickLastSelectedRepository.find(it.id) }
    }

    fun addOneClick(oneClick: OneClick) {
        oneClicks.add(oneClick)
    }

    fun removeOneClick(oneClick: OneClick) {
        oneClicks.removeAll { it.id == oneClick.id }
    }

    /**
     * Drops the device's cards that the API keeps as one-click cards too.
     */
    fun removeDuplicatedPayableCards() {
        payableCards.filter { card ->
            oneClicks.any { it.lastDigits == card.lastDigits && it.payableBrand == card.payableBrand }
        }.mapTo(droppedIds) { it.id }
    }

    fun removePayableCardWithDifferentEmail(email: String?) {
        if (email != null) payableCards.filter { it.buyerInfo?.email != email }.mapTo(droppedIds) { it.id }
    }

    fun removeTransferWithDifferentEmail(email: String?) {
        if (email != null) transfers.filter { it.buyerInfo?.email != email }.mapTo(droppedIds) { it.id }
    }

    /**
     * Marks the card or one-click card as the one chosen now.
     */
    fun updateLastSelected(payable: Payable) {
        when (payable) {
            is PayableCard -> {
                payable.setLastSelected(Date())
                savePayableCard(payable)
            }
            is OneClick -> {
                payable.lastSelected = Date()
                oneClickLastSelectedRepository.save(payable.id, payable.lastSelected)
            }
        }
    }

    fun savePayableCard(payableCard: PayableCard) {
        payableCard.id = payableCard.id ?: UUID.randomUUID().toString()
        payableCardRepository.save(payableCard)
        droppedIds.remove(payableCard.id)
    }

    fun setPayableCardValidity(payableCard: PayableCard, valid: Boolean) {
        payableCard.setIsValid(valid)
        savePayableCard(payableCard)
    }

    fun deletePayableCard(payableCard: PayableCard) {
        payableCardRepository.delete(payableCard)
    }

    fun saveTransfer(transfer: Transfer) {
        transfer.id = transfer.id ?: UUID.randomUUID().toString()
        transferRepository.save(transfer)
        droppedIds.remove(transfer.id)
    }

    fun deleteTransfer(transfer: Transfer) {
        transferRepository.delete(transfer)
    }

    private fun accepts(paymentType: PaymentType) = paymentTypes?.contains(paymentType.name) == true
}
