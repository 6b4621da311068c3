package com.fenrelix.android.shared.services.proxy

import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.repository.StationRepository
import com.fenrelix.android.shared.services.StationService
import rx.Observable

/**
 * Fetches the stations from the server and keeps each one on the device.
 */
class StationServiceProxy(
    private val service: StationService,
    private val stationRepository: StationRepository
) {

    fun getStations(): Observable<List<Station>> =
        service.getStations().doOnNext { stations -> stations.forEach { stationRepository.save(it) } }
}
