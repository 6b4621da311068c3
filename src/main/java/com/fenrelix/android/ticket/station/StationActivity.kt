/*
 * Lets the user pick a station, either an origin or a destination, by typing into a search field.
 * The debounced, trimmed text goes to a StationPresenter, which answers through the StationView
 * callbacks implemented here. onCreate wires the Realm-backed repository, the network service and
 * the location listener into a StationDataManager, builds the presenter, then sets up the text
 * listener and the list before calling initialize. Results fill the shared stations list shown by
 * the RecyclerView. A tap arrives as a StationChosenEvent over EventBus while the activity is
 * started, and the chosen station goes back to the caller as an activity result.
 */
package com.fenrelix.android.ticket.station

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.location.LocationManager

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.PermissionHelper
import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.helper.DynamicBoxHelper
import com.fenrelix.android.shared.listener.location.MyLocationListener
import com.fenrelix.android.shared.preferences.ApplicationSharedPreferences
import com.fenrelix.android.shared.preferences.PermissionSharedPreferences
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.services.StationService
import com.fenrelix.android.shared.ui.ViewHelper
import com.fenrelix.android.ticket.StationChosenEvent
import com.fenrelix.android.ticket.StationRecycleAdapter
import com.jakewharton.rxbinding.widget.RxTextView

import io.realm.Realm

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_station.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

class StationActivity : BaseActivity(), StationView {

    /**
     * Backing list for the adapter. showStations and showEmptyList change its contents in place
     * because this is the object handed to StationRecycleAdapter.
     */
    private val stations: MutableList<Station> = mutableListOf()

    /**
     * Computed property: each read builds a new MyLocationListener from the system LocationManager
     * and an application-context PermissionHelper. onCreate reads it once.
     */
    private val locationListener: MyLocationListener
        get() {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val permissionHelper = PermissionHelper(this.applicationContext)
            return MyLocationListener(locationManager, permissionHelper)
        }

    private lateinit var presenter: StationPresenter
    private lateinit var dynamicBoxHelper: DynamicBoxHelper
    private lateinit var realm: Realm

