/*
 * Keeps recent and favorite search routes in Realm, with the isRecent and isFavorite flags telling
 * the two lists apart. Each save first deletes the stored route that matches the new one, then
 * inserts a copy, so a route appears at most once per list. Recent saves then trim the recent list
 * to its newest four entries by lastSelected. Lookups return detached copies made with
 * copyFromRealm, so callers can keep using results without holding the Realm open.
 */
package com.fenrelix.android.shared.repository.realm

import com.fenrelix.android.shared.repository.SearchRouteRepository
import com.fenrelix.android.ticket.search.SearchRoute
import io.realm.Realm
import io.realm.RealmObject
import io.realm.Sort

class RealmSearchRouteRepository(
    private val realm: Realm) : RealmRepository<SearchRoute>(realm), SearchRouteRepository {

    override fun saveRecent(entity: SearchRoute) {
        realm.beginTransaction()
        // Runs inside the open transaction, so the delete and the insert are committed together.
        removeDuplicateRecent(entity)
        realm.copyToRealm(entity)
        realm.commitTransaction()

        // Trimming opens its own transaction, so it must run only after the commit above.
        removeRoutesExceedingMaximum()
    }

    override fun saveAllRecent(entities: List<SearchRoute>) {
        realm.beginTransaction()

        // Only recent duplicates are removed, and each one before the insert, so a route that
        // appears twice in the input is stored twice.
        for (entity in entities) {
            removeDuplicateRecent(entity)
        }

        realm.copyToRealm(entities)

        realm.commitTransaction()

        removeRoutesExceedingMaximum()
    }

    override fun saveFavorite(entity: SearchRoute) {
        realm.beginTransaction()
        // A favorite matches on origin, destination and departure date, so the same route on two
        // dates stays as two favorites.
        removeDuplicateFavorite(entity)
        realm.copyToRealm(entity)
        realm.commitTransaction()
    }

    override fun findByStationIds(originId: Long, destinationId: Long): SearchRoute? {
        val route = realm.where(SearchRoute::class.java)
            .equalTo("originId", originId)
            .equalTo("destinationId", destinationId)
            .equalTo("isRecent", true)
            .findFirst()

        // Returns a detached copy; changing it does not change the stored row.
        return if (route != null) realm.copyFromRealm(route) else null
    }

    override fun findFavoriteRoute(originId: Long, destinationId: Long, date: String): SearchRoute? {
        val route = realm.where(SearchRoute::class.java)
            .equalTo("originId", originId)
            .equalTo("destinationId", destinationId)
            .equalTo("departureDate", date)
            .equalTo("isFavorite", true)
            .findFirst()

        return if (route != null) realm.copyFromRealm(route) else null
    }

    override fun findAllRecent(): MutableList<SearchRoute> {
        val results = realm.where(SearchRoute::class.java)
            .equalTo("isRecent", true)
            .isNotNull("lastSelected")
            .findAllSorted("lastSelected", Sort.DESCENDING)

        return realm.copyFromRealm(results)
    }

    override fun findAllFavorite(): MutableList<SearchRoute> {
        val results = realm.where(SearchRoute::class.java)
                .equalTo("isFavorite", true)
                .findAllSorted("lastSelected", Sort.DESCENDING)

        return realm.copyFromRealm(results)
    }

    override fun deleteFavorite(entity: SearchRoute) {
        val route = realm.where(SearchRoute::class.java)
                .equalTo("originId", entity.originId)
                .equalTo("destinationId", entity.destinationId)
                .equalTo("departureDate", entity.departureDate?.toString(SearchRoute.DATE_PATTERN))
                .equalTo("isFavorite", true)
                .findFirst()

        if (route != null) {
            realm.beginTransaction()
            RealmObject.deleteFromRealm(route)
            realm.commitTransaction()
        }
    }

    override fun deleteRecent(entity: SearchRoute) {
        val route = realm.where(SearchRoute::class.java)
            .equalTo("originId", entity.originId)
            .equalTo("destinationId", entity.destinationId)
            .equalTo("isRecent", true)
            .findFirst()

        if (route != null) {
            realm.beginTransaction()
            RealmObject.deleteFromRealm(route)
            realm.commitTransaction()
        }
    }

    /**
     * Must be called with a transaction already open, as saveRecent and saveAllRecent do.
     */
    private fun removeDuplicateRecent(searchRoute: SearchRoute) {
        realm.where(SearchRoute::class.java)
            .equalTo("isRecent", true)
            .equalTo("originId", searchRoute.originId)
            .equalTo("destinationId", searchRoute.destinationId)
            .findAll().deleteAllFromRealm()
    }

    private fun removeDuplicateFavorite(searchRoute: SearchRoute) {
        realm.where(SearchRoute::class.java)
                .equalTo("isFavorite", true)
                .equalTo("originId", searchRoute.originId)
                .equalTo("destinationId", searchRoute.destinationId)
                .equalTo("departureDate", searchRoute.departureDate?.toString(SearchRoute.DATE_PATTERN))
                .findAll().deleteAllFromRealm()
    }

    /**
     * Keeps only the newest recent routes by lastSelected. With 6 recent rows, indices 5 and 4 are
     * deleted and indices 0 to 3 remain. The loop runs from the last index downward so that each
     * delete leaves the indices still to be visited unchanged.
     */
    private fun removeRoutesExceedingMaximum() {
        val results = realm.where(SearchRoute::class.java)
            .equalTo("isRecent", true)
            .findAllSorted("lastSelected", Sort.DESCENDING)
        if (results.size > MAXIMUM_SEARCH_ROUTES_PER_PAGE) {
            realm.beginTransaction()
            for (i in results.size - 1 downTo MAXIMUM_SEARCH_ROUTES_PER_PAGE) {
                results.deleteFromRealm(i)
            }
            realm.commitTransaction()
        }
    }

    companion object {
        /**
         * Upper limit on stored recent routes, enforced after each recent save.
         */
        private const val MAXIMUM_SEARCH_ROUTES_PER_PAGE = 4
    }
}
