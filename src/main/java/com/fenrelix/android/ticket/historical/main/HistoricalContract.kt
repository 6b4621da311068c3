/*
 * Splits the voucher list tab into a view that displays vouchers, messages and filter labels, and
 * a presenter that holds the current VoucherFilter and reacts to lifecycle, refresh, selection and
 * sign-in changes.
 */
package com.fenrelix.android.ticket.historical.main

import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.shared.arch.BaseView
import com.fenrelix.android.ticket.historical.filter.VoucherFilter

/**
 * The voucher list tab: next, past or all vouchers, their filter and their refresh from the server.
 */
interface HistoricalContract {

    /**
     * Filter labels arrive as ready-made strings; the status label can be shown or hidden, while
     * the date label has only a setter.
     */
    interface View : BaseView<Presenter> {
        fun showVouchers(vouchers: List<PaymentRequest>)
        fun showEmptyVoucherList()
        fun showRateReview()
        fun showNoConnectionAvailable()
        fun showTryAgainLaterMessage()
        fun showLoading()
        fun dismissLoading()
        /**
         * Kept apart from dismissLoading so the pull-to-refresh spinner and the loading view can
         * be stopped separately.
         */
        fun dismissSwipeRefresh()
        fun goToVoucherDetail(voucher: PaymentRequest)
        fun showTransferPending(paymentRequest: PaymentRequest)
        fun showPixPending(paymentRequest: PaymentRequest)
        fun setDateFilterOption(filter: String)
        fun showStatusFilterOption(filter: String)
        fun hideStatusFilterOption()
    }

    /**
     * voucherFilter may be null, and updateVouchersFilter also accepts null.
     */
    interface Presenter {
        val voucherFilter: VoucherFilter?
        fun initialize()
        fun releaseSubscribers()
        fun onVisibleToUser()
        fun onCancelLoading()
        fun refreshVouchers()
        fun requestVouchers()
        fun onVoucherSelected(paymentRequest: PaymentRequest)
        fun updateVouchersFilter(voucherFilter: VoucherFilter?)
        fun userAuthenticationChanged()
        fun onDestroyView()
    }
}
