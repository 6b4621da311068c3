/*
 * Fills a trip summary card: the go or back header, company logo, weekday and date, departure and
 * arrival times and dates, places, duration, stopover or connection marks and a voucher header.
 * The init block looks up every child view once, and each public method then sets text, images or
 * visibility on a few of them. showStopover and showConnection act as modes: each first hides the
 * other mode's views, then hides the per-end date labels and switches the type label. Views these
 * methods set to GONE are not made VISIBLE again by any method here, so a reused card keeps them
 * hidden. showConnection hides the logo and clears the name, so calling showBusCompanyDetails
 * after it shows a logo again.
 */
package com.fenrelix.android.shared.travelinformation

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fenrelix.android.R
import com.fenrelix.android.payment.detail.DateTimePrinterHelper
import com.fenrelix.android.shared.BaseUrl
import com.fenrelix.android.shared.ui.ViewHelper
import com.squareup.picasso.Picasso

import java.util.Locale

import org.joda.time.LocalDateTime

import rx.functions.Action0

class TravelInformationHolderController(
  view: ViewGroup,
  private val picasso: Picasso,
  private val daysOfWeek: Array<String>,
  private val locale: Locale,
  private val dateTimePrinterHelper: DateTimePrinterHelper
) {

  companion object {
    /**
     * Public alpha values for callers; neither is applied inside this class.
     */
    const val GRAYED_ALPHA = 0.35f

    const val NORMAL_ALPHA = 1.0f

    private const val HH_MM = "HH:mm"
    /**
     * Two-digit day and the locale's short month name, for example 5 March in English gives "05
     * Mar".
     */
    private const val DD_MMM = "dd MMM"

    private val BASE_URL = BaseUrl.get()
  }

  private val view: ViewGroup
  private val travelHeaderText: TextView
  private val logoCompany: ImageView
  private val companyName: TextView
  private val travelDateTimeInformation: TextView
  private val iconOriginDestinationGo: LinearLayout
  private val iconOriginDestinationBack: LinearLayout
  private val stopoverView: View
  private val connectionCompanyLogo: View
  private val connectionView: View
  private val travelDeparture: TextView
  private val travelDepartureDate: TextView
  private val travelOrigin: TextView
  private val travelArrival: TextView
  private val travelArrivalDate: TextView
  private val travelDestination: TextView
  private val travelTypeInformation: View
  private val travelType: TextView
  private val travelDirectSpace: View
  private val travelDuration: TextView
  private val iconOriginDestinationTop: ImageView
  private val iconOriginDestinationBottom: ImageView
  private val iconConnectionFirstTravel: ImageView
  private val iconConnectionSecondTravel: ImageView
  private val voucherTravelView: View
  private val voucherTravelText: TextView

  init {
    this.view = view
    this.travelHeaderText = view.findViewById<TextView>(R.id.travel_header_text)
    this.logoCompany = view.findViewById<ImageView>(R.id.logo_company)
    this.companyName = view.findViewById<TextView>(R.id.company_name)
    this.travelDateTimeInformation = view.findViewById<TextView>(R.id.travel_date_time_information)
    this.iconOriginDestinationGo = view.findViewById<LinearLayout>(R.id.icon_origin_destination_go)
    this.iconOriginDestinationBack = view.findViewById<LinearLayout>(R.id.icon_origin_destination_back)
    this.stopoverView = view.findViewById<View>(R.id.stopover_view)
    this.connectionCompanyLogo = view.findViewById<View>(R.id.connection_company_logo)
    this.connectionView = view.findViewById<View>(R.id.connection_view)
    this.travelDeparture = view.findViewById<TextView>(R.id.travel_departure)
    this.travelDepartureDate = view.findViewById<TextView>(R.id.travel_departure_date)
    this.travelOrigin = view.findViewById<TextView>(R.id.travel_origin)
    this.travelArrival = view.findViewById<TextView>(R.id.travel_arrival)
    this.travelArrivalDate = view.findViewById<TextView>(R.id.travel_arrival_date)
    this.travelDestination = view.findViewById<TextView>(R.id.travel_destination)
    this.travelTypeInformation = view.findViewById<View>(R.id.travel_type_information)
    this.travelType = view.findViewById<TextView>(R.id.travel_type)
    this.travelDirectSpace = view.findViewById<View>(R.id.travel_direct_space)
    this.travelDuration = view.findViewById<TextView>(R.id.travel_duration)
    this.iconOriginDestinationTop = view.findViewById<ImageView>(R.id.icon_origin_destination_top)
    this.iconOriginDestinationBottom = view.findViewById<ImageView>(R.id.icon_origin_destination_bottom)
    this.iconConnectionFirstTravel = view.findViewById<ImageView>(R.id.icon_connection_first_travel)
    this.iconConnectionSecondTravel = view.findViewById<ImageView>(R.id.icon_connection_second_travel)
    this.voucherTravelView = view.findViewById<View>(R.id.voucher_connection_header)
    this.voucherTravelText = view.findViewById<TextView>(R.id.voucher_connection_header_text)
  }

  fun showBusCompanyDetails(companyImageUrl: String, companyNickname: String?) {
    logoCompany.visibility = View.VISIBLE
    // The old drawable is cleared before ViewHelper is given the new logo, so the previous
    // company's image is not left on the view.
    logoCompany.setImageDrawable(null)
    ViewHelper.showCompanyLogoWithName(picasso, BASE_URL + companyImageUrl, companyNickname, logoCompany, companyName)
  }

  fun showDefaultBusCompany() {
    logoCompany.visibility = View.VISIBLE
    logoCompany.setImageResource(R.drawable.ic_default_company)
    companyName.text = null
  }

  fun showTravelDateTimeInformation(travelDateTime: LocalDateTime?) {
    if (travelDateTime != null) {
      // Joda dayOfWeek runs from 1 (Monday) to 7 (Sunday), so the index is one less and daysOfWeek
      // must hold seven names starting with Monday; a Wednesday gives 3, index 2, and capitalize
      // upper-cases its first letter.
      val daysOfWeekName = daysOfWeek[travelDateTime.dayOfWeek - 1].capitalize()
      // Some locales add a period to short month names, such as "05 mar."; removeSuffix removes
      // one trailing period only.
      val dayMonthInTravel = travelDateTime.toString(DD_MMM, locale).removeSuffix(".")
      // With English names this yields text like "Wednesday, 05 Mar".
      travelDateTimeInformation.text = java.lang.String.format("%s, %s", daysOfWeekName, dayMonthInTravel)
    } else {
      travelDateTimeInformation.text = null
    }
  }

  fun setTravelDirection(isGoingTravel: Boolean) {
    // Exactly one of the go and back icon containers stays visible, and the header text follows
    // the same flag.
    iconOriginDestinationGo.visibility = if (isGoingTravel) View.VISIBLE else View.GONE
    iconOriginDestinationBack.visibility = if (isGoingTravel) View.GONE else View.VISIBLE
    travelHeaderText.setText(if (isGoingTravel) R.string.ticket_go else R.string.ticket_back)
  }

  fun showDepartureDateAndTime(departureDate: LocalDateTime?) {
    if (departureDate != null) {
      // The time uses the HH_MM pattern and the date uses DateTimePrinterHelper; a null value
      // clears both fields.
      travelDeparture.text = departureDate.formatTime()
      travelDepartureDate.text = departureDate.formatDate()
    } else {
      travelDeparture.text = null
      travelDepartureDate.text = null
    }
  }

  fun showOrigin(origin: String?) {
    travelOrigin.text = origin
  }

  fun showArrivalDateAndTime(arrivalDate: LocalDateTime?) {
    if (arrivalDate != null) {
      travelArrival.text = arrivalDate.formatTime()
      travelArrivalDate.text = arrivalDate.formatDate()
    } else {
      travelArrival.text = null
      travelArrivalDate.text = null
    }
  }

  fun showDestination(destination: String?) {
    travelDestination.text = destination
  }

  fun showDurationTime(durationTime: String?) {
    travelDuration.text = durationTime
  }

  /**
   * The second argument is not read. Passing false hides the connection views but leaves the type
   * label, because this method sets that label itself.
   */
  fun showStopover(numberOfStopover: Int, @Suppress("UNUSED_PARAMETER") firstDestinationStopOverName: String?) {
    hideConnectionsView(hideTravelInformation = false)
    // Any count other than 0, including a negative one, takes the stopover branch.
    when (numberOfStopover) {
      0 -> {
        stopoverView.visibility = View.GONE
        travelTypeInformation.visibility = View.GONE
      }
      else -> {
        // With stopovers the card drops the per-end dates and the direct-trip spacer; no method
        // here shows them again.
        travelDepartureDate.visibility = View.GONE
        travelArrivalDate.visibility = View.GONE
        travelDirectSpace.visibility = View.GONE

        stopoverView.visibility = View.VISIBLE
        travelTypeInformation.visibility = View.VISIBLE
        travelType.setText(R.string.historical_detail_stopover_holder)
      }
    }
  }

  fun showConnection(numberOfConnections: Int, @Suppress("UNUSED_PARAMETER") firstDestinationConnectionName: String?) {
    hideStopoverViews(hideTravelInformation = false)
    // The leg details carry the company, so the card's own logo is hidden and the name emptied;
    // showDefaultBusCompany sets the name to null instead.
    logoCompany.visibility = View.GONE
    companyName.text = ""
    travelDepartureDate.visibility = View.GONE
    travelArrivalDate.visibility = View.GONE
    // Only a count of exactly 1 shows the connection logo, the connection mark and the label. Any
    // other count hides the mark and the label but leaves connectionCompanyLogo and the spacer as
    // they were.
    when (numberOfConnections) {
      1 -> {
        travelDirectSpace.visibility = View.GONE
        connectionCompanyLogo.visibility = View.VISIBLE
        connectionView.visibility = View.VISIBLE
        travelTypeInformation.visibility = View.VISIBLE
        travelType.setText(R.string.historical_detail_connection_holder)
      }
      else -> {
        connectionView.visibility = View.GONE
        travelTypeInformation.visibility = View.GONE
      }
    }
  }

  fun showConnectionFirstTravel() {
    // For the first leg, the bottom pin gives way to the connection icon;
    // showConnectionSecondTravel does the same for the top pin.
    iconOriginDestinationBottom.visibility = View.GONE
    iconConnectionFirstTravel.visibility = View.VISIBLE
  }

  fun showConnectionSecondTravel() {
    iconOriginDestinationTop.visibility = View.GONE
    iconConnectionSecondTravel.visibility = View.VISIBLE
  }

  fun showVoucherTravelText(voucherTextTravel: String?) {
    // The voucher header is only ever made visible here; no method in this class hides it.
    this.voucherTravelView.visibility = View.VISIBLE
    this.voucherTravelText.text = voucherTextTravel
  }

  /**
   * The connection logo and mark are always hidden, and the type label only when
   * hideTravelInformation is true, so showStopover can keep a label it is about to set.
   */
  fun hideConnectionsView(hideTravelInformation: Boolean) {
    connectionCompanyLogo.visibility = View.GONE
    connectionView.visibility = View.GONE
    if (hideTravelInformation) {
      travelTypeInformation.visibility = View.GONE
    }
  }

  /**
   * Mirrors hideConnectionsView for the stopover mark and is used by showConnection for the same
   * reason.
   */
  private fun hideStopoverViews(hideTravelInformation: Boolean) {
    stopoverView.visibility = View.GONE
    if (hideTravelInformation) {
      travelTypeInformation.visibility = View.GONE
    }
  }

  fun setOnClickAction(action: Action0?) {
    view.setOnClickListener { action?.call() }
  }

  private fun LocalDateTime.formatTime(): String {
    // 24-hour time in the card's locale, for example "07:45".
    return this.toString(HH_MM, locale)
  }

  private fun LocalDateTime.formatDate(): String {
    // The date text and its format come entirely from DateTimePrinterHelper.
    return dateTimePrinterHelper.getPrintableDate(this)
  }
}
