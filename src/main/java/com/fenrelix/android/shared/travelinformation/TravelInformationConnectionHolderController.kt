/*
 * Fills one leg of a connection trip into a row view. The constructor looks up each child view
 * once, and the caller then pushes times, places, the company, the pin icon and the passage list
 * through the public methods, in any order. Times show as 24-hour "HH:mm" in the given locale, and
 * a null time clears its field. The only state kept is the view references plus the Picasso
 * instance and locale passed in.
 */
package com.fenrelix.android.shared.travelinformation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenrelix.android.R
import com.fenrelix.android.shared.BaseUrl
import com.fenrelix.android.shared.ui.ViewHelper
import com.fenrelix.android.ticket.historical.detail.adapter.SeatVoucherAdapter
import com.squareup.picasso.Picasso

import java.util.Locale

import org.joda.time.LocalTime

import rx.functions.Action0

class TravelInformationConnectionHolderController(
  view: ViewGroup,
  private val picasso: Picasso,
  private val locale: Locale
) {

  companion object {
    /**
     * Joda pattern for a 24-hour clock with two-digit hours and minutes, so 9:05 PM prints as
     * "21:05".
     */
    private const val HH_MM = "HH:mm"

    /**
     * Read once for the class; showBusCompanyDetails puts it in front of the relative image path.
     */
    private val BASE_URL = BaseUrl.get()
  }

  private val view: ViewGroup = view
  private val voucherTravelText: TextView = view.findViewById(R.id.voucher_travel_text)
  private val logoCompany: ImageView = view.findViewById(R.id.logo_company)
  private val companyName: TextView = view.findViewById(R.id.company_name)
  private val iconOriginDestination: ViewGroup = view.findViewById(R.id.icon_origin_destination_go)
  private val travelDeparture: TextView = view.findViewById(R.id.travel_departure)
  private val travelOrigin: TextView = view.findViewById(R.id.travel_origin)
  private val travelArrival: TextView = view.findViewById(R.id.travel_arrival)
  private val travelDestination: TextView = view.findViewById(R.id.travel_destination)
  private val listPassage: RecyclerView = view.findViewById(R.id.list_passage)

  fun setOnClickAction(action: Action0?) {
    // The listener wraps the action, so a null action leaves a listener that does nothing; each
    // call replaces the previous listener.
    view.setOnClickListener { action?.call() }
  }

  fun showDepartureTime(departureTime: LocalTime?) {
    if (departureTime != null) {
      travelDeparture.text = departureTime.format()
    } else {
      travelDeparture.text = null
    }
  }

  fun showOrigin(origin: String?) {
    travelOrigin.text = origin
  }

  fun showDestination(destination: String?) {
    travelDestination.text = destination
  }

  fun showArrivalTime(arrivalTime: LocalTime?) {
    if (arrivalTime != null) {
      travelArrival.text = arrivalTime.format()
    } else {
      travelArrival.text = null
    }
  }

  fun showBusCompanyDetails(imageUrl: String?, companyNickname: String?) {
    // Plain string concatenation: a null imageUrl is appended as the text "null" before the result
    // reaches ViewHelper.
    ViewHelper.showCompanyLogo(picasso, BASE_URL + imageUrl, companyNickname, logoCompany, companyName)
  }

  fun showDefaultBusCompany() {
    // Forced visible because the logo view may have been hidden before.
    logoCompany.visibility = View.VISIBLE
    logoCompany.setImageResource(R.drawable.ic_default_company)
    companyName.text = null
  }

  /**
   * The qualified this reads the controller's locale for the Joda toString pattern call.
   */
  private fun LocalTime.format(): String = toString(HH_MM, this@TravelInformationConnectionHolderController.locale)

  fun showVoucherTravelText(voucherTextTravel: String?) {
    voucherTravelText.text = voucherTextTravel
  }

  fun inflateIconOriginDestination(layoutInflater: LayoutInflater, first: Boolean) {
    // Passing the container as root attaches the inflated pin to it, so each call adds one more
    // child; first picks the first-leg pin layout, otherwise the second-leg one.
    layoutInflater.inflate(
      if (first) R.layout.pin_connection_first_travel else R.layout.pin_connection_second_travel,
      iconOriginDestination
    )
  }

  fun setupRecyclerView(passagesAdapter: SeatVoucherAdapter) {
    // Only the adapter is set here; the RecyclerView's layout manager is not set in this class.
    listPassage.adapter = passagesAdapter
  }

}
