package com.fenrelix.android.shared

import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.ticket.barcode.BarCodeDataManager
import com.fenrelix.android.ticket.historical.ReserveService
import retrofit2.Response
import rx.Observable

/**
 * Fetches vouchers through ReserveService and keeps the bar codes of each voucher fetched as
 * pictures on the device.
 */
@Suppress("UNUSED_PARAMETER")
class GatewayReserveService(
    private val service: ReserveService,
    private val dataManager: BarCodeDataManager,
    currentUserSharedPreferences: CurrentUserSharedPreferences
) {

    fun getVoucher(operationId: Long, email: String): Observable<Response<PaymentRequest>> =
        service.getVoucher(operationId, email)
            .concatMap { response -> withBarCodes(response.body()).map { response } }

    /**
     * One page of the signed-in user's vouchers; an answer other than 2xx gives null.
     */
    fun getVouchersPage(token: String, type: String, page: Int): Observable<List<PaymentRequest>?> =
        service.getVouchersPage(token, type, page)
            .map { response -> if (response.isSuccessful) response.body() else null }
            .concatMap { vouchers ->
                Observable.from(vouchers.orEmpty()).concatMap { withBarCodes(it) }.toList().map { vouchers }
            }

    fun getBusCompanies(): Observable<List<BusCompany>> = service.getBusCompanies()

    private fun withBarCodes(voucher: PaymentRequest?): Observable<*> =
        if (voucher?.operation == null) Observable.just(0) else dataManager.savePaymentRequestBarCodes(voucher)
}
