package com.fenrelix.android.payment.main.results

import com.fenrelix.android.R

/**
 * The payment failed for an unknown reason; checkout stays open to try again.
 */
class UnexpectedPaymentErrorActivity : PaymentResultActivity() {

    override fun showResult() =
        show(R.string.unexpected_payment_error_title, getString(R.string.unexpected_payment_error_message), null, R.string.try_again) { finish() }
}
