package com.fenrelix.android.ticket.station

import com.fenrelix.android.shared.Station
import rx.Observable

/**
 * The stations the picker offers, nearest first when the device's location is known.
 */
interface StationDataManagerContract {

    fun getStations(): Observable<List<Station>>

    fun findStations(text: String): List<Station>

    /**
     * Kilometres from the device to the station; null when the location is not known.
     */
    fun distanceInKm(station: Station): Float?
}
