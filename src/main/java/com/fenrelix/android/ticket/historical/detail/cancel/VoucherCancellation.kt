package com.fenrelix.android.ticket.historical.detail.cancel

import com.fenrelix.android.payment.PaymentService
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.payment.main.dto.Reserved
import com.fenrelix.android.ticket.historical.detail.cancel.partial.CancelPartialRequest
import com.fenrelix.android.ticket.historical.detail.cancel.partial.CancelType
import com.fenrelix.android.ticket.historical.detail.cancel.partial.Type
import retrofit2.Response
import rx.Observable

/**
 * Asks the API to cancel a voucher: all of it, every confirmed seat of one direction, or the seats
 * the buyer picked; the answer is the voucher as it stands after.
 */
class VoucherCancellation(private val paymentService: PaymentService) {

    fun cancel(voucher: PaymentRequest, cancelType: CancelType, picked: List<Reserved> = emptyList()): Observable<Response<PaymentRequest>> {
        val operation = voucher.operation
        val reserves = when (cancelType.type) {
            Type.ALL_TRAVELS -> return paymentService.cancelVoucherAll(operation.operationId, operation.email)
            Type.SELECT_ALL -> if (cancelType.goTravel) operation.reservesGoForCancellation() else operation.reservesBackForCancellation()
            Type.SELECT_MANUAL -> picked
        }
        return paymentService.cancelVoucherPartial(operation.operationId, CancelPartialRequest(operation.email, reserves.map { it.id }))
    }
}
