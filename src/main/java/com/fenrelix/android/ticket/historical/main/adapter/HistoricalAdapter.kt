/*
 * Binds each PaymentRequest to a row through the HistoricalTravelInformationController held by its
 * view holder. Outbound dates are parsed from "yyyy-MM-dd HH:mm" text, and stations are looked up
 * in the given repository, which defaults to the Realm one. The status badge, the connection or
 * stopover count, the easy-boarding icon and the gray state are chosen per operation on each bind.
 * showVouchers replaces the whole list and clearVouchers empties it; each is followed by a full
 * refresh.
 */
package com.fenrelix.android.ticket.historical.main.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenrelix.android.R
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.shared.repository.StationRepository
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.travelinformation.HistoricalTravelInformationController
import com.fenrelix.android.shared.utils.LocalDateTimeConverter
import io.realm.Realm
import org.joda.time.LocalDateTime
import org.joda.time.Minutes
import rx.functions.Action1
import java.util.Locale

/**
 * The voucher list: one row per voucher with its outbound trip, its payment status and its number;
 * past and cancelled vouchers are grayed. A tap hands the voucher to selectListener.
 */
class HistoricalAdapter(
    private val context: Context,
    private val selectListener: Action1<PaymentRequest>,
    private val locale: Locale,
    private val stationRepository: StationRepository = RealmStationRepository(Realm.getDefaultInstance())
) : RecyclerView.Adapter<HistoricalAdapter.ViewHolder>() {

    /**
     * The adapter's own list: showVouchers copies the caller's elements into it, so later changes
     * to the caller's list are not shown until it is passed again.
     */
    private val vouchers = mutableListOf<PaymentRequest>()
    private val converter = LocalDateTimeConverter("yyyy-MM-dd HH:mm")

    fun showVouchers(vouchers: List<PaymentRequest>) {
        this.vouchers.clear()
        this.vouchers.addAll(vouchers)
        notifyDataSetChanged()
    }

    fun clearVouchers() {
        vouchers.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = vouchers.size

    /**
     * A voucher without an operation id gets NO_ID; RecyclerView reads these ids only when stable
     * ids are turned on.
     */
    override fun getItemId(position: Int): Long = vouchers[position].operation.operationId ?: RecyclerView.NO_ID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated as a ViewGroup for the controller. Each holder gets one controller,
        // which every later bind of that row reuses.
        val view = LayoutInflater.from(context).inflate(R.layout.holder_historical, parent, false) as ViewGroup
        return ViewHolder(
            view, HistoricalTravelInformationController(view, context.resources.getStringArray(R.array.week_days_abbreviated), locale)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val voucher = vouchers[position]
        val operation = voucher.operation
        val controller = holder.controller
        // Either date can be null after conversion; the safe calls below then pass null times, and
        // the duration is skipped.
        val departure = converter.convertToLocalDateTime(operation.departureDateGo)
        val arrival = converter.convertToLocalDateTime(operation.arrivalDateGo)

        controller.showTravelDateTimeInformation(departure)
        controller.showDepartureTime(departure?.toLocalTime())
        controller.showArrivalTime(arrival?.toLocalTime())
        controller.showOrigin(operation.origin?.let { stationRepository.findById(it) }?.label)
        controller.showDestination(operation.finalDestination?.let { stationRepository.findById(it) }?.label)
        if (departure != null && arrival != null) {
            // For example, 08:15 to 13:05 is 290 minutes, passed as 4 hours and 50 minutes to the
            // duration string.
            val minutes = Minutes.minutesBetween(departure, arrival).minutes
            controller.showTravelDurationTime(context.getString(R.string.voucher_travel_duration, minutes / 60, minutes % 60))
        }
        // Marked as a round trip when the operation has reserved return seats, otherwise one way.
        controller.showTravelType(context.getString(if (operation.isReservedSeatsBack) R.string.voucher_round_trip else R.string.voucher_one_way))
        // Connections take precedence: when both counts are above zero, only the connection count
        // is shown.
        when {
            operation.numberOfConnectionsGo > 0 -> controller.showConnection(operation.numberOfConnectionsGo)
            operation.numberOfStopoverGo > 0 -> controller.showStopover(operation.numberOfStopoverGo)
            else -> controller.hideConnectionsAndStopoverViews()
        }
        when {
            // The order of the checks matters: pending wins, then full or partial cancellation,
            // then confirmed. A partly cancelled voucher therefore shows as cancelled, and with
            // none of these the badge is hidden.
            operation.isPending -> showStatus(controller, R.string.historical_voucher_status_pending, R.color.color_bs_warning, R.drawable.ic_clock)
            operation.isCancelled || operation.isPartialCancelled ->
                showStatus(controller, R.string.historical_voucher_status_cancelled, R.color.color_bs_danger, R.drawable.ic_close)
            operation.isConfirmed -> showStatus(controller, R.string.historical_voucher_status_confirmed, R.color.color_bs_success, R.drawable.ic_check)
            else -> controller.hidePaymentStatus()
        }
        if (operation.hasEasyBoarding()) controller.showEasyBoardingIcon() else controller.hideEasyBoardingIcon()
        controller.showVoucherNumber(context.getString(R.string.voucher_number, operation.operationId))
        // A voucher with no next travel date is not treated as past.
        val past = operation.dateOfNextTravel?.isBefore(LocalDateTime.now()) ?: false
        // Only a full cancellation grays the row; a partial one keeps normal colors unless the
        // trip is past.
        controller.setGrayed(past || operation.isCancelled)
        // The click action is set again on every bind, so a recycled row reports the voucher it
        // now shows.
        controller.setOnClickAction { selectListener.call(voucher) }
    }

    /**
     * The badge text and the icon are both drawn in white over the status color.
     */
    private fun showStatus(controller: HistoricalTravelInformationController, status: Int, color: Int, icon: Int) {
        controller.showPaymentStatus(context.getString(status), ContextCompat.getColor(context, color), Color.WHITE, icon, Color.WHITE)
    }

    class ViewHolder(view: ViewGroup, val controller: HistoricalTravelInformationController) : RecyclerView.ViewHolder(view)
}
