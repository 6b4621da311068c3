package com.fenrelix.android.payment.main.results

import com.fenrelix.android.R

/**
 * The payment was refused; checkout stays open to pay another way.
 */
class NotPaidWithErrorsActivity : PaymentResultActivity() {

    override fun showResult() =
        show(R.string.not_paid_title, getString(R.string.not_paid_message), null, R.string.choose_another_payment) { finish() }
}
