package com.fenrelix.android.ticket.station

import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Aggregator.EVENT
import com.fenrelix.android.analytics.Aggregator.GROUP
import com.fenrelix.android.analytics.Aggregator.PROPERTY
import com.fenrelix.android.analytics.Properties
import com.fenrelix.android.shared.PermissionHelper
import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.preferences.PermissionSharedPreferences
import rx.Subscription

/**
 * Loads the stations of the picker, narrows them to the typed text and hands back the chosen one.
 * Asks once for the location, which puts the nearest stations first.
 */
class DefaultStationPresenter(
    private val view: StationView,
    private val dataManager: StationDataManagerContract,
    private val aggregator: Aggregator,
    private val isOrigin: Boolean,
    private val permissionSharedPreferences: PermissionSharedPreferences,
    private val permissionHelper: PermissionHelper
) : StationPresenter {

    private var subscription: Subscription? = null

    override fun configure() {
        if (isOrigin) view.configureOriginView() else view.configureDestinationView()
    }

    override fun initialize() {
        if (!permissionHelper.hasLocationPermission() && permissionSharedPreferences.shouldAskLocationPermission()) {
            view.askForLocationPermission()
        }
        initializeStationsRequest()
    }

    override fun initializeStationsRequest() {
        subscription = dataManager.getStations().subscribe({ stations ->
            view.dismissLoading()
            if (stations.isEmpty()) view.showEmptyList() else view.showStations(stations)
        }, {
            view.dismissLoading()
            view.showTryAgainMessage()
        })
    }

    override fun findStations(text: String) {
        val stations = dataManager.findStations(text)
        if (stations.isEmpty()) {
            view.showEmptyList()
            view.showStationNotFoundMessage()
        } else {
            view.showStations(stations)
        }
    }

    override fun chooseStation(station: Station, position: Int) {
        aggregator.log(GROUP.SEARCH, if (isOrigin) EVENT.ORIGIN_SELECTION else EVENT.DESTINATION_SELECTION,
            Properties().add(PROPERTY.ID, station.id)
                .add(PROPERTY.NAME, station.name)
                .add(PROPERTY.STATE, station.stateCode)
                .add(PROPERTY.POSITION, position))
        view.returnToMain(station)
    }

    override fun shouldNotAskLocationPermissionAgain() {
        permissionSharedPreferences.doNotAskLocationPermissionAgain()
    }

    override fun unsubscribeStationsRequest() {
        subscription?.unsubscribe()
    }
}
