package com.fenrelix.android.ticket.historical.detail.cancel.partial

import com.fenrelix.android.shared.BusCompany

/**
 * The trip heading a list of seats to cancel: its company, day, times and stations.
 */
data class CancelHeader(
    val busCompany: BusCompany,
    val travelDateTimeInformation: String?,
    val travelDeparture: String?,
    val travelDepartureDate: String?,
    val travelDuration: String?,
    val travelArrival: String?,
    val travelArrivalDate: String?,
    val travelOrigin: String?,
    val travelDestination: String?
)
