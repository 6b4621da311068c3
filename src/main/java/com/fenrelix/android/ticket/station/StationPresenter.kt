package com.fenrelix.android.ticket.station

import com.fenrelix.android.shared.Station

/**
 * What the user does on the station picker.
 */
interface StationPresenter {
    fun configure()
    fun initialize()
    fun initializeStationsRequest()
    fun findStations(text: String)
    fun chooseStation(station: Station, position: Int)
    fun shouldNotAskLocationPermissionAgain()
    fun unsubscribeStationsRequest()
}
