/*
 * Reads the payment request from the intent and shows its operation id in the message, with a
 * button that leads back to the vouchers without asking for a review.
 */
package com.fenrelix.android.payment.main.results

import com.fenrelix.android.R
import com.fenrelix.android.payment.main.PaymentActivity
import com.fenrelix.android.payment.main.dto.PaymentRequest

/**
 * The payment (VOUCHER_DATA) is being analysed before it is approved.
 */
class PaymentInAnalysisActivity : PaymentResultActivity() {

    override fun showResult() {
        // The `!!` throws when the intent carries no VOUCHER_DATA, so every caller must put the
        // request there.
        val paymentRequest = intent.getParcelableExtra<PaymentRequest>(PaymentActivity.VOUCHER_DATA)!!
        show(R.string.payment_in_analysis_title, getString(R.string.payment_in_analysis_message, paymentRequest.operation.operationId),
            null, R.string.see_my_tickets) { backToVouchers() }
    }
}
