package com.fenrelix.android.ticket.historical.detail.cancel.results

import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.shared.events.CancelVoucherEvent
import org.greenrobot.eventbus.EventBus

/**
 * Tells the voucher screens that the voucher changed after a cancellation.
 */
class CancelVoucherWithSuccessPresenter(private val paymentRequest: PaymentRequest, private val eventBus: EventBus) {

    fun notifyStatusChanged() {
        eventBus.post(CancelVoucherEvent(paymentRequest))
    }
}
