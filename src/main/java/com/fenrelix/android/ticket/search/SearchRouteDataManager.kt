/*
 * Works on the searches kept on the device through two Realm repositories: stations are looked up
 * by id, and SearchRoutes are saved, found and deleted as recent or favourite. The two update
 * methods follow one order. They find the search for a station pair, change one date, stamp
 * lastSelected with the current moment, and save it back as recent.
 */
package com.fenrelix.android.ticket.search

import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.repository.realm.RealmSearchRouteRepository
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import org.joda.time.LocalDate
import java.util.Date

/**
 * The searches kept on this device: recent ones, with the dates last chosen, and favourites.
 */
class SearchRouteDataManager(
    private val stationRepository: RealmStationRepository,
    private val searchRouteRepository: RealmSearchRouteRepository
) {

    fun saveRecentSearchRoute(route: SearchRoute) = searchRouteRepository.saveRecent(route)

    /**
     * A null id returns null without querying the station repository.
     */
    fun searchStation(id: Long?): Station? = id?.let { stationRepository.findById(it) }

    /**
     * The latest recent searches first.
     */
    fun findRecentSearchRoutes(): List<SearchRoute> = searchRouteRepository.findAllRecent()

    fun deleteRecentSearchRoute(route: SearchRoute) = searchRouteRepository.deleteRecent(route)

    fun findFavoriteSearchRoutes(): List<SearchRoute> = searchRouteRepository.findAllFavorite()

    fun saveFavoriteSearchRoute(route: SearchRoute) = searchRouteRepository.saveFavorite(route)

    /**
     * The day is turned into the same text SearchRoute stores, so the favourite lookup compares
     * equal strings.
     */
    fun findSearchRouteByStationsAndDate(originId: Long, destinationId: Long, date: LocalDate): SearchRoute? =
        searchRouteRepository.findFavoriteRoute(originId, destinationId, date.toString(SearchRoute.DATE_PATTERN))

    /**
     * A null route deletes nothing.
     */
    fun deleteFavoriteSearchRoute(route: SearchRoute?) {
        route?.let { searchRouteRepository.deleteFavorite(it) }
    }

    /**
     * The recent search of these stations gets the new departure date and becomes the latest.
     */
    fun updateDepartureDate(originId: Long, destinationId: Long, date: LocalDate) {
        // When no search with this station pair exists, nothing is created or saved.
        searchRouteRepository.findByStationIds(originId, destinationId)?.let {
            // Goes through SearchRoute's setter, which stores the day as yyyy-MM-dd text.
            it.departureDate = date
            it.setLastSelected(Date())
            searchRouteRepository.saveRecent(it)
        }
    }

    /**
     * Does the same as updateDepartureDate for the return date: it finds the search by station
     * pair, sets the date, stamps the current moment and saves it as recent, and does nothing if
     * no such search exists.
     */
    fun updateReturnDate(originId: Long, destinationId: Long, date: LocalDate) {
        searchRouteRepository.findByStationIds(originId, destinationId)?.let {
            it.returnDate = date
            it.setLastSelected(Date())
            searchRouteRepository.saveRecent(it)
        }
    }
}
