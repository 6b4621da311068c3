package com.fenrelix.android.ticket.route.filter

import com.fenrelix.android.ticket.travel.route.Route
import java.io.Serializable

/**
 * Keeps the trips leaving from beginHour up to, not including, endHour, in the chosen order; the
 * default keeps every trip by departure time.
 */
class RouteFilter(
    var beginHour: Int = 0,
    var endHour: Int = 24,
    var routeSort: RouteSort? = RouteSort.DEPARTURE_TIME
) : Serializable {

    fun executeFilter(routes: List<Route>?): List<Route> {
        val kept = routes.orEmpty().filter { hourOf(it) in beginHour until endHour }
        return if (routeSort == RouteSort.PRICE) kept.sortedBy { it.price } else kept.sortedBy { it.departureHour }
    }

    private fun hourOf(route: Route) = route.departureHour?.substringBefore(':')?.toIntOrNull() ?: 0
}
