/*
 * Binds one historical trip card: the constructor looks up every child view once, and the show and
 * hide methods fill in or toggle those views. Dates and times are formatted with the given locale,
 * and weekday names come from the supplied daysOfWeek array rather than from the formatter.
 * Stopover and connection indicators are exclusive, since showing one always hides the other.
 * setGrayed and setOnClickAction act on the container as a whole, so one card can be dimmed or
 * made clickable without touching its contents.
 */
package com.fenrelix.android.shared.travelinformation

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.annimon.stream.Stream
import com.fenrelix.android.R
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import rx.functions.Action0
import java.util.Locale

@Suppress("JoinDeclarationAndAssignment")
class HistoricalTravelInformationController(
    private val view: ViewGroup,
    private val daysOfWeek: Array<String>,
    private val locale: Locale
) {

    private val travelDateTimeInformation: TextView
    private val stopoverView: View
    private val connectionView: View
    private val travelDeparture: TextView
    private val travelArrival: TextView
    private val travelDuration: TextView
    private val travelOrigin: TextView
    private val travelDestination: TextView
    private val travelTypeInformation: TextView

    private val paymentStatusView: View
    private val paymentStatusTextView: CardView
    private val paymentStatusIcon: ImageView
    private val paymentStatusText: TextView

    //region: Easy boarding
    private val easyBoardingIcon: ImageView
    //end region

    private val voucherNumberTextView: TextView
    private val space: View

    /**
     * Each view is looked up once here, so the container must already hold every listed id; the
     * fields are declared first and assigned here, which is why the declarations are kept apart.
     */
    init {
        travelDateTimeInformation = view.findViewById(R.id.travel_date_time_information)
        stopoverView = view.findViewById(R.id.stopover_view)
        connectionView = view.findViewById(R.id.connection_view)
        travelDeparture = view.findViewById(R.id.travel_departure)
        travelArrival = view.findViewById(R.id.travel_arrival)
        travelDuration = view.findViewById(R.id.travel_duration)
        travelOrigin = view.findViewById(R.id.travel_origin)
        travelDestination = view.findViewById(R.id.travel_destination)
        travelTypeInformation = view.findViewById(R.id.travel_type_information)
        paymentStatusView = view.findViewById(R.id.payment_status_view)
        paymentStatusTextView = view.findViewById(R.id.payment_status_text_view)
        paymentStatusIcon = view.findViewById(R.id.payment_status_icon)
        paymentStatusText = view.findViewById(R.id.payment_status_text)

        //region: Easy boarding
        easyBoardingIcon = view.findViewById(R.id.easy_boarding_icon)
        //end region

        voucherNumberTextView = view.findViewById(R.id.voucher_number)
        space = view.findViewById(R.id.space_historic)
    }

    /**
     * Joda dayOfWeek runs from 1 for Monday to 7 for Sunday, so daysOfWeek needs seven names
     * starting with Monday; a Wednesday gives 3 and reads index 2. A trailing dot that some
     * locales put after the short month name is dropped, so "05 mar." shows as "05 mar".
     */
    fun showTravelDateTimeInformation(localDateTime: LocalDateTime?) {
        if (localDateTime != null) {
            travelDateTimeInformation.text = String.format("%s, %s",
                daysOfWeek[localDateTime.dayOfWeek - 1].capitalize(),
                localDateTime.toString(DD_MMM, locale).removeSuffix("."))
        } else {
            travelDateTimeInformation.text = null
        }
    }

    fun showTravelDurationTime(duration: String) {
        travelDuration.text = duration
    }

    /**
     * A null time clears the label, so reused cards do not show an old value.
     */
    fun showDepartureTime(localTime: LocalTime?) {
        if (localTime != null) {
            travelDeparture.text = formatTime(localTime)
        } else {
            travelDeparture.text = ""
        }
    }

    fun showOrigin(origin: String?) {
        travelOrigin.text = origin
    }

    fun showArrivalTime(localTime: LocalTime?) {
        if (localTime != null) {
            travelArrival.text = formatTime(localTime)
        } else {
            travelArrival.text = ""
        }
    }

    fun showDestination(destination: String?) {
        travelDestination.text = destination
    }

    /**
     * A null travel type leaves the label's current text and visibility as they were.
     */
    fun showTravelType(travelType: String?) {
        if (travelType != null) {
            travelTypeInformation.text = travelType
            travelTypeInformation.visibility = View.VISIBLE
        }
    }

    /**
     * Zero stopovers hides the indicator; any other count, negatives included, shows it.
     */
    fun showStopover(numberOfStopover: Int) {
        hideConnectionsView()

        if (numberOfStopover == 0) {
            stopoverView.visibility = View.GONE
        } else {
            stopoverView.visibility = View.VISIBLE
        }
    }

    fun showConnection(numberOfConnections: Int) {
        hideStopoverViews()

        // Only exactly one connection shows the indicator; zero or two and more hide it.
        when (numberOfConnections) {
            1 -> connectionView.visibility = View.VISIBLE
            else -> connectionView.visibility = View.GONE
        }
    }

    private fun hideConnectionsView() {
        connectionView.visibility = View.GONE
    }

    private fun hideStopoverViews() {
        stopoverView.visibility = View.GONE
    }

    fun hideConnectionsAndStopoverViews() {
        hideConnectionsView()
        hideStopoverViews()
    }

    /**
     * Sets alpha on the direct children only, not on the container or deeper descendants; grayed
     * gives 0.35, otherwise 1.
     */
    fun setGrayed(grayed: Boolean) {
        val viewsCount = view.childCount
        val alpha = if (grayed) GRAYED_ALPHA else NORMAL_ALPHA

        Stream.range(0, viewsCount)
            .map { index -> view.getChildAt(index) }
            .forEach { child: View -> child.alpha = alpha }
    }

    /**
     * Passing null removes any click listener set earlier.
     */
    fun setOnClickAction(action: Action0?) {
        view.setOnClickListener(
                if (action != null) View.OnClickListener { action.call() } else null)
    }

    private fun formatTime(time: LocalTime): String {
        return time.toString(HH_MM, locale)
    }

    /**
     * The colors are applied as color values and icon is used as a drawable resource id; the whole
     * status block is made visible first.
     */
    fun showPaymentStatus(status: String?, backgroundColor: Int, textColor: Int, icon: Int, iconColor: Int) {
        paymentStatusView.visibility = View.VISIBLE
        paymentStatusTextView.setCardBackgroundColor(backgroundColor)
        paymentStatusText.text = status
        paymentStatusText.setTextColor(textColor)
        paymentStatusIcon.setImageResource(icon)
        paymentStatusIcon.setColorFilter(iconColor)

    }

    fun hidePaymentStatus() {
        paymentStatusView.visibility = View.GONE
    }

    //region: Easy boarding
    fun showEasyBoardingIcon() {
        easyBoardingIcon.visibility = View.VISIBLE
    }

    fun hideEasyBoardingIcon() {
        easyBoardingIcon.visibility = View.GONE
    }
    //end region

    fun showVoucherNumber(voucherNumber : String?){
        voucherNumberTextView.text = voucherNumber
    }

    fun showSpace() {
        space.visibility = View.VISIBLE
    }

    companion object {
        private const val HH_MM = "HH:mm"
        private const val DD_MMM = "dd MMM"
        const val NORMAL_ALPHA = 1f
        const val GRAYED_ALPHA = 0.35f
    }
}
