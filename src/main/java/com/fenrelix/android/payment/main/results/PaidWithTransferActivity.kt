package com.fenrelix.android.payment.main.results

import com.fenrelix.android.R
import com.fenrelix.android.payment.Payment

/**
 * The purchase waits for the buyer's transfer (PAYMENT, OPERATION_NUMBER): where to transfer, how
 * much and until when. Opened from a voucher (VOUCHER_DETAILS) it goes back there.
 */
class PaidWithTransferActivity : PaymentResultActivity() {

    override fun showResult() {
        val payment = intent.getParcelableExtra<Payment>(PAYMENT)!!
        show(
            R.string.paid_with_transfer_title, getString(R.string.paid_with_transfer_message, intent.getLongExtra(OPERATION_NUMBER, 0)),
            getString(
                R.string.paid_with_transfer_detail, payment.beneficiaryName, payment.beneficiaryBranch, payment.beneficiaryAccount,
                payment.transactionValue, payment.transferLimitHours
            ),
            R.string.understood
        ) { if (intent.getBooleanExtra(VOUCHER_DETAILS, false)) finish() else backToVouchers() }
    }

    companion object {
        const val PAYMENT = "PAYMENT"
        const val OPERATION_NUMBER = "OPERATION_NUMBER"
        const val VOUCHER_DETAILS = "VOUCHER_DETAILS"
    }
}
