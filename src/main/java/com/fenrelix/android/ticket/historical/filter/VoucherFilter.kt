package com.fenrelix.android.ticket.historical.filter

import android.os.Parcel
import android.os.Parcelable
import com.fenrelix.android.payment.main.dto.PaymentRequest

/**
 * Which vouchers the list shows: next or past trips (null for all) and a status (null for any).
 * The date is chosen by the list's query; executeFilter applies the status.
 */
class VoucherFilter(
    var dateFilter: VoucherFilterType? = VoucherFilterType.FUTURE_VOUCHERS,
    var statusFilter: VoucherFilterType? = null
) : Parcelable {

    fun executeFilter(vouchers: List<PaymentRequest>): List<PaymentRequest> = when (statusFilter) {
        VoucherFilterType.STATUS_PENDING -> vouchers.filter { it.operation.isPending }
        VoucherFilterType.STATUS_CANCELLED -> vouchers.filter { it.operation.isCancelled || it.operation.isPartialCancelled }
        VoucherFilterType.STATUS_CONFIRMED -> vouchers.filter { it.operation.isConfirmed }
        else -> vouchers
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dateFilter?.name)
        parcel.writeString(statusFilter?.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VoucherFilter> {
            override fun createFromParcel(parcel: Parcel): VoucherFilter = VoucherFilter(
                parcel.readString()?.let { VoucherFilterType.valueOf(it) },
                parcel.readString()?.let { VoucherFilterType.valueOf(it) }
            )

            override fun newArray(size: Int): Array<VoucherFilter?> = arrayOfNulls(size)
        }
    }
}
