/*
 * Hosts the app's four main tabs (search, tickets, favorite routes, more) in a view pager driven
 * by a bottom navigation bar, and builds a MainPresenter from its collaborators. onCreate first
 * builds the tabs and the ticket error badge, then registers for EventBus events, creates and
 * initializes the presenter, and only then picks the first tab, since picking a tab calls into the
 * presenter. Tab changes go through onTabChanged, which tells the presenter and moves the pager.
 * The MainView callbacks answer the presenter by showing dialogs or a snackbar, toggling the
 * badge, or routing through DeepLinkRouter.
 */
package com.fenrelix.android.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.firebase.messaging.FirebaseMessaging
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.installreferrer.InstallProviderController
import com.fenrelix.android.analytics.installreferrer.InstallReferrerController
import com.fenrelix.android.analytics.installreferrer.InstallReferrerSharedPreferences
import com.fenrelix.android.deeplink.DeepLinkRouter
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.CrashHelper
import com.fenrelix.android.shared.CurrentUserSharedPreferences
import com.fenrelix.android.shared.DefaultViewPagerAdapter
import com.fenrelix.android.shared.FragmentWithTitle
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.config.firebase.MyFirebaseInstanceIdManager
import com.fenrelix.android.shared.config.firebase.RemoteConfig
import com.fenrelix.android.shared.events.RefreshBarCodeDownloadStatusEvent
import com.fenrelix.android.shared.events.UpdateSearchPreferencesEvent
import com.fenrelix.android.shared.listener.location.MyLocationFactory
import com.fenrelix.android.shared.notification.VoucherNotificationBackgroundStarter
import com.fenrelix.android.shared.preferences.ApplicationSharedPreferences
import com.fenrelix.android.shared.services.NotificationService
import com.fenrelix.android.shared.ui.SearchQuery
import com.fenrelix.android.shared.validator.form.EmailValidator
import com.fenrelix.android.ticket.barcode.BarCodeDataManager
import com.fenrelix.android.ticket.historical.main.HistoricalFragment
import com.fenrelix.android.ticket.main.MainPresenter
import com.fenrelix.android.ticket.main.MainView
import com.fenrelix.android.ticket.main.message.CovidDialog
import com.fenrelix.android.ticket.main.message.UpdateDialog
import com.fenrelix.android.ticket.more.MoreOptionsFragment
import com.fenrelix.android.ticket.route.recent.FavoriteRoutesFragment
import com.fenrelix.android.ticket.search.SearchFragment

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainActivity : BaseActivity(), MainView {

    companion object {
        const val ACTION_MAIN = "guiche.intent.action.MAIN"
        const val ACTION_VOUCHER = "guiche.intent.action.VOUCHER"
        const val CHAT_LINK = "CHAT_LINK"
        const val DEEP_LINK = "DEEP_LINK"
        /**
         * These pager indexes must match the order of the addFragment calls in
         * setUpBottomNavigation; TICKET_POSITION is also used as the child index of the ticket
         * item in the bottom menu view.
         */
        private const val SEARCH_POSITION = 0
        private const val TICKET_POSITION = 1
        private const val FAVORITE_POSITION = 2
        private const val MORE_POSITION = 3
    }

    /**
     * Nullable because it is only created in setUpErrorBadge; every use goes through a safe call.
     */
    private var travelsErrorBadge: View? = null

    private lateinit var presenter: MainPresenter
    private lateinit var moreOptionsFragment: MoreOptionsFragment
    private lateinit var searchFragment: SearchFragment
    private lateinit var historicalFragment: HistoricalFragment
    private lateinit var favoriteRoutesFragment: FavoriteRoutesFragment
    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter
    private lateinit var deepLinkRouter: DeepLinkRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState means the base class restores no saved state,
        // so the fragments built below are always new instances.
        super.onCreate(null)
        setContentView(R.layout.activity_main)
        setUpBottomNavigation()
        setUpToolbar()

        // Paired with the unregister in onDestroy; without it the @Subscribe methods below would
        // never receive events.
        EventBus.getDefault().register(this)
        deepLinkRouter = DeepLinkRouter(this)

        val notificationService = RetrofitConfig.getInstance().createService(NotificationService::class.java)

        val myFirebaseInstanceIdManager = MyFirebaseInstanceIdManager(
                firebaseInstanceId = null,
                firebaseMessaging = FirebaseMessaging.getInstance(),
                currentUserStorage = CurrentUserSharedPreferences.create(this),
                notificationService = notificationService,
                emailValidator = EmailValidator()
        )

        val aggregator = Aggregator.getDefault()

        presenter = MainPresenter(
                view = this,
                intent = intent,
                voucherNotificationBackgroundStarter = VoucherNotificationBackgroundStarter(applicationContext),
                firebaseInstanceIdManager = myFirebaseInstanceIdManager,
                locationListener = MyLocationFactory.create(this),
                barCodeDataManager = BarCodeDataManager(applicationContext),
                installReferrerSharedPreferences = InstallReferrerSharedPreferences.getDefault()
                        .init(applicationContext, InstallProviderController()),
                currentUser = CurrentUserSharedPreferences.create(applicationContext),
                aggregator = aggregator,
                installReferrerController = InstallReferrerController(aggregator),
                remoteConfig = RemoteConfig.getInstance(),
                applicationSharedPreferences = ApplicationSharedPreferences.create(this),
                versionName = "4.12.4"
        )
        // Must run before a tab is selected below, because selecting a tab fires onTabChanged,
        // which calls the presenter.
        presenter.initialize()

        // The action is compared ignoring case; an intent whose action equals ACTION_VOUCHER opens
        // the ticket tab (page 1), and any other or missing action opens search (page 0).
        if (intent.action != null && intent.action.equals(ACTION_VOUCHER, true)) {
            bottom_navigation_view.selectedItemId = R.id.action_ticket
        } else {
            bottom_navigation_view.selectedItemId = R.id.action_search
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first returns to the search tab from any other tab; only from search does it fall
        // through to the default behaviour.
        if (bottom_navigation_view.selectedItemId != R.id.action_search) {
            bottom_navigation_view.selectedItemId = R.id.action_search
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returning true with no items added shows an empty options menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onContextMenuClosed(menu: Menu) {
        super.onContextMenuClosed(menu)
        // Forwarded so the favorite routes fragment can react to its context menu closing, which
        // the activity receives.
        favoriteRoutesFragment.onContextMenuClosed(menu)
    }

    private fun setUpBottomNavigation() {
        setUpErrorBadge()

        viewPagerAdapter = DefaultViewPagerAdapter(supportFragmentManager)
        searchFragment = SearchFragment()
        historicalFragment = HistoricalFragment()
        favoriteRoutesFragment = FavoriteRoutesFragment()
        moreOptionsFragment = MoreOptionsFragment()

        // The same Bundle is shared by the search and historical fragments; each flag is false
        // when the intent lacks it.
        if(intent != null) {
            val bundle = Bundle()
            bundle.putBoolean("TRY_TO_REVIEW", intent.getBooleanExtra("TRY_TO_REVIEW", false))
            bundle.putBoolean("BUY_BACK", intent.getBooleanExtra("BUY_BACK", false))
            searchFragment.arguments = bundle
            historicalFragment.arguments = bundle
        }

        viewPagerAdapter.addFragment( FragmentWithTitle(
                searchFragment, getString(R.string.main_activity_search_title)))
        viewPagerAdapter.addFragment( FragmentWithTitle(
                historicalFragment, getString(R.string.main_activity_historical_title)))
        viewPagerAdapter.addFragment( FragmentWithTitle(
                favoriteRoutesFragment, getString(R.string.main_activity_favorite_routes_title)))
        viewPagerAdapter.addFragment( FragmentWithTitle(
                moreOptionsFragment, getString(R.string.main_activity_more_options_title)))

        view_pager.adapter = viewPagerAdapter
        // With four pages, a limit of 4 keeps every tab fragment alive while switching, so none is
        // rebuilt.
        view_pager.offscreenPageLimit = 4
        // The listener's return value comes from onTabChanged; false leaves the tapped item
        // unselected.
        bottom_navigation_view.setOnNavigationItemSelectedListener {
            onTabChanged(it.itemId) }
    }

    /**
     * Setting selectedItemId also fires the navigation listener, so onTabChanged runs for the
     * search item as well.
     */
    override fun changeToSearchFragment() {
        presenter.onSearchTabSelected()

        view_pager.currentItem = SEARCH_POSITION
        bottom_navigation_view.selectedItemId = R.id.action_search
    }

    /**
     * Menu item ids are distinct, so at most one branch matches; a null or unknown id returns
     * false. Example: action_favorite_routes notifies the presenter and moves the pager to page 2.
     */
    private fun onTabChanged(itemId: Int?): Boolean {
        var result = false
        if (itemId != null && itemId == R.id.action_search) {
            presenter.onSearchTabSelected()
            view_pager.currentItem = SEARCH_POSITION
            result = true
        }

        if (itemId != null && itemId == R.id.action_ticket) {
            presenter.onVouchersTabSelected()
            view_pager.currentItem = TICKET_POSITION
            result = true
        }

        if (itemId != null && itemId == R.id.action_favorite_routes) {
            presenter.onRecentRoutesTabSelected()
            view_pager.currentItem = FAVORITE_POSITION
            result = true
        }

        if (itemId != null && itemId == R.id.action_more) {
            presenter.onMoreTabSelected()
            view_pager.currentItem = MORE_POSITION
            result = true
        }

        return result
    }

    private fun setUpErrorBadge() {
        // Inflated with no parent so it can be added to a navigation item view below; it stays
        // hidden until the presenter reports an error.
        travelsErrorBadge = LayoutInflater.from(this).inflate(R.layout.error_badge_view, null)
        travelsErrorBadge?.visibility = View.GONE
        try {
            // Relies on the bottom navigation's first child being its menu view, with item views
            // in menu order. A failed cast is logged instead of crashing, and the badge then stays
            // unattached, so visibility changes have no visible effect.
            val bottomNavigationMenuView = bottom_navigation_view.getChildAt(0) as BottomNavigationMenuView
            val itemView = bottomNavigationMenuView.getChildAt(TICKET_POSITION) as BottomNavigationItemView
            itemView.addView(travelsErrorBadge)
        } catch (e: Exception) {
            CrashHelper.log("Fail to add view error badge in BottomNavigationView", e)
        }
    }

    override fun showNetworkUnavailableMessage(){
        // The snackbar is anchored to the view pager, which is always on screen.
        snackNetworkUnavailable(view_pager)
    }

    /**
     * The dialog is added to the support fragment manager under the tag "covid_dialog".
     */
    override fun showCovid19AlertMessage(moreInfoUrl: String){
        CovidDialog()
                .with(moreInfoUrl)
                .show(supportFragmentManager,"covid_dialog")
    }

    override fun setMyTravelsErrorVisibility(value: Boolean) {
        // Called by the presenter; true shows the badge on the ticket tab, false hides it.
        travelsErrorBadge?.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Navigation away from the tabs goes through the DeepLinkRouter created in onCreate.
     */
    override fun navigateToRouteResults(query: SearchQuery) {
        deepLinkRouter.showSearchRoutes(query)
    }

    override fun navigateToLogin() {
        deepLinkRouter.showProfile()
    }

    override fun navigateNotifications() {
        deepLinkRouter.showNotificationList()
    }

    /**
     * The version name and link are handed to the dialog before it is shown under the tag
     * "update_dialog".
     */
    override fun showAppUpgradeMessage(updateVersionName: String, moreInfoUrl:String){
        val dialog = UpdateDialog()
        dialog.with(updateVersionName, moreInfoUrl)
        dialog.show(supportFragmentManager,"update_dialog")
    }

    /**
     * EventBus subscriber with the default thread mode, so it runs on the thread that posted the
     * event; the presenter does the actual refresh.
     */
    @Subscribe
    fun onRefreshBarCodeDownloadStatusEvent(event: RefreshBarCodeDownloadStatusEvent) {
        presenter.refreshBarCodeDownloadStatus()
    }

    @Subscribe
    fun onUpdateSearchPreferencesEvent(event: UpdateSearchPreferencesEvent) {
        searchFragment.onUpdateSearchPreferencesEvent(event)
    }

}
