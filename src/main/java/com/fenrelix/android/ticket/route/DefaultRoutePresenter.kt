/*
 * Drives the route results screen for one leg of a trip order. On initialize it takes the outbound
 * or return stations and date from the OrderFlow, requests routes for that pair and day, and sorts
 * the response into one display case for the RouteView. Date changes, alternative-route picks and
 * filter changes re-enter through refreshRouteDetails or showOnlineRoutesFiltered, and a chosen
 * route is written back into the order before navigating. Network work lives in a
 * CompositeSubscription that each new search clears and destroy ends, and initialize must run
 * first because the stations and date are lateinit. Most steps also log an Aggregator event, and
 * favorite state is read from and written to stored search routes.
 */
package com.fenrelix.android.ticket.route

import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Properties
import com.fenrelix.android.authentication.User
import com.fenrelix.android.shared.OrderFlow
import com.fenrelix.android.shared.RequestErrorManager
import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.config.firebase.RemoteConfig
import com.fenrelix.android.shared.events.UpdateSearchPreferencesEvent
import com.fenrelix.android.shared.model.NotifyMeRouteAvailableRequest
import com.fenrelix.android.shared.onboarding.OnBoardingContract
import com.fenrelix.android.shared.repository.realm.RealmSearchRouteRepository
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.rx.NetworkStatus
import com.fenrelix.android.shared.ui.LoadingViewTransformer
import com.fenrelix.android.shared.ui.SearchQuery
import com.fenrelix.android.ticket.route.filter.RouteFilter
import com.fenrelix.android.ticket.route.results.RegisterRouteAvailableNotificationService
import com.fenrelix.android.ticket.search.SearchRouteDataManager
import com.fenrelix.android.ticket.station.StationDataManager
import com.fenrelix.android.ticket.travel.route.AlternativeRoute
import com.fenrelix.android.ticket.travel.route.Route
import com.fenrelix.android.ticket.travel.route.RouteService
import com.fenrelix.android.ticket.travel.route.SelectableDate
import com.fenrelix.android.ticket.travel.route.TravelResponseType
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDate
import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * The defaulted parameters are read at construction. For example, monthsLimit comes from remote
 * config once, so a config change only reaches a new presenter. Every request subscription goes
 * into compositeSubscription so that destroy can end them together.
 */
