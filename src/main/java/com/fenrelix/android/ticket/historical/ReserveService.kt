package com.fenrelix.android.ticket.historical

import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.shared.BusCompany
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * Retrofit API for vouchers: one by number and email, the signed-in user's page by page, and the
 * bus companies they travel with. Responses arrive as items, so callers check the status code.
 */
interface ReserveService {

    @GET("api/reserve-operations/{id}")
    fun getVoucher(@Path("id") operationId: Long, @Query("email") email: String): Observable<Response<PaymentRequest>>

    /**
     * type is FUTURE, HISTORICAL or ALL; pages start at 0 and the first one past the end is empty.
     */
    @GET("api/users/me/vouchers")
    fun getVouchersPage(
        @Header("Authorization") token: String,
        @Query("type") type: String,
        @Query("page") page: Int
    ): Observable<Response<List<PaymentRequest>>>

    @GET("api/companies")
    fun getBusCompanies(): Observable<List<BusCompany>>
}
