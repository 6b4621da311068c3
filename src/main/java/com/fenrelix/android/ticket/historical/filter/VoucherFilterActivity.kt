/*
 * Reads the incoming filter and checks the matching date and status buttons, then builds a new
 * VoucherFilter from whatever is checked when apply is tapped. All dates and any status map to
 * null in both directions, so opening and applying without changes returns a filter with the same
 * meaning.
 */
package com.fenrelix.android.ticket.historical.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.shared.BaseActivity
import kotlinx.android.synthetic.main.activity_voucher_filter.*

/**
 * Edits the voucher filter given as VOUCHER_FILTER_DATA (next, past or all trips; a status) and
 * hands it back as VOUCHER_FILTER_DATA.
 */
class VoucherFilterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_filter)
        setUpToolbar(getString(R.string.filter))
        // A missing extra falls back to VoucherFilter(), whose defaults are next trips and any
        // status.
        val filter = intent.getParcelableExtra<VoucherFilter>(VOUCHER_FILTER_DATA) ?: VoucherFilter()
        // A null date, or a status value sitting in the date slot, falls to the all button.
        voucher_date_filter.check(
            when (filter.dateFilter) {
                VoucherFilterType.FUTURE_VOUCHERS -> R.id.voucher_filter_next
                VoucherFilterType.PAST_VOUCHERS -> R.id.voucher_filter_past
                else -> R.id.voucher_filter_all
            }
        )
        // A null status, or a date value sitting in the status slot, falls to the any-status
        // button.
        voucher_status_filter.check(
            when (filter.statusFilter) {
                VoucherFilterType.STATUS_PENDING -> R.id.voucher_filter_pending
                VoucherFilterType.STATUS_CONFIRMED -> R.id.voucher_filter_confirmed
                VoucherFilterType.STATUS_CANCELLED -> R.id.voucher_filter_cancelled
                else -> R.id.voucher_filter_any_status
            }
        )
        apply_voucher_filter.setOnClickListener {
            // Unchecked or unknown ids map to null, which executeFilter and the list's query read
            // as no restriction; for example, past with cancelled checked gives
            // VoucherFilter(PAST_VOUCHERS, STATUS_CANCELLED).
            val result = VoucherFilter(
                when (voucher_date_filter.checkedRadioButtonId) {
                    R.id.voucher_filter_next -> VoucherFilterType.FUTURE_VOUCHERS
                    R.id.voucher_filter_past -> VoucherFilterType.PAST_VOUCHERS
                    else -> null
                },
                when (voucher_status_filter.checkedRadioButtonId) {
                    R.id.voucher_filter_pending -> VoucherFilterType.STATUS_PENDING
                    R.id.voucher_filter_confirmed -> VoucherFilterType.STATUS_CONFIRMED
                    R.id.voucher_filter_cancelled -> VoucherFilterType.STATUS_CANCELLED
                    else -> null
                }
            )
            // setResult runs only here, so leaving by back returns RESULT_CANCELED with no data.
            setResult(Activity.RESULT_OK, Intent().putExtra(VOUCHER_FILTER_DATA, result))
            finish()
        }
    }

    companion object {
        /** The same key as HistoricalFragment.VOUCHER_FILTER_DATA. */
        const val VOUCHER_FILTER_DATA = "VOUCHER_FILTER_DATA"
    }
}
