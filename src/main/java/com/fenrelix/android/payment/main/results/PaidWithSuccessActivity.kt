package com.fenrelix.android.payment.main.results

import android.content.Intent
import android.view.View
import com.fenrelix.android.R
import com.fenrelix.android.ticket.MainActivity
import kotlinx.android.synthetic.main.activity_payment_result.*

/**
 * The purchase is paid (VOUCHER_NUMBER, ONE_WAY_TRIP). The vouchers then offer a review, and a
 * one-way trip offers to buy its return.
 */
class PaidWithSuccessActivity : PaymentResultActivity() {

    override fun showResult() {
        val oneWay = intent.getBooleanExtra("ONE_WAY_TRIP", true)
        val trip = getString(if (oneWay) R.string.one_way_trip else R.string.round_trip)
        show(R.string.paid_with_success_title, getString(R.string.paid_with_success_message, trip, intent.getLongExtra("VOUCHER_NUMBER", 0)),
            null, R.string.see_my_tickets) { backToVouchers(true) }
        if (oneWay) {
            result_second_action.visibility = View.VISIBLE
            result_second_action.setOnClickListener { backToMain(Intent(MainActivity.ACTION_MAIN).putExtra("BUY_BACK", true)) }
        }
    }
}
