package com.fenrelix.android.ticket.station

import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.listener.location.MyLocationListener
import com.fenrelix.android.shared.preferences.ApplicationSharedPreferences
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.services.StationService
import rx.Observable
import rx.functions.Action0
import java.util.Date

/**
 * The stations: fetched from the API, kept on this device, and shown with the screen's loading.
 */
class StationDataManager(
    private val stationService: StationService,
    private val stationRepository: RealmStationRepository,
    private val showLoading: Action0,
    private val dismissLoading: Action0,
    private val locationListener: MyLocationListener?,
    private val applicationSharedPreferences: ApplicationSharedPreferences
) {

    /**
     * The stations with these ids, as the API has them now; they are kept on this device too.
     */
    fun getInitialStationsFilteredByIds(originId: Long, destinationId: Long): Observable<List<Station>> =
        stationService.getStations()
            .doOnSubscribe(showLoading)
            .doOnTerminate(dismissLoading)
            .doOnNext { stations ->
                stations.forEach { stationRepository.save(it) }
                applicationSharedPreferences.setStationCacheUpdateDate(Date())
            }
            .map { stations -> stations.filter { it.id == originId || it.id == destinationId } }
}
