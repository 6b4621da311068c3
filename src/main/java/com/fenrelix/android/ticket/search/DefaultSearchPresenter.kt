/*
 * Drives a ticket search screen by keeping the search in progress (origin, destination, departure
 * and return dates) in SearchSharedPreferences and telling the view what to show, enable or clear.
 * Most methods reread the stored query instead of caching it, so a write made by one method is
 * seen by the next. initialize runs its checks in a fixed order: stale dates are dropped first,
 * then the search and return-date controls are set from what remains, a buy-back search may start,
 * and the rewards request is sent. Recent routes go through SearchRouteDataManager, and route
 * selections and reward errors are logged to Aggregator.
 */
package com.fenrelix.android.ticket.search

import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Aggregator.EVENT
import com.fenrelix.android.analytics.Aggregator.GROUP
import com.fenrelix.android.analytics.Aggregator.PROPERTY
import com.fenrelix.android.analytics.Properties
import com.fenrelix.android.authentication.User
import com.fenrelix.android.rewards.RewardsService
import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.ui.SearchQuery
import com.fenrelix.android.shared.ui.SearchSharedPreferences
import java.util.Date
import org.joda.time.LocalDate

class DefaultSearchPresenter(
    private val view: SearchContract.View,
    private val searchSharedPreferences: SearchSharedPreferences,
    private val aggregator: Aggregator,
    private val searchDataManager: SearchRouteDataManager,
    private val buyBackTrip: Boolean,
    private val user: User,
    private val rewardsService: RewardsService) : SearchContract.Presenter {

  override fun initialize() {
    showFilters()
    tryEnableSearch()
    tryEnableReturnDate()
    tryToBuyBack()
    tryToEnableClearReturnDate()
    verifyShowRewardsMessage(user)
  }

  override fun showFilters() {
    // If either date fails its check, both dates are cleared together, so a return date is never
    // kept without its departure date.
    if (!searchSharedPreferences.getSearchQuery().isDepartureDateValid()
        || !searchSharedPreferences.getSearchQuery().isReturnDateValid()) {
      searchSharedPreferences.clearDepartureDate()
      searchSharedPreferences.clearReturnDate()
    }
    view.showFilter(searchSharedPreferences.getSearchQuery())
  }

  override fun showTravels(lastSelected: Date) {
    val searchQuery = searchSharedPreferences.getSearchQuery()
    // Only station ids are compared; the route is saved as recent and results are opened only when
    // they differ.
    if (searchQuery.origin.id != searchQuery.destination.id) {

      // The route is built with the date the user last picked and is stored before the view opens
      // the results.
      var searchRouteModel = searchQuery.toSearchRoute(lastSelected)
      searchRouteModel.isRecent = true
      registerRecentSearchRoute(searchRouteModel)
      view.showTravels(searchQuery)
    } else {
      view.showSameOriginAndDestinationError()
    }
  }

  override fun tryEnableSearch() {
    if (searchSharedPreferences.getSearchQuery().isValid()) {
      view.enableSearch()
    } else {
      view.disableSearch()
    }
  }

  override fun tryEnableReturnDate() {
    if (searchSharedPreferences.getSearchQuery().departureDate != null) {
      view.enableReturnDateOption()
    } else {
      view.disableReturnDateOption()
    }
  }

  override fun saveDepartureDate(departureDate: LocalDate) {
    searchSharedPreferences.saveDepartureDate(departureDate)
    // A stored return date earlier than the new departure is removed. For example, departure on
    // the 10th and return on the 8th clears the return, while equal dates are kept because
    // isBefore is strict.
    tryCleanReturnDate(departureDate)
  }

  private fun tryCleanReturnDate(departure: LocalDate) {
    val returnDate = searchSharedPreferences.getSearchQuery().returnDate
    if (returnDate != null && returnDate.isBefore(departure)) {
      removeReturnDate()
    }
  }

  override fun saveReturnDate(returnDate: LocalDate) {
    searchSharedPreferences.saveReturnDate(returnDate)
  }

  override fun showReturnDate() {
    view.goToReturnDate(searchSharedPreferences.getSearchQuery().departureDate)
  }

  override fun removeDepartureDate() {
    searchSharedPreferences.clearDepartureDate()
    view.clearDepartureDate()
    // Search is disabled here directly rather than through tryEnableSearch.
    view.disableSearch()
  }

  override fun removeReturnDate() {
    searchSharedPreferences.clearReturnDate()
    view.clearReturnDate()
    view.disableClearReturnDate()
  }

  override fun saveOrigin(origin: Station) {
    searchSharedPreferences.saveOrigin(origin)
  }

  override fun saveDestination(destination: Station) {
    searchSharedPreferences.saveDestination(destination)
  }

  override fun updateFilter() {
    view.showFilter(searchSharedPreferences.getSearchQuery())
  }

  override fun registerRecentSearchRoute(searchRoute: SearchRoute) {
    searchDataManager.saveRecentSearchRoute(searchRoute)
  }

  /**
   * Both stations are looked up by id. If either is not found, or the route has no departure date,
   * nothing is logged or shown.
   */
  override fun selectSearchRoute(searchRoute: SearchRoute) {
    val origin = searchDataManager.searchStation(searchRoute.originId)
    val destination = searchDataManager.searchStation(searchRoute.destinationId)
    val departureDate = searchRoute.departureDate
    val today = LocalDate.now()
    if (origin != null && destination != null && departureDate != null) {
      logRecentRouteSelected(origin, destination, searchRoute)
      // A past departure opens the date picker with no preset date, while today or a later date is
      // preselected.
      if (departureDate.isBefore(today)) {
        view.goToDepartureDate()
      } else {
        view.goToDepartureDate(departureDate)
      }
      updateFilter()
    }

  }

  override fun updateSearchDataWithSearchRoute(searchRoute: SearchRoute) {
    val origin = searchDataManager.searchStation(searchRoute.originId)
    val destination = searchDataManager.searchStation(searchRoute.destinationId)
    val departureDate = searchRoute.departureDate

    if (origin != null && destination != null && departureDate != null) {
      saveOrigin(origin)
      saveDestination(destination)
      // The route's dates are not copied: both stored dates are cleared, and the route's departure
      // date only gates the update.
      removeDepartureDate()
      removeReturnDate()
    }
  }

  private fun logRecentRouteSelected(origin: Station, destination: Station, searchRoute: SearchRoute) {
    aggregator.log(GROUP.SEARCH, EVENT.RECENT_ROUTE_SELECTED,
        Properties().add(PROPERTY.ORIGIN_ID, origin.id)
            .add(PROPERTY.ORIGIN_LABEL, origin.label)
            .add(PROPERTY.ORIGIN_STATE, origin.stateCode)
            .add(PROPERTY.DESTINATION_ID, destination.id)
            .add(PROPERTY.DESTINATION_LABEL, destination.label)
            .add(PROPERTY.DESTINATION_STATE, destination.stateCode)
            .add(PROPERTY.DATE_GO, searchRoute.departureDate)
            .add(PROPERTY.DATE_BACK, searchRoute.returnDate))
  }

  /**
   * Acts only when departure, origin and destination are all present. Departure is saved first, so
   * tryCleanReturnDate checks the old return date before the new one is saved or removed.
   */
  override fun updateSearchPreferences(searchQuery: SearchQuery) {
    if (searchQuery.departureDate != null
        && searchQuery.origin != null
        && searchQuery.destination != null) {

      saveDepartureDate(searchQuery.departureDate)
      saveOrigin(searchQuery.origin)
      saveDestination(searchQuery.destination)

      if (searchQuery.returnDate != null) {
        saveReturnDate(searchQuery.returnDate)
      } else {
        removeReturnDate()
      }
      view.enableReturnDateOption()
      updateFilter()
      tryEnableSearch()
    }
  }

  override fun changeOriginDestination() {

    if (searchSharedPreferences.getSearchQuery() != null) {
      if (searchSharedPreferences.getSearchQuery().origin != null
          || searchSharedPreferences.getSearchQuery().destination != null) {
        // Runs when at least one station is set, so the missing side may be null and is passed to
        // the save call as it is.
        val tempOrigin = searchSharedPreferences.getSearchQuery().origin
        val tempDestination = searchSharedPreferences.getSearchQuery().destination
        searchSharedPreferences.saveOrigin(tempDestination)
        searchSharedPreferences.saveDestination(tempOrigin)
        view.changeOriginDestinationAnimation()
        updateFilter()
      }
    }
  }

  override fun tryToBuyBack() {
    val searchQuery = searchSharedPreferences.getSearchQuery()
    // Builds the reverse trip with no return date. Its departure is the stored return date if
    // there is one, otherwise the day after the stored departure, otherwise today. For example,
    // departure on the 10th with no return gives the 11th.
    if (buyBackTrip && searchQuery != null && searchQuery.origin != null && searchQuery.destination != null) {
      val isReturnDateNeeded = searchQuery.returnDate != null
      var departureDate = if (isReturnDateNeeded) searchQuery.returnDate else LocalDate.now()
      if (!isReturnDateNeeded && searchQuery.departureDate != null) {
        departureDate = searchQuery.departureDate.plusDays(1)
      }
      view.showTravels(SearchQuery(searchQuery.destination,
          searchQuery.origin,
          departureDate, null))
    }
  }

  override fun verifyShowRewardsMessage(user: User) {
    // The rewards message is hidden when either the token holder or its token is null, and no
    // request is made.
    if (user.token == null || user.token!!.token == null) {
      view.hideRewardMessage()
    } else {
      // For each reward with status ENABLED, the days until expiry are computed. A message is
      // shown only when that count is exactly 1, 6, 15 or 30, so 7 days shows nothing, and several
      // matching rewards each call showRewardMessage.
      rewardsService.getRewards(user.token!!.token!!)
        .subscribe({ response ->
          response.body()!!.filter { it.status == TARGET_REWARD_STATUS }
              .map { it.calculateDaysUntilToExpire() }
              .forEach {
                when (it) {
                  REWARDS_HIGH_URGENCY,
                  REWARDS_MEDIUM_URGENCY,
                  REWARDS_LOW_URGENCY_1,
                  REWARDS_LOW_URGENCY_2 -> view.showRewardMessage(it)
                }
              }
        }, {
          // A failed request is only logged; the view's message state is left unchanged.
          aggregator.log(GROUP.SEARCH, EVENT.REWARDS_ERROR, Properties().add(PROPERTY.TYPE, Aggregator.REWARDS_ERROR_TYPE.API))
        })
    }
  }

  override fun tryToEnableClearReturnDate() {
    if (searchSharedPreferences.getSearchQuery().returnDate != null) {
      view.enableClearReturnDate()
    } else {
      view.disableClearReturnDate()
    }
  }

  override fun onUserAuthenticationEvent(user: User) {
    verifyShowRewardsMessage(user)
  }

  /**
   * Day counts until expiry that trigger the rewards message, and the reward status that is
   * checked.
   */
  companion object {
    const val REWARDS_HIGH_URGENCY = 1
    const val REWARDS_MEDIUM_URGENCY = 6
    const val REWARDS_LOW_URGENCY_1 = 30
    const val REWARDS_LOW_URGENCY_2 = 15
    const val TARGET_REWARD_STATUS = "ENABLED"
  }
}