    /**
     * Set by configureListener. unsubscribeSubscribers dereferences it with !!, so
     * configureListener must have run before onDestroy.
     */
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_station)
        setUpToolbar()

        dynamicBoxHelper = DynamicBoxHelper(this, stations_list)
        // A missing STATION_DATA extra defaults to true, which selects origin mode. A missing
        // HINT_DATA extra likewise falls back to the origin hint.
        val isOrigin = intent.getBooleanExtra("STATION_DATA", true)
        val hint = intent.getStringExtra("HINT_DATA") ?: getString(R.string.hint_origin_main)
        station_chooser_input_layout.hint = hint
        val permissionHelper = PermissionHelper(this)
        val permissionSharedPreferences = PermissionSharedPreferences.create(this)
        val applicationSharedPreferences = ApplicationSharedPreferences.create(this)
        val stationService = RetrofitConfig.getInstance().createService(StationService::class.java)
        // This Realm instance is held for the activity's whole lifetime and closed in onDestroy.
        realm = Realm.getDefaultInstance()
        val stationRepository = RealmStationRepository(realm)
        // The two Action0 callbacks let the data manager show the loading state or the network
        // message through this activity.
        val stationDataManager = StationDataManager(stationService, stationRepository,
                Action0 { this.showLoading() },
                Action0 { this.showUnavailableNetworkMessage() }, this.locationListener,
                applicationSharedPreferences)

        presenter = DefaultStationPresenter(this, stationDataManager,
                Aggregator.getDefault(), isOrigin, permissionSharedPreferences, permissionHelper)
        presenter.configure()
        configureListener()
        configureRecyclerView(stationDataManager)
        // Runs after configureRecyclerView, because showStations notifies stations_list.adapter,
        // which is only set there.
        presenter.initialize()
    }

    override fun onStart() {
        super.onStart()
        // EventBus delivers to stationChosen only between this register and the unregister in
        // onStop.
        EventBus.getDefault().register(this)
    }

    override fun showStations(stations: List<Station>) {
        this.stations.clear()
        this.stations.addAll(stations)
        stations_list.adapter?.notifyDataSetChanged()
        // After a refill, the list jumps back to the top and focus returns to the search field
        // with the keyboard opened.
        stations_list.scrollToPosition(0)
        station_chooser.requestFocus()
        tryOpenKeyBoard(station_chooser)
    }

    override fun showStationNotFoundMessage() {
        showSnackErrorMessage(stations_list, R.string.station_not_found)
    }

    override fun showTryAgainMessage() {
        station_chooser_input_layout.visibility = View.GONE
        // The search field is hidden while the error box is up. The retry button hides the box,
        // restores the field and sends the stations request again.
        val dynamicBox = dynamicBoxHelper.show(DynamicBoxHelper.Tag.STATIONS_LOAD_ERROR)
        val tryAgainButton = dynamicBox.findViewById<View>(com.fenrelix.android.R.id.dbox__button)
        tryAgainButton.setOnClickListener {
            dynamicBoxHelper.hideAll()
            station_chooser_input_layout.visibility = View.VISIBLE
            presenter.initializeStationsRequest()
        }
    }

    override fun returnToMain(station: Station) {
        val data = Intent()
        data.putExtra(STATION_CHOSEN, station)
        // The caller reads the chosen station from the STATION_CHOSEN extra of a RESULT_OK result.
        setResult(Activity.RESULT_OK, data)
        finish()
        popTransition()
    }

    override fun configureOriginView() {
        setTitle(R.string.origin)
    }

    override fun configureDestinationView() {
        setTitle(R.string.destination)
    }

    override fun showEmptyList() {
        stations.clear()
        stations_list.adapter?.notifyDataSetChanged()
    }

    override fun showUnavailableNetworkMessage() {
        dismissLoading()
        snackNetworkUnavailable(stations_list)
    }

    override fun askForLocationPermission() {
        // Both buttons record that the user was asked, so the answer is kept whichever one is
        // picked. Only Share goes on to request coarse location.
        val dialog = AlertDialog.Builder(this)
                .setView(R.layout.dialog_request_location)
                .setPositiveButton(R.string.share) { _, _ ->
                    presenter.shouldNotAskLocationPermissionAgain()
                    ActivityCompat.requestPermissions(this,
                            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_PERMISSION_CODE)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> presenter.shouldNotAskLocationPermissionAgain() }
                .create()
        ViewHelper.applyTypefaceInAlertButtons(dialog, assets)
        dialog.show()
    }

    override fun showLoading() {
        // showLoading and dismissLoading each set holder_loading and content_view to opposite
        // visibility.
        holder_loading.visibility = View.VISIBLE
        content_view.visibility = View.GONE
    }

    override fun dismissLoading() {
        holder_loading.visibility = View.GONE
        content_view.visibility = View.VISIBLE
    }

    override fun unsubscribeSubscribers() {
        // Releases both the presenter's stations request and the text-change subscription.
        presenter.unsubscribeStationsRequest()
        subscription!!.unsubscribe()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions are released first, then the Realm opened in onCreate is closed.
        unsubscribeSubscribers()
        realm.close()
    }

    @Subscribe
    fun stationChosen(event: StationChosenEvent) {
        // The event carries both the station and its list position to the presenter.
        presenter.chooseStation(event.station, event.position)
    }

    private fun configureRecyclerView(stationDataManagerContract: StationDataManagerContract) {
        with(stations_list) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            // The adapter is built over this.stations, the same list the view callbacks refill.
            adapter = StationRecycleAdapter(stations, stationDataManagerContract,
                    ContextCompat.getColor(context, R.color.color_bs_black_1))
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    private fun configureListener() {
        // textChanges emits the current text on subscribe, and skip(1) drops it so only user edits
        // trigger a search. debounce waits for 400 ms without typing, and observeOn brings the
        // result back to the main thread for the presenter.
        subscription = RxTextView.textChanges(station_chooser)
                .skip(1)
                .debounce(400L, TimeUnit.MILLISECONDS)
                .map { text ->
                    val value = text?.toString() ?: return@map ""
                    // Strips leading and trailing characters up to and including the space
                    var start = 0
                    var end = value.length - 1
                    var startFound = false
                    // Any char with a code at or below a space counts as blank. For "  Lis ",
                    // start moves past two spaces to 2, then end moves from 5 to 4 and stops on
                    // 's', giving subSequence(2, 5) = "Lis".
                    while (start <= end) {
                        // Until the first non-blank is found the loop reads from the front; after
                        // that it reads from the back.
                        val current = value[if (!startFound) start else end]
                        val isBlank = current <= ' '
                        if (!startFound) {
                            if (isBlank) {
                                start++
                            } else {
                                startFound = true
                            }
                        } else {
                            if (!isBlank) break
                            end--
                        }
                    }
                    // Empty or all-blank text leaves start past end, so this yields an empty
                    // string.
                    value.subSequence(start, end + 1).toString()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { text -> presenter.findStations(text!!) }

    }



    companion object {

        /**
         * Result extra key under which returnToMain stores the chosen station.
         */
        const val STATION_CHOSEN = "STATION_CHOSEN"

        /**
         * Request code sent with the coarse-location permission request.
         */
        private const val REQUEST_PERMISSION_CODE = 100
    }


}
