/*
 * Pairs the form's View with its Presenter. The presenter's methods take what the user chose:
 * stations, dates, stored SearchRoutes, filters and the signed-in User. The view's methods are
 * commands the presenter gives back, such as enabling and disabling controls, moving to date
 * pickers and showing messages.
 */
package com.fenrelix.android.ticket.search

import com.fenrelix.android.authentication.User
import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.arch.BaseView
import com.fenrelix.android.shared.ui.SearchQuery
import org.joda.time.LocalDate
import java.util.Date

/**
 * The search form: what it shows (View) and what the user does on it (Presenter).
 */
interface SearchContract {

    /**
     * BaseView is typed with this contract's Presenter, so a view of this form is bound to that
     * presenter type.
     */
    interface View : BaseView<Presenter> {
        fun showTravels(query: SearchQuery?)
        fun showFilter(searchQuery: SearchQuery)
        fun enableReturnDateOption()
        fun disableReturnDateOption()
        fun goToReturnDate(date: LocalDate)
        fun goToDepartureDate()
        /**
         * The date is nullable, so a caller may ask for the picker with no date chosen in advance
         * through this overload as well as the other.
         */
        fun goToDepartureDate(initialSelectedDate: LocalDate?)
        fun clearDepartureDate()
        fun clearReturnDate()
        fun enableClearReturnDate()
        fun disableClearReturnDate()
        fun enableSearch()
        fun disableSearch()
        fun changeOriginDestinationAnimation()
        fun showSameOriginAndDestinationError()
        fun showRewardMessage(daysLast: Int)
        fun hideRewardMessage()
    }

    interface Presenter {
        fun initialize()
        fun showFilters()
        /**
         * Takes a java.util.Date, the type SearchRoute keeps for lastSelected, while the save
         * methods take LocalDate days.
         */
        fun showTravels(lastSelected: Date)
        fun tryEnableSearch()
        fun tryEnableReturnDate()
        fun saveDepartureDate(departureDate: LocalDate)
        fun saveReturnDate(returnDate: LocalDate)
        fun showReturnDate()
        fun removeDepartureDate()
        fun removeReturnDate()
        fun saveOrigin(origin: Station)
        fun saveDestination(destination: Station)
        fun updateFilter()
        /**
         * These three take the SearchRoute records kept in Realm for recent and favourite
         * searches.
         */
        fun registerRecentSearchRoute(searchRoute: SearchRoute)
        fun selectSearchRoute(searchRoute: SearchRoute)
        fun updateSearchDataWithSearchRoute(searchRoute: SearchRoute)
        fun updateSearchPreferences(searchQuery: SearchQuery)
        fun changeOriginDestination()
        fun tryToBuyBack()
        fun verifyShowRewardsMessage(user: User)
        fun tryToEnableClearReturnDate()
        fun onUserAuthenticationEvent(user: User)
    }
}
