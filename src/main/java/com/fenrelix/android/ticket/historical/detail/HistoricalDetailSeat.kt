package com.fenrelix.android.ticket.historical.detail

import com.fenrelix.android.payment.main.dto.Reserved
import com.fenrelix.android.ticket.travel.bus.SeatTravelType

/**
 * One seat of a voucher, with its reserve on each leg it is booked on.
 */
class HistoricalDetailSeat(val seats: List<Reserved>) {

    val firstReserved: Reserved
        get() = seats[0]

    val passengerName: CharSequence?
        get() = firstReserved.passengerName

    val passengerDocument: CharSequence?
        get() = firstReserved.document

    val seatNumber: CharSequence?
        get() = firstReserved.seatNumber

    val seatType: SeatTravelType?
        get() = firstReserved.seatTravelTypeConverted

    fun hasGuicheInsurance(): Boolean = seats.any { it.isPurchaseInsurance }
}
