/*
 * Shows a confirmation message that matches what is being cancelled, then sends the request
 * through VoucherCancellation when the buyer confirms. While the request runs, the button is
 * disabled and a progress indicator is shown. If the response has a body, the returned voucher is
 * saved to Realm, the success screen opens with it, and this screen finishes. A failing status, a
 * missing body or a thrown error re-enables the button so the buyer can try again.
 */
package com.fenrelix.android.ticket.historical.detail.cancel

import android.content.Intent
import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.payment.PaymentService
import com.fenrelix.android.payment.RealmPaymentRequestRepository
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.payment.main.dto.Reserved
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.utils.LocalDateTimeConverter
import com.fenrelix.android.ticket.historical.detail.HistoricalDetailActivity
import com.fenrelix.android.ticket.historical.detail.cancel.partial.CancelType
import com.fenrelix.android.ticket.historical.detail.cancel.partial.Type
import com.fenrelix.android.ticket.historical.detail.cancel.results.CancelVoucherWithSuccessActivity
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_cancel_voucher.*
import rx.Subscription
import java.io.IOException

/**
 * Confirms and makes the cancellation CANCEL_TYPE of the voucher VOUCHER_DATA (of the reserves
 * PICKED_RESERVES when the buyer picked them). Once the API accepts it, the voucher as it now
 * stands is kept on the device and the success screen opens with it.
 */
class CancelVoucherActivity : BaseActivity() {

    companion object {
        const val PICKED_RESERVES = "PICKED_RESERVES"
    }

    /**
     * This is kept only so onDestroy can cut the request, stopping callbacks that would touch
     * views of a destroyed activity.
     */
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_voucher)
        setUpToolbar(getString(R.string.cancel_voucher_title))
        val voucher = intent.getParcelableExtra<PaymentRequest>(HistoricalDetailActivity.VOUCHER_DATA)!!
        val cancelType = intent.getSerializableExtra(HistoricalDetailActivity.CANCEL_TYPE) as CancelType
        // Missing picks become an empty list; VoucherCancellation reads this list only for
        // SELECT_MANUAL.
        val picked = intent.getParcelableArrayListExtra<Reserved>(PICKED_RESERVES) ?: arrayListOf()
        cancel_voucher_message.text = getString(
            when {
                // The whole-voucher and picked-seat cases are matched before direction, so
                // goTravel only chooses the message for SELECT_ALL.
                cancelType.type == Type.ALL_TRAVELS -> R.string.cancel_voucher_all_message
                cancelType.type == Type.SELECT_MANUAL -> R.string.cancel_voucher_picked_message
                cancelType.goTravel -> R.string.cancel_voucher_go_message
                else -> R.string.cancel_voucher_back_message
            },
            voucher.operation.operationId
        )
        confirm_cancel_voucher.setOnClickListener { cancel(voucher, cancelType, picked) }
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    private fun cancel(voucher: PaymentRequest, cancelType: CancelType, picked: List<Reserved>) {
        // The button is disabled before sending so a second tap cannot issue the cancellation
        // twice while it runs.
        confirm_cancel_voucher.isEnabled = false
        showProgress(R.string.cancel_voucher_progress)
        subscription = VoucherCancellation(RetrofitConfig.getInstance().createService(PaymentService::class.java))
            .cancel(voucher, cancelType, picked)
            .subscribe({ response ->
                dismissProgress()
                val cancelled = response.body()
                // A successful status without a body is handled like a failure.
                if (response.isSuccessful && cancelled != null) {
                    RealmPaymentRequestRepository(Realm.getDefaultInstance(), LocalDateTimeConverter("yyyy-MM-dd HH:mm")).save(cancelled)
                    startActivity(Intent(this, CancelVoucherWithSuccessActivity::class.java).putExtra(HistoricalDetailActivity.OPERATION_ID_DATA, cancelled))
                    // Finishing removes this screen, so going back from the success screen does
                    // not offer the cancellation again.
                    finish()
                } else {
                    confirm_cancel_voucher.isEnabled = true
                    showTryAgainLaterMessage()
                }
            }, { error ->
                dismissProgress()
                confirm_cancel_voucher.isEnabled = true
                // An IOException gets the no-network snackbar; any other error gets the generic
                // try-again message.
                if (error is IOException) snackNetworkUnavailable(findViewById(android.R.id.content)) else showTryAgainLaterMessage()
            })
    }
}
