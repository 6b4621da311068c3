package com.fenrelix.android.ticket.station

import android.location.Location
import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.StringUtils
import com.fenrelix.android.shared.listener.location.MyLocationListener
import com.fenrelix.android.shared.preferences.ApplicationSharedPreferences
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.rx.NetworkStatus
import com.fenrelix.android.shared.services.StationService
import rx.Observable
import rx.functions.Action0
import java.util.Date
import java.util.concurrent.TimeUnit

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
) : StationDataManagerContract {

    /**
     * The stations with these ids, as the API has them now; they are kept on this device too.
     */
    fun getInitialStationsFilteredByIds(originId: Long, destinationId: Long): Observable<List<Station>> =
        stationService.getStations()
            .doOnSubscribe(showLoading)
            .doOnTerminate(dismissLoading)
            .doOnNext { stations -> keep(stations) }
            .map { stations -> stations.filter { it.id == originId || it.id == destinationId } }

    /**
     * The stations kept on this device while they are less than a day old, else the API's, which
     * are then kept. When the server cannot be reached, dismissLoading runs and none come.
     */
    override fun getStations(): Observable<List<Station>> {
        val kept = stationRepository.findAll()
        val updated = applicationSharedPreferences.getStationCacheUpdateDate()
        if (kept.isNotEmpty() && updated != null && updated.time > System.currentTimeMillis() - CACHE_MILLIS) {
            return Observable.just(nearestFirst(kept))
        }
        return stationService.getStations()
            .doOnSubscribe(showLoading)
            .lift(NetworkStatus.onNetworkUnavailable<List<Station>>(dismissLoading))
            .doOnNext { stations -> keep(stations) }
            .map { stations -> nearestFirst(stations) }
    }

    /**
     * The kept stations whose label holds the text, ignoring case and accents.
     */
    override fun findStations(text: String): List<Station> {
        val sanitized = StringUtils.sanitize(text)
        return nearestFirst(stationRepository.findAll().filter { StringUtils.sanitize(it.label).contains(sanitized) })
    }

    override fun distanceInKm(station: Station): Float? =
        locationListener?.getLocation()?.let { distanceInKm(it, station) }

    private fun keep(stations: List<Station>) {
        stations.forEach { stationRepository.save(it) }
        applicationSharedPreferences.setStationCacheUpdateDate(Date())
    }

    private fun nearestFirst(stations: List<Station>): List<Station> {
        val location = locationListener?.getLocation() ?: return stations
        return stations.sortedBy { distanceInKm(location, it) }
    }

    private fun distanceInKm(location: Location, station: Station): Float {
        val results = FloatArray(1)
        Location.distanceBetween(location.latitude, location.longitude, station.latitude, station.longitude, results)
        return results[0] / 1000
    }

    companion object {
        private val CACHE_MILLIS = TimeUnit.DAYS.toMillis(1)
    }
}
