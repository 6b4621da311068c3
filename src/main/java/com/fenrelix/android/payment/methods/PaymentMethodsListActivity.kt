/*
 * The activity is the View side of a presenter pair. onCreate builds the presenter from intent
 * extras, the stored user, the PAYING flag and a wallet data manager, then starts it. From then on
 * the presenter draws the screen through the View callbacks, and taps on rows, buttons and dialogs
 * go back to it. The card and transfer forms are started for a result, and onActivityResult hands
 * their output to the presenter. A chosen payable goes back to the caller as SELECTED_PAYABLE,
 * flagged by IS_NEW_PAYABLE, and the screen closes.
 */
package com.fenrelix.android.payment.methods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.fenrelix.android.R
import com.fenrelix.android.payment.Pix
import com.fenrelix.android.payment.buyer.BuyerInfo
import com.fenrelix.android.payment.card.payablecard.PayableCard
import com.fenrelix.android.payment.card.payablecard.PayableCardFormActivity
import com.fenrelix.android.payment.payable.Payable
import com.fenrelix.android.payment.transfer.Transfer
import com.fenrelix.android.payment.transfer.TransferFormActivity
import com.fenrelix.android.payment.wallet.Wallet
import com.fenrelix.android.payment.wallet.WalletDataManager
import com.fenrelix.android.payment.wallet.WalletOperatorFactory
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.CurrentUserSharedPreferences
import com.fenrelix.android.shared.PaymentType
import com.fenrelix.android.shared.validator.form.CpfValidator
import com.fenrelix.android.shared.validator.form.NameValidator
import com.fenrelix.android.shared.validator.form.PhoneNumberValidator
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_payment_methods_list.*
import kotlinx.android.synthetic.main.dialog_buyer_info.view.*

/**
 * Lists the buyer's payment methods to pick one for paying (PAYING) or to manage them, and offers
 * the ways to add one.
 */
class PaymentMethodsListActivity : BaseActivity(), PaymentMethodsListContract.View {

