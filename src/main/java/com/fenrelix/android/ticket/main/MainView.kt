/*
 * Lets fragments hosted by the home screen switch its tab, show its alerts, and open login,
 * notifications or route results.
 */
package com.fenrelix.android.ticket.main

import com.fenrelix.android.shared.ui.SearchQuery

/**
 * The home screen with its tabs.
 */
interface MainView {
    fun changeToSearchFragment()
    fun showNetworkUnavailableMessage()
    fun showCovid19AlertMessage(moreInfoUrl: String)
    fun setMyTravelsErrorVisibility(value: Boolean)
    fun navigateToRouteResults(query: SearchQuery)
    fun navigateToLogin()
    fun navigateNotifications()
    fun showAppUpgradeMessage(updateVersionName: String, moreInfoUrl: String)
}
