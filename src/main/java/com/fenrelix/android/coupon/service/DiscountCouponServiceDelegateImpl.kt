/*
 * Wraps DiscountCouponService calls so that each response or failure is reported to the
 * Aggregator. Each public method builds a Logger from a LogEvent and the coupon code, and
 * attachLogger hooks it into the Observable without changing what subscribers receive. Logging
 * runs only when the returned Observable is subscribed and emits, once per subscription.
 */
package com.fenrelix.android.coupon.service

import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Aggregator.EVENT
import com.fenrelix.android.analytics.Aggregator.GROUP
import com.fenrelix.android.analytics.Aggregator.PROPERTY
import com.fenrelix.android.analytics.Properties
import com.fenrelix.android.coupon.model.DiscountCoupon
import com.fenrelix.android.payment.PaymentMethodResponse

import retrofit2.Response

import rx.Observable

class DiscountCouponServiceDelegateImpl(private val service: DiscountCouponService,
                                        private val aggregator: Aggregator)
    : DiscountCouponServiceDelegate {
    /**
     * Bundles the analytics group and the three events for one operation: success, HTTP failure
     * and no response.
     */
    sealed class LogEvent(
            val group: GROUP,
            val success: EVENT,
            val fail: EVENT,
            val error: EVENT
    ) {

        object Get : LogEvent(
                group = GROUP.COUPON,
                success = EVENT.DISCOUNT_COUPON_GET_SUCCESS,
                fail = EVENT.DISCOUNT_COUPON_GET_FAIL,
                error = EVENT.DISCOUNT_COUPON_GET_NO_RESPONSE
        )

        object Apply : LogEvent(
                group = GROUP.CHECKOUT,
                success = EVENT.DISCOUNT_COUPON_ADD_SUCCESS,
                fail = EVENT.DISCOUNT_COUPON_ADD_FAIL,
                error = EVENT.DISCOUNT_COUPON_ADD_NO_RESPONSE
        )

        object Remove : LogEvent(
                group = GROUP.CHECKOUT,
                success = EVENT.DISCOUNT_COUPON_REMOVE_SUCCESS,
                fail = EVENT.DISCOUNT_COUPON_REMOVE_FAIL,
                error = EVENT.DISCOUNT_COUPON_REMOVE_NO_RESPONSE
        )
    }

    /**
     * Declared inner so it can reach the enclosing aggregator.
     */
    inner class Logger(val event: LogEvent, val couponCode: String) {
        fun response(response: Response<out Any?>) {
            // A non-2xx reply logs the fail event with the HTTP status; for example, a 404 on
            // Apply logs DISCOUNT_COUPON_ADD_FAIL in CHECKOUT with ERROR_CODE 404.
            aggregator.log(event.group, (if (response.isSuccessful) event.success else null)
                    ?: event.fail, Properties().add(PROPERTY.DISCOUNT_CODE, couponCode).also {
                if (!response.isSuccessful) {
                    it.add(PROPERTY.ERROR_CODE, response.code())
                }
            })
        }

        /**
         * Runs on stream errors such as network failures, where no status code exists, so only the
         * coupon code is attached.
         */
        fun error() = aggregator.log(
                event.group,
                event.error,
                Properties().add(PROPERTY.DISCOUNT_CODE, couponCode)
        )
    }

    /**
     * doOnNext and doOnError only observe the stream, and asObservable hides the underlying
     * Observable type from callers.
     */
    private fun <T> Observable<Response<T>>.attachLogger(logger: Logger): Observable<Response<T>> =
            doOnNext(logger::response).doOnError { logger.error() }.asObservable()

    override fun getCoupon(code: String): Observable<Response<DiscountCoupon>> =
            service.get(code).attachLogger(Logger(LogEvent.Get, code))

    override fun addCoupon(code: String, operationId: Long, email: String): Observable<Response<PaymentMethodResponse>> =
            service.add(DiscountCouponRequest(operationId, email, code)).attachLogger(Logger(LogEvent.Apply, code))

    /**
     * The code is not sent to the server here; it only labels the logged event.
     */
    override fun removeCoupon(code: String, operationId: Long, email: String): Observable<Response<PaymentMethodResponse>> =
            service.remove(operationId, email).attachLogger(Logger(LogEvent.Remove, code))
}
