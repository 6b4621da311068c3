/*
 * Coupon operations as callers see them: each takes the coupon code, even where the server call
 * does not use it, and returns the raw Response stream.
 */
package com.fenrelix.android.coupon.service

import com.fenrelix.android.coupon.model.DiscountCoupon
import com.fenrelix.android.payment.PaymentMethodResponse

import retrofit2.Response

import rx.Observable

interface DiscountCouponServiceDelegate {

    fun getCoupon(code: String): Observable<Response<DiscountCoupon>>

    fun addCoupon(code: String, operationId: Long, email: String): Observable<Response<PaymentMethodResponse>>

    fun removeCoupon(code: String, operationId: Long, email: String): Observable<Response<PaymentMethodResponse>>
}
