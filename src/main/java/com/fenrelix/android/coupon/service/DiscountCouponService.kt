/*
 * Retrofit definition of the coupon endpoint, where one path serves lookup by GET, adding by POST
 * with a DiscountCouponRequest body, and removal by DELETE with query parameters. The Observable
 * methods wrap results in Response, so HTTP error statuses arrive as emitted values rather than
 * stream errors.
 */
package com.fenrelix.android.coupon.service

import com.fenrelix.android.coupon.model.DiscountCoupon
import com.fenrelix.android.payment.PaymentMethodResponse

import javax.annotation.Nonnull

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface DiscountCouponService {

    @GET("api/promotions/coupon")
    fun get(@Query("code") code: String): Observable<Response<DiscountCoupon>>

    /**
     * Same lookup as get, returned as a Call that the caller executes or enqueues.
     */
    @GET("api/promotions/coupon")
    fun getSync(@Query("code") code: String): Call<DiscountCoupon>

    @POST("api/promotions/coupon")
    fun add(@Body discountCoupon: DiscountCouponRequest): Observable<Response<PaymentMethodResponse>>

    /**
     * Removal sends only operationId and email; no coupon code reaches the server.
     */
    @DELETE("api/promotions/coupon")
    fun remove(@Query("operationId") operationId: Long,
               @Nonnull @Query("email") email: String): Observable<Response<PaymentMethodResponse>>

}
