package com.fenrelix.android.payment.main.results

import com.fenrelix.android.R

/**
 * The reservation can no longer be paid; the buyer searches again.
 */
class ReservationErrorActivity : PaymentResultActivity() {

    override fun showResult() =
        show(R.string.reservation_error_title, getString(R.string.reservation_error_message), null, R.string.search_again) { backToMain() }
}
