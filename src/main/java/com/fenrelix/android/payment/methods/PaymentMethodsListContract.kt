/*
 * The contract splits the payment methods screen into a View, which draws lists, dialogs and
 * forms, and a Presenter, which holds the data and decides. The activity implements View and
 * builds the presenter, which then calls View methods. The activity forwards taps and form results
 * to Presenter methods.
 */
package com.fenrelix.android.payment.methods

import com.fenrelix.android.payment.OneClick
import com.fenrelix.android.payment.Pix
import com.fenrelix.android.payment.card.payablecard.PayableCard
import com.fenrelix.android.payment.payable.Payable
import com.fenrelix.android.payment.transfer.Transfer
import com.fenrelix.android.payment.wallet.Wallet
import com.fenrelix.android.shared.PaymentType

interface PaymentMethodsListContract {

    interface View {
        /**
         * The list may hold nulls, which the view skips.
         */
        fun setUpView(paymentTypeHolders: List<PaymentTypeHolder?>)

        fun editPayableCard(payableCard: PayableCard)

        fun selectPayable(payable: Payable, isNewPayable: Boolean)

        fun showPayableInformation(payable: Payable)

        fun showCreatePayableCard(payableCard: PayableCard?)

        fun showCreateTransfer()

        fun showBankSlip(payableList: List<Payable>)

        fun showWalletBuyerInfoForm(wallet: Wallet?, paying: Boolean)

        fun showPixBuyerInfoForm(pix: Pix?, paying: Boolean)

        fun showLoading()

        fun dismissLoading()

        fun showDeleteTransferSuccess()

        fun showDeleteCardSuccess()

        fun showDeleteTransferError()

        fun showDeleteCardError()

        /**
         * The retry it offers calls requestOneClickData.
         */
        fun showTryAgainOneClickData()

        fun updateCardList(cards: List<Payable>)

        fun hideCardList()

        fun updateTransferList(transfers: List<Transfer>)

        fun hideTransferList()
    }

    interface Presenter {
        fun initialize()

        fun onCreditCardSelected(payable: Payable)

        /**
         * In the shown view, name is a wallet's type for digital wallets and null for every other
         * type.
         */
        fun onAddPaymentTypeSelected(paymentType: PaymentType, name: String?)

        fun addOrEditTransferConfirmed(transfer: Transfer)

        fun addOrEditPayableCardConfirmed(payableCard: PayableCard)

        fun deletePayable(payable: Payable)

        fun convertPayableCardToOneClick(payableCard: PayableCard): OneClick?

        fun requestOneClickData()

        fun onTransferSelected(transfer: Transfer)
    }
}
