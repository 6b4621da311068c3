/*
 * Contract for search routes kept as recent or favorite. It saves, deletes and lists each kind,
 * and finds a route by its two station ids, with a date added for favorites.
 */
package com.fenrelix.android.shared.repository

import com.fenrelix.android.ticket.search.SearchRoute

interface SearchRouteRepository {
    fun saveRecent(entity: SearchRoute)
    fun saveAllRecent(entities: List<SearchRoute>)
    fun saveFavorite(entity: SearchRoute)
    fun findByStationIds(originId: Long, destinationId: Long): SearchRoute?
    fun findFavoriteRoute(originId: Long, destinationId: Long, date: String): SearchRoute?
    fun findAllRecent(): List<SearchRoute>
    fun findAllFavorite(): List<SearchRoute>
    fun deleteFavorite(entity: SearchRoute)
    fun deleteRecent(entity: SearchRoute)
}
