/*
 * Renders one card per historical seat of a purchase voucher in a RecyclerView. Each bind fills
 * the row from the seat and its first reserved entry. It delegates locator and ticket-number text
 * and boarding-pass clicks to a presenter, and sends BPe link clicks to the caller's Action1. A
 * remote-config flag plus barcode presence choose between the boarding-pass button and the
 * withdraw-at-station warning. Checks across every seat (all cancelled, any easy boarding) decide
 * the warning note, which only the last row shows. Row styling is reset before the cancelled
 * override because holders are recycled.
 */
package com.fenrelix.android.ticket.historical.detail.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.annimon.stream.Stream
import com.fenrelix.android.R
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.payment.main.dto.Reserved
import com.fenrelix.android.shared.OperationStatus
import com.fenrelix.android.shared.config.firebase.RemoteConfig
import com.fenrelix.android.ticket.barcode.BarCodeDataManager
import com.fenrelix.android.ticket.historical.detail.HistoricalDetailSeat
import com.fenrelix.android.ticket.travel.bus.SeatTravelType
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1

/**
 * The BPe link handed to openBpeAction is the row's first reserved entry's link; the button stays
 * hidden when that link is null unless the entry is cancelled.
 */
class SeatVoucherAdapter(private val context: Context,
                         private val seats: List<HistoricalDetailSeat>,
                         voucher: PaymentRequest,
                         private val openBpeAction: Action1<String>)
    : RecyclerView.Adapter<SeatVoucherAdapter.ViewHolder>() {

    /**
     * Queried through boardingPassEnabled on every bind rather than cached in a field here.
     */
    private val remoteConfig: RemoteConfig = RemoteConfig.getInstance()

    /**
     * Built once per adapter from the voucher, a barcode data manager, the default EventBus and
     * four strings resolved from resources now, so binds need no lookups for them.
     */
    private val presenter = DefaultSeatVoucherAdapterPresenter(
            voucher,
            BarCodeDataManager(context),
            EventBus.getDefault(),
            context.getString(R.string.not_confirmed),
            context.getString(R.string.ticket_waiting_confirmation),
            context.getString(R.string.no_number),
            context.getString(R.string.multiple_voucher_number_separator))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_seat_voucher, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val seat = seats[position]
        // Only this first entry supplies the row's BPe link, barcodes and cancelled state; the
        // seat's other reserved entries matter only in the whole-list checks below.
        val firstReserved = seat.firstReserved

        holder.passengerName.text = seat.passengerName
        holder.seat.text = seat.seatNumber
        holder.locator.text = presenter.getLocatorFromSeat(seat)
        holder.ticketId.text = presenter.getTicketNumberFromSeat(seat)

        // The listener is attached even when the button ends up hidden, and it reads the link when
        // clicked.
        holder.accessBpeButton.setOnClickListener {
            openBpeAction.call(firstReserved.bpeLink)
        }

        // Both branches set both views, so a recycled row never keeps the previous seat's
        // insurance or document visibility.
        if (seat.hasGuicheInsurance()) {
            holder.insuranceView.visibility = View.VISIBLE
            holder.passengerDocument.visibility = View.GONE
        } else {
            holder.insuranceView.visibility = View.GONE
            holder.passengerDocument.visibility = View.VISIBLE
            holder.passengerDocument.text = seat.passengerDocument
        }

        if (firstReserved.bpeLink != null) {
            holder.accessBpeButton.visibility = View.VISIBLE
        } else {
            holder.accessBpeButton.visibility = View.GONE
        }
        // A recycled row may still carry another seat's cancelled styling, so the layout's own
        // styling is set back here; the cancelled case below overrides it.
        holder.cardLayout.background = null
        // Restores the enabled state, background, text and colours captured in the ViewHolder at
        // inflation.
        holder.accessBpeButton.isEnabled = true
        holder.accessBpeButton.background = holder.bpeBackground
        holder.accessBpeButton.text = context.getString(R.string.access_bpe)
        holder.accessBpeButton.setTextColor(holder.bpeTextColors)

        // The boarding pass needs both the remote flag and at least one barcode; otherwise the
        // withdraw-at-station warning card is shown instead.
        if (boardingPassEnabled() && firstReserved.barCodes != null && firstReserved.barCodes.isNotEmpty()) {
            holder.accessBoardingPass.visibility = View.VISIBLE
            holder.accessBoardingPass.setOnClickListener { presenter.onBoardingPassClicked(firstReserved) }
            holder.withdrawTicketInStationWarningView.visibility = View.GONE
        } else {
            holder.accessBoardingPass.visibility = View.GONE
            holder.withdrawTicketInStationWarningView.visibility = View.VISIBLE
            val textWithdrawTicketInStation: Int
            // For example, a STOPOVER seat in a list where any reserved entry is easy boarding
            // picks withdraw_ticket_in_station_with_stopover_and_easy_boarding; unknown types use
            // the plain variants.
            textWithdrawTicketInStation = when (seat.seatType) {
                SeatTravelType.CONNECTION -> if (checkIsEasyBoarding()) R.string.withdraw_ticket_in_station_with_connection_and_easy_boarding
                else R.string.withdraw_ticket_in_station_with_connection
                SeatTravelType.STOPOVER -> if (checkIsEasyBoarding()) R.string.withdraw_ticket_in_station_with_stopover_and_easy_boarding
                else R.string.withdraw_ticket_in_station_with_stopover
                else -> if (checkIsEasyBoarding()) R.string.withdraw_ticket_in_station_and_easy_boarding
                else R.string.withdraw_ticket_in_station
            }
            // Cancelled styling is applied only in this branch; it forces the BPe button visible
            // but disabled, even when the link is null.
            if (firstReserved.isCancelled) {
                holder.cardLayout.background = AppCompatResources.getDrawable(context, R.drawable.background_card_canceled)
                holder.accessBpeButton.isEnabled = false
                holder.accessBpeButton.visibility = View.VISIBLE
                holder.accessBpeButton.background = AppCompatResources.getDrawable(context, R.drawable.background_button_travel_canceled)
                holder.accessBpeButton.text = context.getString(R.string.voucher_cancelled)
                holder.accessBpeButton.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_bs_canceled))
            }
            // With three seats only position 2 passes the first test, so the note appears once, at
            // the bottom. It is also hidden when every reserved entry is cancelled.
            if (position + 1 == itemCount && !isAllReservedCanceled) {
                holder.withdrawTicketInStationLayout.visibility = View.VISIBLE
                holder.withdrawTicketInStationWarningText.setText(textWithdrawTicketInStation)
                if (checkIsEasyBoarding()) {
                    holder.withdrawTicketInStationWarningIcon.visibility = View.VISIBLE
                } else {
                    holder.withdrawTicketInStationWarningIcon.visibility = View.GONE
                }
            } else {
                holder.withdrawTicketInStationLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Thin wrapper so the bind reads the flag at bind time.
     */
    private fun boardingPassEnabled(): Boolean {
        return remoteConfig.boardingPassEnabled()
    }

    /**
     * Flattens the reserved entries of all seats and reads index 0, so at least one entry must
     * exist. If that first status is null the result is false; otherwise every status must equal
     * the CANCELLED name. Recomputed on each access.
     */
    private val isAllReservedCanceled: Boolean
        get() {
            val seatsList: MutableList<Reserved> = ArrayList()
            for (seat in seats) {
                seatsList.addAll(seat.seats)
            }
            if (seatsList[0].status != null) {
                return Stream.of(seatsList)
                        .allMatch { seat -> seat.status.equals(OperationStatus.CANCELLED.name) }
            }
            return false
        }

    /**
     * True when any reserved entry across all seats is easy boarding, which affects every row, not
     * just its own seat. A bind can evaluate this up to three times.
     */
    private fun checkIsEasyBoarding(): Boolean {
        val seatsList = seats.flatMap { seat -> seat.seats }
        return seatsList.map { seat -> seat.isEasyBoarding }.contains(true)
    }

    override fun getItemCount(): Int {
        return seats.size
    }

    /**
     * Looks up child views once per inflated row. bpeBackground and bpeTextColors hold the
     * layout's own button styling so a bind can undo the cancelled look.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val seat: TextView = itemView.findViewById(R.id.seat)
        val passengerName: TextView = itemView.findViewById(R.id.passenger_name)
        var passengerDocument: TextView = itemView.findViewById(R.id.passenger_document)
        var insuranceView: LinearLayout = itemView.findViewById(R.id.seat_insurance)
        var ticketId: TextView = itemView.findViewById(R.id.ticket_number)
        var locator: TextView = itemView.findViewById(R.id.locator)
        var withdrawTicketInStationWarningView: CardView = itemView.findViewById(R.id.withdraw_ticket_in_station_warning)
        var accessBoardingPass: Button = itemView.findViewById(R.id.access_boarding_pass)
        var accessBpeButton: Button = itemView.findViewById(R.id.access_bpe_button)
        var ticketBottomSeparator: View = itemView.findViewById(R.id.ticket_bottom_separator)
        var withdrawTicketInStationWarningIcon: ImageView = itemView.findViewById(R.id.withdraw_ticket_in_station_icon)
        var withdrawTicketInStationWarningText: TextView = itemView.findViewById(R.id.withdraw_ticket_in_station_text)
        var withdrawTicketInStationLayout: LinearLayout = itemView.findViewById(R.id.withdraw_ticket_in_station_layout)
        var cardLayout: LinearLayout = itemView.findViewById(R.id.card_layout)
        val bpeBackground: Drawable? = accessBpeButton.background
        val bpeTextColors: ColorStateList = accessBpeButton.textColors
    }
}
