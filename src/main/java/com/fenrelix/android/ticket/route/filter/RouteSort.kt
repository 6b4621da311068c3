package com.fenrelix.android.ticket.route.filter

/**
 * The order found trips are listed in.
 */
enum class RouteSort {
    DEPARTURE_TIME,
    PRICE
}
