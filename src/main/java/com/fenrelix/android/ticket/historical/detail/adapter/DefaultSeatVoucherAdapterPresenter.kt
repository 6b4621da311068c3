package com.fenrelix.android.ticket.historical.detail.adapter

import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.payment.main.dto.Reserved
import com.fenrelix.android.shared.events.ShowBoardingPassEvent
import com.fenrelix.android.ticket.barcode.BarCodeDataManager
import com.fenrelix.android.ticket.historical.detail.HistoricalDetailSeat
import org.greenrobot.eventbus.EventBus

/**
 * What a seat row of a voucher shows: its locators and ticket numbers (one per leg, joined by the
 * separator), or why there are none yet, and its boarding pass.
 */
class DefaultSeatVoucherAdapterPresenter(
    private val voucher: PaymentRequest,
    private val barCodeDataManager: BarCodeDataManager,
    private val eventBus: EventBus,
    private val notConfirmed: String,
    private val waitingConfirmation: String,
    private val noNumber: String,
    private val multipleVoucherNumberSeparator: String
) {

    fun getLocatorFromSeat(seat: HistoricalDetailSeat): CharSequence? = numbers(seat) { it.locator }

    fun getTicketNumberFromSeat(seat: HistoricalDetailSeat): CharSequence? = numbers(seat) { it.ticketNumber }

    fun onBoardingPassClicked(reserved: Reserved) {
        eventBus.post(ShowBoardingPassEvent(reserved))
    }

    /**
     * A paid voucher shows the numbers, or noNumber where a leg has none; a pending one is waiting
     * for confirmation; any other is not confirmed.
     */
    private fun numbers(seat: HistoricalDetailSeat, number: (Reserved) -> String?): CharSequence = when {
        voucher.operation.wasPaid() -> seat.seats.joinToString(multipleVoucherNumberSeparator) { number(it) ?: noNumber }
        voucher.operation.isPending || voucher.operation.isInAnalysis -> waitingConfirmation
        else -> notConfirmed
    }
}
