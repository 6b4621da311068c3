package com.fenrelix.android.shared.events

import com.fenrelix.android.ticket.travel.route.AlternativeRoute

/**
 * Posted when the buyer picks an alternative route to search.
 */
class AlternativeRouteEvent(val alternativeRoute: AlternativeRoute)
