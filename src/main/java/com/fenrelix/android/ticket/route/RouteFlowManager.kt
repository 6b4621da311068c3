/*
 * Wraps one list of routes and answers, per TravelResponseType, whether any route has that type
 * and which routes do. Each question scans the whole list again.
 */
package com.fenrelix.android.ticket.route

import com.fenrelix.android.ticket.travel.route.Route
import com.fenrelix.android.ticket.travel.route.TravelResponseType

/**
 * Sorts found trips by how they can be bought.
 */
class RouteFlowManager(private val routes: List<Route>) {

    fun hasPartnerAvailableCurrentDay() = has(TravelResponseType.PARTNER_AVAILABLE_CURRENTDAY)

    fun hasPartnerAvailableOtherDay() = has(TravelResponseType.PARTNER_AVAILABLE_OTHERDAY)

    fun hasPartnerUnavailable() = has(TravelResponseType.PARTNER_UNAVAILABLE)

    fun hasNotPartner() = has(TravelResponseType.NOTPARTNER)

    fun hasPartnerUnavailableOtherDay() = has(TravelResponseType.PARTNER_UNAVAILABLE_OTHERDAY)

    fun hasNotPartnerOtherDay() = has(TravelResponseType.NOTPARTNER_OTHERDAY)

    /**
     * Keeps the list order; a type no route has gives an empty list.
     */
    fun getFilter(type: TravelResponseType): List<Route> = routes.filter { it.travelResponseType == type }

    private fun has(type: TravelResponseType) = routes.any { it.travelResponseType == type }
}