    // Assigned once in onCreate. The click handlers, dialog buttons and onActivityResult read it
    // later.
    private lateinit var presenter: PaymentMethodsListContract.Presenter
    // Holds the PAYABLE_LIST extra, which is null when the extra is absent. It is kept here
    // because setUpView looks up the wallets in it.
    private var payableList: List<Payable>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_methods_list)
        setUpToolbar(getString(R.string.payment_methods))
        payableList = intent.getParcelableArrayListExtra<Payable>("PAYABLE_LIST")
        // initialize runs inside apply, before the result is assigned to presenter. Any View
        // callback it triggers must therefore not read presenter at once; the lambdas set up here
        // read it only when tapped.
        presenter = PaymentMethodsListPresenter(
            this,
            CurrentUserSharedPreferences.create(this),
            intent.getStringArrayListExtra("PAYMENT_TYPES_LIST"),
            payableList,
            intent.getParcelableExtra("LAST_PURCHASE_INFORMATION"),
            intent.getBooleanExtra("PAYING", false),
            WalletDataManager(this, WalletOperatorFactory(this))
        ).apply { initialize() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled form, or one that returns no data, leaves the lists unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            // The `!!` throws if a form reports RESULT_OK without putting its object under its own
            // key.
            CARD_CODE -> presenter.addOrEditPayableCardConfirmed(data.getParcelableExtra(PayableCardFormActivity.PAYABLE_CARD)!!)
            TRANSFER_CODE -> presenter.addOrEditTransferConfirmed(data.getParcelableExtra(TransferFormActivity.TRANSFER)!!)
        }
    }

    override fun setUpView(paymentTypeHolders: List<PaymentTypeHolder?>) {
        // The container is cleared first, so a second setUpView rebuilds the buttons instead of
        // adding to them.
        add_payment_types.removeAllViews()
        // Null holders are skipped. The buttons follow the order of the list the presenter passes.
        for (holder in paymentTypeHolders.filterNotNull()) {
            if (holder == PaymentTypeHolder.DIGITAL_WALLET) {
                // A digital wallet holder becomes one button for each Wallet in payableList,
                // labelled by its card identification and passing its type as the name. If the
                // list has no Wallet, no button is added.
                payableList.orEmpty().filterIsInstance<Wallet>().forEach { wallet ->
                    addButton(wallet.cardIdentification) { presenter.onAddPaymentTypeSelected(holder.paymentType, wallet.type) }
                }
            } else {
                // Every other holder gets a single button with its title resource, and the name
                // passed is null.
                addButton(getString(holder.title)) { presenter.onAddPaymentTypeSelected(holder.paymentType, null) }
            }
        }
    }

    override fun editPayableCard(payableCard: PayableCard) {
        showCreatePayableCard(payableCard)
    }

    override fun selectPayable(payable: Payable, isNewPayable: Boolean) {
        // IS_NEW_PAYABLE lets the caller tell a payable just created here from one already saved.
        setResult(Activity.RESULT_OK, Intent().putExtra("SELECTED_PAYABLE", payable).putExtra("IS_NEW_PAYABLE", isNewPayable))
        finish()
        popTransition()
    }

    override fun showPayableInformation(payable: Payable) {
        val builder = AlertDialog.Builder(this)
            .setMessage(describe(payable))
            .setPositiveButton(R.string.delete) { _, _ -> presenter.deletePayable(payable) }
            .setNegativeButton(R.string.close, null)
        // Only a PayableCard gets an Edit button, because editPayableCard takes a card. Delete is
        // offered for any payable.
        if (payable is PayableCard) builder.setNeutralButton(R.string.edit) { _, _ -> editPayableCard(payable) }
        builder.show()
    }

    override fun showCreatePayableCard(payableCard: PayableCard?) {
        // payableCard is null when adding a card. The form's answer comes back through
        // onActivityResult under CARD_CODE.
        startActivityForResult(Intent(this, PayableCardFormActivity::class.java).putExtra(PayableCardFormActivity.PAYABLE_CARD, payableCard), CARD_CODE)
        pushTransition()
    }

    override fun showCreateTransfer() {
        // The new transfer comes back through onActivityResult under TRANSFER_CODE.
        startActivityForResult(Intent(this, TransferFormActivity::class.java), TRANSFER_CODE)
        pushTransition()
    }

    /**
     * Bank slips are paid here by transfer or, when the operation accepts it, by PIX.
     */
    override fun showBankSlip(payableList: List<Payable>) {
        // Both buttons route to the same presenter entry point with a null name, so a bank slip is
        // added as a transfer or as a PIX.
        val builder = AlertDialog.Builder(this)
            .setMessage(R.string.bank_slip_message)
            .setPositiveButton(R.string.payment_type_transfer) { _, _ -> presenter.onAddPaymentTypeSelected(PaymentType.TRANSFER, null) }
        // The PIX button appears only when the list passed in holds a Pix, e.g. a list of two
        // cards and a Pix shows both buttons.
        if (payableList.any { it is Pix }) {
            builder.setNeutralButton(R.string.payment_methods_list_pix) { _, _ -> presenter.onAddPaymentTypeSelected(PaymentType.PIX, null) }
        }
        builder.show()
    }

    override fun showWalletBuyerInfoForm(wallet: Wallet?, paying: Boolean) {
        showBuyerInfoForm(wallet, paying)
    }

    override fun showPixBuyerInfoForm(pix: Pix?, paying: Boolean) {
        showBuyerInfoForm(pix, paying)
    }

    override fun showLoading() {
        showProgress(R.string.loading_data)
    }

    override fun dismissLoading() {
        dismissProgress()
    }

    override fun showDeleteTransferSuccess() {
        Toast.makeText(this, R.string.delete_transfer_success, Toast.LENGTH_SHORT).show()
    }

    override fun showDeleteCardSuccess() {
        Toast.makeText(this, R.string.delete_card_success, Toast.LENGTH_SHORT).show()
    }

    override fun showDeleteTransferError() {
        Toast.makeText(this, R.string.delete_transfer_error, Toast.LENGTH_SHORT).show()
    }

    override fun showDeleteCardError() {
        Toast.makeText(this, R.string.delete_card_error, Toast.LENGTH_SHORT).show()
    }

    override fun showTryAgainOneClickData() {
        // LENGTH_INDEFINITE keeps the bar until the buyer retries or it is replaced, and the retry
        // asks the presenter for the one-click data again.
        Snackbar.make(card_list, R.string.fail_try_again, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.try_again) { presenter.requestOneClickData() }
            .show()
    }

    override fun updateCardList(cards: List<Payable>) {
        // A tap on a card row reaches the presenter as the Payable it was drawn from.
        showRows(card_list_view, card_list, cards) { presenter.onCreditCardSelected(it) }
    }

    override fun hideCardList() {
        card_list_view.visibility = View.GONE
    }

    override fun updateTransferList(transfers: List<Transfer>) {
        showRows(transfer_list_view, transfer_list, transfers) { presenter.onTransferSelected(it) }
    }

    override fun hideTransferList() {
        transfer_list_view.visibility = View.GONE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        popTransition()
    }

    // Shows the section and rebuilds its rows from scratch, one TextView for each payable in list
    // order. An empty list still shows the section, with no rows.
    private fun <T : Payable> showRows(section: View, list: LinearLayout, payables: List<T>, onClick: (T) -> Unit) {
        section.visibility = View.VISIBLE
        list.removeAllViews()
        payables.forEach { payable ->
            val row = layoutInflater.inflate(R.layout.holder_payable, list, false) as TextView
            row.text = describe(payable)
            // A payable without a brand gets no icon.
            payable.payableBrand?.let { row.setCompoundDrawablesWithIntrinsicBounds(it.icon, 0, 0, 0) }
            row.setOnClickListener { onClick(payable) }
            list.addView(row)
        }
    }

    // A transfer is shown by its branch and account through the pattern string. Any other payable
    // is shown by its card identification, or an empty string when that is null.
    private fun describe(payable: Payable): String =
        if (payable is Transfer) getString(R.string.transfer_data_pattern, payable.buyerBranch, payable.buyerAccount)
        else payable.cardIdentification.orEmpty()

    // A null text leaves the button blank, but it still reacts to taps.
    private fun addButton(text: String?, onClick: () -> Unit) {
        val button = Button(this)
        button.text = text
        button.setOnClickListener { onClick() }
        add_payment_types.addView(button)
    }

    /**
     * Asks the buyer's name, CPF and phone that a wallet or PIX payment needs.
     */
    private fun showBuyerInfoForm(payable: Payable?, paying: Boolean) {
        // A null payable shows a toast and no form. A wallet or PIX method that is missing ends
        // here.
        if (payable == null) {
            Toast.makeText(this, R.string.payment_method_unavailable, Toast.LENGTH_SHORT).show()
            return
        }
        // The root is null because the view is handed to the dialog rather than to a parent.
        val form = layoutInflater.inflate(R.layout.dialog_buyer_info, null)
        AlertDialog.Builder(this)
            .setView(form)
            .setPositiveButton(R.string.ok) { _, _ ->
                val name = form.buyer_name.text.toString().trim()
                // The CPF is reduced to digits before it is validated and stored, e.g.
                // "123.456.789-09" becomes "12345678909".
                val cpf = form.buyer_document.text.toString().filter(Char::isDigit)
                // The phone is validated as typed but stored as digits only, e.g. "(11)
                // 98765-4321" is saved as "11987654321".
                val phone = form.buyer_phone.text.toString()
                if (NameValidator().validate(name) && CpfValidator().validate(cpf) && PhoneNumberValidator().validate(phone)) {
                    // The buyer info is set on the payable object itself even when not paying; the
                    // payable is returned to the caller only when paying.
                    payable.buyerInfo = BuyerInfo(name = name, document = cpf, phoneNumber = phone.filter(Char::isDigit))
                    if (paying) selectPayable(payable, true)
                } else {
                    // Invalid input only shows a toast, and the dialog still closes, as the
                    // positive button of an AlertDialog dismisses it. The buyer must open the form
                    // again.
                    Toast.makeText(this, R.string.invalid_buyer_info, Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(R.string.close, null)
            .show()
    }

    companion object {
        /**
         * These request codes tell onActivityResult which form answered.
         */
        private const val CARD_CODE = 1
        private const val TRANSFER_CODE = 2
    }
}
