package com.fenrelix.android.ticket.route

/**
 * How a list of found trips is shown.
 */
enum class RouteType {
    ONLINE,
    OFFLINE,
    PARTNER_UNAVAILABLE,
    OTHERDAY
}