class DefaultRoutePresenter(private val view: RouteView,
                            private val order: OrderFlow,
                            private val currentUser: User,
                            private val registerRouteAvailableService: RegisterRouteAvailableNotificationService,
                            private val stationDataManager: StationDataManager,
                            private val isDeepLink: Boolean,
                            realmStationRepository: RealmStationRepository,
                            realmSearchRouteRepository: RealmSearchRouteRepository,
                            private val eventBus: EventBus = EventBus.getDefault(),
                            private val monthsLimit: Int = RemoteConfig.getInstance().searchMonthsLimit().toInt(),
                            private val searchRouteDataManager: SearchRouteDataManager = SearchRouteDataManager(realmStationRepository, realmSearchRouteRepository),
                            private val routeService: RouteService = RetrofitConfig.getInstance().createService(RouteService::class.java),
                            private val aggregator: Aggregator = Aggregator.getDefault(),
                            private val compositeSubscription: CompositeSubscription = CompositeSubscription()) : RoutePresenter {

    /*
    This field is used since the types of trips (departure and return) have the origin and destination inverted
     */
    private lateinit var origin: Station
    /**
     * Like origin, this is lateinit and only assigned in initialize. Any method that reads it
     * before initialize, or after initialize sent the user back to the main screen, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var destination: Station
    /**
     * This is the day being searched. refreshData replaces it, and it is the center of the
     * five-day strip in showDateFilter.
     */
    private lateinit var date: LocalDate
    /**
     * This is true on the outbound leg and false on the return leg. It picks which order field
     * gets the selected route, which analytics events and date keys are used, and whether an empty
     * result tries alternative routes.
     */
    private var departure = false
    /**
     * This mirrors the favorite button. After every search it is reset from storage in
     * setIfRouteIsFavorite, and onSelectFavoriteButton toggles it.
     */
    private var isRouteFavorite: Boolean = false

    /**
     * This stays null until addOnboardingView is called, and the onboarding methods below do
     * nothing while it is null.
     */
    private var onBoardingContract: OnBoardingContract? = null

    /**
     * This holds the unfiltered current-day partner routes, so updateFilter can reapply a new
     * filter without a new request. Every other result case sets it to null.
     */
    private var availableRoutes: List<Route>? = null
    /**
     * This starts as a default RouteFilter and is replaced by updateFilter.
     */
    private var routeFilter: RouteFilter = RouteFilter()

    /**
     * A round trip, meaning not one-way, also needs a return date. A one-way order only needs a
     * valid query.
     */
    private val shouldBackToSearch: Boolean
        get() = order == null ||
                order.query == null ||
                !order.query.isValid ||
                !order.isOneWay && order.query.returnDate == null

    /**
     * Sets up the leg once from the order, then loads. When the query is unusable it only calls
     * backToMain, which leaves the lateinit fields unset.
     */
    override fun initialize() {
        if (shouldBackToSearch) {
            view.backToMain()
        } else {
            val query = order.query

            // On the return leg the stations come from the chosen outbound route, swapped. For
            // example, an outbound route A to B gives a return search from B to A on the query's
            // returnDate. This requires order.routeGo to be set already.
            if (order.isTravelGo) {
                departure = true
                origin = query.origin
                destination = query.destination
                date = query.departureDate
            } else {
                origin = order.routeGo.destination
                destination = order.routeGo.origin
                date = query.returnDate
                departure = false
            }

            refreshRouteDetails()
        }
    }

    /**
     * This is the common reload path for initialize, date changes and alternative-route picks. The
     * date strip is redrawn first, and then either the deep-link station lookup runs or the search
     * starts directly.
     */
    private fun refreshRouteDetails() {
        showDateFilter(monthsLimit)

        if (isDeepLink) {
            replaceStationDetails()
        } else {
            findRouteDetails()
        }
    }

    /**
     * Looks up both station ids and expects exactly two stations back. Any other count, or an
     * error, shows the not-found view and no search is made.
     */
    private fun replaceStationDetails() {
        compositeSubscription.add(stationDataManager.getInitialStationsFilteredByIds(origin.id, destination.id)
                .subscribe({ stations ->
                    if (stations.size != 2) {
                        view.showRoutesNotFound()
                    } else {
                        // Matching is by id, so the order the stations come back in does not
                        // matter. Each match replaces both the presenter field and the station
                        // stored in order.query, so later requests and the preferences event see
                        // the looked-up station.
                        for (station in stations) {
                            if (station.id == origin.id) {
                                origin = station
                                order.query.origin = origin
                            } else if (station.id == destination.id) {
                                destination = station
                                order.query.destination = destination
                            }
                        }

                        // The preferences event is posted before the search, with the query that
                        // now holds the replaced stations.
                        postToUpdateSearchPreferences(order.query)

                        findRouteDetails()
                    }
                }) { view.showRoutesNotFound() })
    }

    private fun findRouteDetails() {
        showStations()
        showRoutes()
    }

    override fun refreshData(dateSelected: LocalDate) {
        refreshData(dateSelected, 0)
    }

    /**
     * difference is only used for analytics. Zero logs a plain refresh, and any other value logs a
     * date change carrying that difference.
     */
    override fun refreshData(dateSelected: LocalDate, difference: Int) {
        date = dateSelected

        // The favorite button is hidden while the new date loads. setIfRouteIsFavorite sets its
        // state again once the request terminates.
        view.setFavoriteButtonVisibility(false)
        logRefreshDate(difference)
        refreshRouteDetails()
        // This runs right after the search is started, not after results arrive, because
        // showRoutes is asynchronous.
        updateLastSelectedRoute()
    }

    /**
     * Before any navigation the selected route is stored as routeGo or routeBack, depending on the
     * leg. Connection is checked before stopover, so a route that reports both goes to the
     * connection screen. Otherwise the seat choice opens.
     */
    override fun onSelected(position: Int, route: Route, isFromInformation: Boolean) {
        logRouteSelected(position, route)

        if (route.hasFreeSeats()) {
            if (departure) {
                order.routeGo = route
            } else {
                order.routeBack = route
            }

            if (route.isConnection) {
                view.goToConnectionInformation(order)
            } else if (route.isStopover) {
                view.goToStopoverInformation(order)
            } else {
                view.goToChooseSeats(order)
            }
        } else {
            view.showNoSeatsAvailableMessage()
        }
    }

    /**
     * A user who is identified and logged in is registered at once with their email. Anyone else
     * gets the email dialog, prefilled with the stored email, or an empty string when there is
     * none.
     */
    override fun clickNotifyMe() {
        logNotifyMeRouteAvailable()

        if (currentUser.isIdentifiedLoggedIn) {
            registerNotifyMeAvailableRouteWithEmailEnabled()
        } else {
            val email = currentUser.email
            view.showGetEmailDialog(if (email == null) "" else email)
        }
    }

    override fun addOnboardingView(onBoardingContract: OnBoardingContract): OnBoardingContract {
        this.onBoardingContract = onBoardingContract
        return onBoardingContract
    }

    override fun postToUpdateSearchPreferences(searchQuery: SearchQuery) {
        eventBus.post(UpdateSearchPreferencesEvent(searchQuery))
    }

    override fun getRouteFilter(): RouteFilter {
        return routeFilter
    }

    /**
     * Empty views are cleared before the filtered list is shown again. If the new filter matches
     * nothing, showOnlineRoutesFiltered puts up the empty-filter view again.
     */
    override fun updateFilter(routeFilter: RouteFilter) {
        logFilter(routeFilter)
        view.dismissEmptyViews()
        this.routeFilter = routeFilter
        showOnlineRoutesFiltered(availableRoutes)
    }

    /**
     * Only the presenter's stations change, not order.query. The search is repeated for the
     * alternative pair on the same date.
     */
    override fun onAlternativeRouteSelected(alternativeRoute: AlternativeRoute) {
        origin = alternativeRoute.origin
        destination = alternativeRoute.destination

        refreshRouteDetails()
    }

    /**
     * The flag is flipped first, so updateFavoriteRoute and the button both see the new state.
     */
    override fun onSelectFavoriteButton() {
        isRouteFavorite = !isRouteFavorite
        updateFavoriteRoute()
        view.showFavoriteButton(isRouteFavorite)
    }

    /**
     * Adding builds the entry from the leg on screen: its stations and date, with the search's
     * return date on the departure leg only.
     * Removing looks it up by the current origin, destination and date. If nothing is found, null
     * is logged and passed to the delete.
     */
    private fun updateFavoriteRoute() {
        if (isRouteFavorite) {
            val searchRoute = SearchQuery(origin, destination, date, if (departure) order.query.returnDate else null).toSearchRoute(Date())
            searchRoute.isFavorite = true

            logFavoriteRouteAdded(searchRoute.departureDate)

            searchRouteDataManager.saveFavoriteSearchRoute(searchRoute)

        } else {
            // This uses the same station and date lookup as setIfRouteIsFavorite, so the entry
            // that marked the button as favorite is the one passed to the delete.
            val searchRoute = searchRouteDataManager.findSearchRouteByStationsAndDate(origin.id, destination.id, date)

            logFavoriteRouteRemoved(searchRoute?.departureDate)

            searchRouteDataManager.deleteFavoriteSearchRoute(searchRoute)
        }
    }

    private fun logFavoriteRouteAdded(routeDate: LocalDate?) {
        logFavoriteRoute(Aggregator.EVENT.FAVORITE_ROUTE_ADDED, routeDate)
    }

    private fun logFavoriteRouteRemoved(routeDate: LocalDate?) {
        logFavoriteRoute(Aggregator.EVENT.FAVORITE_ROUTE_REMOVED, routeDate)
    }

    /**
     * The date is always sent under DATE_GO, even on the return leg, unlike the result events that
     * switch to DATE_BACK.
     */
    private fun logFavoriteRoute(event: Aggregator.EVENT, routeDate: LocalDate?) {
        aggregator.log(Aggregator.GROUP.SEARCH, event, Properties()
                .add(Aggregator.PROPERTY.ORIGIN_ID, origin.id)
                .add(Aggregator.PROPERTY.ORIGIN_LABEL, origin.label)
                .add(Aggregator.PROPERTY.ORIGIN_STATE, origin.stateCode)
                .add(Aggregator.PROPERTY.DESTINATION_ID, destination.id)
                .add(Aggregator.PROPERTY.DESTINATION_LABEL, destination.label)
                .add(Aggregator.PROPERTY.DESTINATION_STATE, destination.stateCode)
                .add(Aggregator.PROPERTY.DATE_GO, routeDate)
        )
    }

    /**
     * SORT_TYPE takes the name of the filter's routeSort, which must be non-null here.
     */
    private fun logFilter(routeFilter: RouteFilter) {
        aggregator.log(Aggregator.GROUP.SEARCH_RESULTS, Aggregator.EVENT.SEARCH_FILTER,
                Properties()
                        .add(Aggregator.PROPERTY.BEGIN_HOUR, routeFilter.beginHour)
                        .add(Aggregator.PROPERTY.END_HOUR, routeFilter.endHour)
                        .add(Aggregator.PROPERTY.SORT_TYPE, routeFilter.routeSort!!.name))
    }

    override fun registerNotifyMeAvailableRouteWithEmailEnabled() {
        val request = NotifyMeRouteAvailableRequest.createWithEmailEnabled(order, currentUser.email)

        registerRouteAvailableService.registerUserToReceiveRouteAvailableNotification(request)
    }

    /**
     * This is called without user action whenever a search ends in an offline, unavailable or
     * empty case. It uses the hidden registration with a request that has email disabled.
     */
    private fun registerNotifyMeAvailableRouteWithEmailDisabled() {
        val request = NotifyMeRouteAvailableRequest.createWithEmailDisabled(order)

        registerRouteAvailableService.registerHidden(request)
    }

    override fun isDeparture(): Boolean {
        return departure
    }

    /**
     * After unsubscribe the CompositeSubscription stays unsubscribed, so any subscription added
     * later is ended at once.
     */
    override fun destroy() {
        compositeSubscription.unsubscribe()
    }

    private fun showStations() {
        view.showStations(origin, destination)
    }

    /**
     * Shows five days centered on the current date, and only the center one is selected. For
     * example, a date of the 10th gives the 8th, 9th, 10th, 11th and 12th, each carrying the same
     * monthsLimit.
     */
    private fun showDateFilter(monthsLimit: Int) {
        view.showDateFilter(SelectableDate(date.minusDays(2), false, monthsLimit),
                SelectableDate(date.minusDays(1), false, monthsLimit),
                SelectableDate(date, true, monthsLimit),
                SelectableDate(date.plusDays(1), false, monthsLimit),
                SelectableDate(date.plusDays(2), false, monthsLimit))
    }

    private fun showRoutes() {
        logResultsRequest()

        val requestObservable = routeService.searchTravelsByOriginDestinationAndDate(origin.id, destination.id, date.toDate())

        // clear, unlike unsubscribe, ends the earlier subscriptions, such as a previous date's
        // search, but keeps the composite usable for the new one. That way a slower old response
        // cannot overwrite the new results.
        compositeSubscription.clear()
        // The response list is flattened, routes failing isValidVehicle are dropped, and the rest
        // are collected back into one list for RouteFlowManager.
        compositeSubscription.add(requestObservable
                .lift(NetworkStatus.onNetworkUnavailable { view.showUnavailableNetworkMessage() }).flatMap { Observable.from(it!!) }
                .filter { it.isValidVehicle }
                .toList()
                .doOnSubscribe { view.showLoading() }
                .doAfterTerminate {
                    view.dismissLoading()
                    setIfRouteIsFavorite()
                }
                .subscribe({ routes ->
                    val flowManager = RouteFlowManager(routes!!)

                    view.dismissEmptyViews()

                    // Cases are checked in order and the first match wins. Current-day partner
                    // routes are the only case that keeps the filter UI and stores
                    // availableRoutes. The other-day case shows only the first route in the list.
                    if (flowManager.hasPartnerAvailableCurrentDay()) {
                        view.showCreateFilter()
                        showOnlineRoutesFiltered(flowManager.getFilter(TravelResponseType.PARTNER_AVAILABLE_CURRENTDAY))
                    } else if (flowManager.hasPartnerAvailableOtherDay()) {
                        logRouteResultDisplay(routes, RouteType.OTHERDAY, null)
                        view.showRouteOtherDay(routes[0])
                        view.dismissCreateFilter()
                        availableRoutes = null
                    } else if (flowManager.hasPartnerUnavailable()) {
                        logRouteResultDisplay(routes, RouteType.PARTNER_UNAVAILABLE, null)
                        view.showPartnerUnavailableRoutes(flowManager.getFilter(TravelResponseType.PARTNER_UNAVAILABLE))
                        view.dismissCreateFilter()
                        availableRoutes = null
                    } else if (flowManager.hasNotPartner()) {
                        registerNotifyMeAvailableRouteWithEmailDisabled()
                        logRouteResultDisplay(routes, RouteType.OFFLINE, null)
                        view.showOfflineRoutes(flowManager.getFilter(TravelResponseType.NOTPARTNER))
                        view.dismissCreateFilter()
                        availableRoutes = null
                    } else if (flowManager.hasPartnerUnavailableOtherDay()) {
                        registerNotifyMeAvailableRouteWithEmailDisabled()
                        logRouteResultDisplay(routes, RouteType.OFFLINE, null)
                        view.showOfflineRoutes(flowManager.getFilter(TravelResponseType.PARTNER_UNAVAILABLE_OTHERDAY))
                        view.dismissCreateFilter()
                        availableRoutes = null
                    } else if (flowManager.hasNotPartnerOtherDay()) {
                        registerNotifyMeAvailableRouteWithEmailDisabled()
                        logRouteResultDisplay(routes, RouteType.OFFLINE, null)
                        view.showOfflineRoutes(flowManager.getFilter(TravelResponseType.NOTPARTNER_OTHERDAY))
                        view.dismissCreateFilter()
                        availableRoutes = null
                    } else {
                        // When no case matches, the outbound leg asks for alternative routes. The
                        // return leg goes straight to the not-found view.
                        if (departure) {
                            requestAlternativeRoutes()
                        } else {
                            showUnavailableRoutes(false)
                        }
                    }
                }) { error ->
                    RequestErrorManager.manageError(this.javaClass.simpleName, error) {
                        view.dismissCreateFilter()
                        view.dismissEmptyViews()
                        view.dismissLoading()
                        availableRoutes = null
                        view.showTryAgainMessage()
                    }
                })
    }

    /**
     * This subscription is added without clearing, so it runs alongside whatever the composite
     * already holds. LoadingViewTransformer handles the loading view for it.
     */
    private fun requestAlternativeRoutes() {
        val alternativeRoutesObservable = routeService.getAlternativeRoutes(origin.id, destination.id)

        compositeSubscription.add(
                alternativeRoutesObservable.compose(LoadingViewTransformer.apply(view))
                        .subscribe({ response ->
                            if (response.isSuccessful && response.body() != null && !response.body()!!.isEmpty()) {
                                logRouteResultDisplay(ArrayList(), null, response.body()!!.size)
                                view.dismissCreateFilter()
                                availableRoutes = null
                                view.showAlternativeRoutes(response.body())
                            } else {
                                // Passing true means the not-found event records zero suggestions.
                                // A return-leg empty result passes false, and that event has no
                                // suggestion property at all.
                                showUnavailableRoutes(true)
                            }
                        }) { error ->
                            view.dismissCreateFilter()
                            view.dismissEmptyViews()
                            view.dismissLoading()
                            availableRoutes = null
                            view.showTryAgainMessage()
                        }
        )
    }

    private fun showUnavailableRoutes(hasEmptyAlternativeRoutes: Boolean) {
        registerNotifyMeAvailableRouteWithEmailDisabled()
        logRouteResultDisplay(ArrayList(), null, if (hasEmptyAlternativeRoutes) 0 else null)
        view.showRoutesNotFound()
        view.dismissLoading()
        view.dismissCreateFilter()
        availableRoutes = null
    }

    /**
     * The unfiltered list is stored before filtering, so a later filter change can start again
     * from it.
     */
    private fun showOnlineRoutesFiltered(availableRoutes: List<Route>?) {
        this.availableRoutes = availableRoutes
        val routes = routeFilter.executeFilter(this.availableRoutes)
        logRouteResultDisplay(routes, RouteType.ONLINE, null)
        view.showOnlineRoutes(routes)

        if (routes.isEmpty()) {
            // The action for the empty filter result shows the filter control and resets to a
            // default RouteFilter. This goes back through updateFilter, so that reset is logged
            // too.
            view.showEmptyFilterResult {
                view.showCreateFilter()
                updateFilter(RouteFilter())
            }
        }
    }

    /**
     * A null or empty list, or a null type, logs the leg's empty-result event, with the suggestion
     * count only when one is given. Otherwise the display event carries min and max price, the
     * distinct amenities, the result count, the distinct companies and the type. For example,
     * prices 50 and 80 log MIN_PRICE 50 and MAX_PRICE 80.
     */
    private fun logRouteResultDisplay(routes: List<Route>?, type: RouteType?, numberOfAlternativeRoutes: Int?) {
        if (routes == null || routes.isEmpty() || type == null) {
            val searchEvent = if (departure) Aggregator.EVENT.DEPARTURE_RESULT_EMPTY else Aggregator.EVENT.RETURN_RESULT_EMPTY
            var properties = getCommonSearchProperties(origin, destination, date, departure)

            if (numberOfAlternativeRoutes != null) {
                properties = properties.add(Aggregator.PROPERTY.SUGGESTION_ROUTE_RESULTS,
                        numberOfAlternativeRoutes)
            }

            aggregator.log(Aggregator.GROUP.SEARCH_RESULTS, searchEvent, properties)
        } else {
            // An exception while building or logging the display event is caught here, so it does
            // not reach the Rx subscriber.
            try {
                val searchEvent = if(departure)
                    Aggregator.EVENT.DEPARTURE_RESULT_DISPLAY
                    else Aggregator.EVENT.RETURN_RESULT_DISPLAY

                aggregator.log(Aggregator.GROUP.SEARCH_RESULTS, searchEvent, getCommonSearchProperties(origin, destination, date, departure)
                        .add(Aggregator.PROPERTY.MIN_PRICE, routes.map { it.price }.minOrNull())
                        .add(Aggregator.PROPERTY.MAX_PRICE, routes.map { it.price }.maxOrNull())
                        .add(Aggregator.PROPERTY.AMENITIES, routes
                                .filter { it.amenities != null }
                                .map { it.amenities }
                                .distinct())
                        .add(Aggregator.PROPERTY.SEARCH_RESULTS, routes.size)
                        .add(Aggregator.PROPERTY.COMPANIES, routes.map { it.companyKey.toString() }
                                .distinct())
                        .add(Aggregator.PROPERTY.TYPE, type.name))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * position is zero-based, so one is added to it. The first item in the list is logged as
     * search position 1. The stations and date come from the selected route rather than the
     * presenter fields.
     */
    private fun logRouteSelected(position: Int, route: Route) {
        val searchEvent = if (departure) Aggregator.EVENT.DEPARTURE_TRAVEL_SELECT else Aggregator.EVENT.RETURN_TRAVEL_SELECT

        aggregator.log(Aggregator.GROUP.SEARCH_RESULTS, searchEvent,
                getCommonSearchProperties(route.origin, route.destination, route.departureDate, departure)
                        .add(Aggregator.PROPERTY.PRICE, route.price)
                        .add(Aggregator.PROPERTY.COMPANY, route.companyKey)
                        .add(Aggregator.PROPERTY.TYPE, route.routeType)
                        .add(Aggregator.PROPERTY.CLASS, route.travelClass)
                        .add(Aggregator.PROPERTY.FREE_SEATS, route.freeSeats)
                        .add(Aggregator.PROPERTY.AMENITIES, route.amenities?.toTypedArray() ?: emptyArray<String>())
                        .add(Aggregator.PROPERTY.SEARCH_POSITION, position + 1))
    }

    /**
     * Both search dates from the order's query are logged, whichever leg is on screen.
     */
    private fun logNotifyMeRouteAvailable() {
        val properties = getOriginAndDestinationProperties(origin, destination)
                .add(Aggregator.PROPERTY.DATE_GO, order.query.departureDate)
                .add(Aggregator.PROPERTY.DATE_BACK, order.query.returnDate)

        aggregator.log(Aggregator.GROUP.SEARCH_RESULTS, Aggregator.EVENT.NOTIFY_ROUTE_AVAILABLE, properties)
    }

    /**
     * The date key follows the leg: DATE_GO on the outbound leg and DATE_BACK on the return leg.
     * date is typed Any? so both the presenter's LocalDate and a route's departureDate fit.
     */
    private fun getCommonSearchProperties(origin: Station, destination: Station, date: Any?, departure: Boolean): Properties {
        val property = if (departure) Aggregator.PROPERTY.DATE_GO else Aggregator.PROPERTY.DATE_BACK

        return getOriginAndDestinationProperties(origin, destination).add(property, date)
    }

    private fun getOriginAndDestinationProperties(origin: Station, destination: Station): Properties {
        return Properties()
                .add(Aggregator.PROPERTY.ORIGIN_NAME, origin.name)
                .add(Aggregator.PROPERTY.ORIGIN_LABEL, origin.label)
                .add(Aggregator.PROPERTY.ORIGIN_STATE, origin.stateCode)
                .add(Aggregator.PROPERTY.ORIGIN_ID, origin.id)
                .add(Aggregator.PROPERTY.DESTINATION_NAME, destination.name)
                .add(Aggregator.PROPERTY.DESTINATION_LABEL, destination.label)
                .add(Aggregator.PROPERTY.DESTINATION_STATE, destination.stateCode)
                .add(Aggregator.PROPERTY.DESTINATION_ID, destination.id)
    }

    /**
     * On the return leg the ids are passed swapped. For example, a return search from B to A
     * updates the stored A to B entry's return date, matching how initialize inverted the
     * stations.
     */
    private fun updateLastSelectedRoute() {
        val originId = origin.id
        val destinationId = destination.id

        if (departure) {
            searchRouteDataManager.updateDepartureDate(originId, destinationId, date)
        } else {
            searchRouteDataManager.updateReturnDate(destinationId, originId, date)
        }
    }

    /**
     * A missing entry counts as not favorite. The result sets both the flag and the button.
     */
    private fun setIfRouteIsFavorite() {
        val searchRoute = searchRouteDataManager.findSearchRouteByStationsAndDate(origin.id, destination.id, date)

        isRouteFavorite = searchRoute?.isFavorite ?: false

        view.showFavoriteButton(isRouteFavorite)
    }

    /**
     * This builds the same origin, destination and leg date properties as
     * getCommonSearchProperties, logged under the leg's request event.
     */
    private fun logResultsRequest() {
        val searchEvent = if (departure) Aggregator.EVENT.DEPARTURE_RESULT_REQUEST else Aggregator.EVENT.RETURN_RESULT_REQUEST
        val dateProperty = if (departure) Aggregator.PROPERTY.DATE_GO else Aggregator.PROPERTY.DATE_BACK

        aggregator.log(Aggregator.GROUP.SEARCH_RESULTS, searchEvent,
                Properties()
                        .add(Aggregator.PROPERTY.ORIGIN_NAME, origin.name)
                        .add(Aggregator.PROPERTY.ORIGIN_LABEL, origin.label)
                        .add(Aggregator.PROPERTY.ORIGIN_STATE, origin.stateCode)
                        .add(Aggregator.PROPERTY.ORIGIN_ID, origin.id)
                        .add(Aggregator.PROPERTY.DESTINATION_NAME, destination.name)
                        .add(Aggregator.PROPERTY.DESTINATION_LABEL, destination.label)
                        .add(Aggregator.PROPERTY.DESTINATION_STATE, destination.stateCode)
                        .add(Aggregator.PROPERTY.DESTINATION_ID, destination.id)
                        .add(dateProperty, date))
    }

    private fun logRefreshDate(difference: Int) {
        if (difference == 0)
            aggregator.log(Aggregator.GROUP.SEARCH_RESULTS, Aggregator.EVENT.REFRESH_RESULTS)
        else
            aggregator.log(Aggregator.GROUP.SEARCH_RESULTS, Aggregator.EVENT.CHANGE_DATE, Properties()
                    .add(Aggregator.PROPERTY.DATE_DIFFERENCE, difference))
    }

    /**
     * This shows onboarding only when a contract is attached and it is not already showing.
     */
    override fun showOnboarding() {
        if (onBoardingContract != null && !isOnboardingShowing) {
            onBoardingContract!!.showOnboarding()
        }
    }

    /**
     * This dismisses onboarding only when a contract is attached and it is currently showing.
     */
    override fun dismissOnboarding() {
        if (onBoardingContract != null && isOnboardingShowing) {
            onBoardingContract!!.dismissOnboarding()
        }
    }

    /**
     * This reports false whenever no onboarding contract has been added.
     */
    override val isOnboardingShowing: Boolean
        get() = onBoardingContract?.isOnboardingShowing ?: false
}
