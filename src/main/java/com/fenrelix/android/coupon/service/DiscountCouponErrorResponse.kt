package com.fenrelix.android.coupon.service

import com.google.gson.Gson
import retrofit2.Response

/**
 * Why the API refused a coupon, read from the error body of its reply.
 */
class DiscountCouponErrorResponse(val errorMessage: String?) {

    companion object {
        fun from(response: Response<*>): DiscountCouponErrorResponse? =
            try {
                Gson().fromJson(response.errorBody()?.string(), DiscountCouponErrorResponse::class.java)
            } catch (e: Exception) {
                null
            }
    }
}
