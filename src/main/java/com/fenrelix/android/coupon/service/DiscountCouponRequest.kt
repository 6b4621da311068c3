/*
 * Parcelable payload for adding a coupon, carrying the operation id, email and coupon code;
 * DiscountCouponService also sends it as the body of the add request.
 */
package com.fenrelix.android.coupon.service

import android.os.Parcel
import android.os.Parcelable

class DiscountCouponRequest(var operationId: Long,
                            var email: String,
                            var coupon: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(operationId)
        parcel.writeString(email)
        parcel.writeString(coupon)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DiscountCouponRequest> = object : Parcelable.Creator<DiscountCouponRequest> {
            // Reads the fields in the same order writeToParcel writes them, a long and then two
            // strings; changing one order without the other swaps email and coupon.
            override fun createFromParcel(parcel: Parcel) = DiscountCouponRequest(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int): Array<DiscountCouponRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

}
