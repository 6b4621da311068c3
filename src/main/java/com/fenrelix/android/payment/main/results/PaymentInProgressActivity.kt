package com.fenrelix.android.payment.main.results

import com.fenrelix.android.R
import com.fenrelix.android.payment.main.PaymentActivity

/**
 * The payment (VOUCHER_NUMBER_DATA) has no outcome yet; the voucher will show it.
 */
class PaymentInProgressActivity : PaymentResultActivity() {

    override fun showResult() =
        show(R.string.payment_in_progress_title, getString(R.string.payment_in_progress_message, intent.getLongExtra(PaymentActivity.VOUCHER_NUMBER_DATA, 0)),
            null, R.string.see_my_tickets) { backToVouchers() }
}
