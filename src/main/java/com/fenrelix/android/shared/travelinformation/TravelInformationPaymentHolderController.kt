/*
 * Fills one trip's row on the checkout screen. Each show method finds a TextView inside the held
 * view group, sets its text and makes it visible. Dates are printed through DateTimePrinterHelper
 * and times with the HH:mm pattern. The company logo is loaded by Picasso from the base URL joined
 * to the image path. Connections and stopovers both write to the travel_type field, so whichever
 * is called last decides what that field shows.
 */
package com.fenrelix.android.shared.travelinformation

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenrelix.android.R
import com.fenrelix.android.payment.detail.DateTimePrinterHelper
import com.fenrelix.android.shared.BaseUrl
import com.fenrelix.android.shared.ui.ViewHelper
import com.squareup.picasso.Picasso
import java.util.Locale
import org.joda.time.LocalDateTime
import rx.functions.Action0

/**
 * One trip of checkout: direction, date, times, stations and the company, or its stopovers and
 * connections.
 */
class TravelInformationPaymentHolderController(
    private val view: ViewGroup,
    private val picasso: Picasso,
    daysOfWeek: Array<String>,
    locale: Locale
) {

    private val dateTimePrinterHelper = DateTimePrinterHelper(daysOfWeek, locale)

    fun setOnClickAction(action: Action0?) {
        // Setting a listener makes the view clickable, so with a null action a tap does nothing.
        view.setOnClickListener { action?.call() }
    }

    fun showTravelDirectionInformation(isGo: Boolean) {
        text(R.id.travel_header_text, view.context.getString(if (isGo) R.string.travel_go else R.string.travel_back))
    }

    fun showTravelDateTimeInformation(departure: LocalDateTime) {
        text(R.id.travel_date_time_information, dateTimePrinterHelper.getPrintableDateWithDayOfTheWeek(departure.toLocalDate()))
    }

    fun showDepartureAndArrivalTime(departure: LocalDateTime, arrival: LocalDateTime) {
        text(R.id.travel_departure, departure.toString(HH_MM))
        text(R.id.travel_arrival, arrival.toString(HH_MM))
    }

    fun showOrigin(origin: String) = text(R.id.travel_origin, origin)

    fun showDestination(destination: String) = text(R.id.travel_destination, destination)

    fun showConnection(numberOfConnections: Int) =
        text(R.id.travel_type, view.resources.getQuantityString(R.plurals.connections, numberOfConnections, numberOfConnections))

    fun showStopover(numberOfStopovers: Int) {
        // Zero stopovers leave travel_type as it was, so a connection text set earlier stays. A
        // count of 2 picks the plural form and fills 2 into it.
        if (numberOfStopovers > 0) text(R.id.travel_type, view.resources.getQuantityString(R.plurals.stopovers, numberOfStopovers, numberOfStopovers))
    }

    fun showBusCompanyDetails(image: String, nickname: String) {
        ViewHelper.showCompanyLogoWithName(picasso, BaseUrl.get() + image, nickname, view.findViewById(R.id.logo_company), view.findViewById(R.id.company_name))
    }

    /**
     * Each call also makes its field visible, whatever visibility the layout gave it.
     */
    private fun text(id: Int, text: String) {
        view.findViewById<TextView>(id).apply {
            this.text = text
            visibility = View.VISIBLE
        }
    }

    companion object {
        private const val HH_MM = "HH:mm"
    }
}
