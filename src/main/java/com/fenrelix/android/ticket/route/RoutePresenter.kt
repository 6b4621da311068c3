/*
 * Declares what the route results screen asks of its presenter: loading trips for a date,
 * selecting a route or an alternative, the filter, the favourite, notify-me registration and
 * onboarding.
 */
package com.fenrelix.android.ticket.route

import com.fenrelix.android.shared.onboarding.OnBoardingContract
import com.fenrelix.android.shared.ui.SearchQuery
import com.fenrelix.android.ticket.route.filter.RouteFilter
import com.fenrelix.android.ticket.travel.route.AlternativeRoute
import com.fenrelix.android.ticket.travel.route.Route
import org.joda.time.LocalDate

interface RoutePresenter {

    val isOnboardingShowing: Boolean

    fun initialize()

    fun refreshData(dateSelected: LocalDate)

    fun refreshData(dateSelected: LocalDate, difference: Int)

    fun onSelected(position: Int, route: Route, isFromInformation: Boolean)

    fun clickNotifyMe()

    fun addOnboardingView(onBoardingContract: OnBoardingContract): OnBoardingContract

    fun postToUpdateSearchPreferences(searchQuery: SearchQuery)

    fun getRouteFilter(): RouteFilter

    /**
     * Takes a whole RouteFilter, such as the new instance RouteFilterActivity returns under
     * ROUTE_FILTER.
     */
    fun updateFilter(routeFilter: RouteFilter)

    fun onAlternativeRouteSelected(alternativeRoute: AlternativeRoute)

    fun onSelectFavoriteButton()

    fun registerNotifyMeAvailableRouteWithEmailEnabled()

    fun isDeparture(): Boolean

    fun destroy()

    fun showOnboarding()

    fun dismissOnboarding()
}
