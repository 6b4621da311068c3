package com.fenrelix.android.ticket.station

import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.ui.LoadingView

/**
 * The station picker screen.
 */
interface StationView : LoadingView {
    fun showStations(stations: List<Station>)
    fun showStationNotFoundMessage()
    fun showTryAgainMessage()
    fun returnToMain(station: Station)
    fun configureOriginView()
    fun configureDestinationView()
    fun showEmptyList()
    fun showUnavailableNetworkMessage()
    fun askForLocationPermission()
    fun unsubscribeSubscribers()
}
