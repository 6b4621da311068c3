package com.fenrelix.android.payment.main.results

import com.fenrelix.android.R

/**
 * The purchase is paid (VOUCHER_NUMBER, ONE_WAY_TRIP).
 */
class PaidWithSuccessActivity : PaymentResultActivity() {

    override fun showResult() {
        val trip = getString(if (intent.getBooleanExtra("ONE_WAY_TRIP", true)) R.string.one_way_trip else R.string.round_trip)
        show(R.string.paid_with_success_title, getString(R.string.paid_with_success_message, trip, intent.getLongExtra("VOUCHER_NUMBER", 0)),
            null, R.string.see_my_tickets) { backToVouchers() }
    }
}
