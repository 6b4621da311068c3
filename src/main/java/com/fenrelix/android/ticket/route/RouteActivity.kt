/*
 * Shows the results of a route search for the order passed in the launching intent, acting as the
 * view for a route presenter that decides what to show. onCreate builds that presenter from remote
 * services and Realm-backed repositories and initializes it. The presenter then calls back into
 * the show and dismiss methods, which swap fragments in fragment_container, fill the five-day date
 * strip and title, and set the favorite menu item. User actions are forwarded to the presenter:
 * date buttons, swipe refresh, try again, the filter screen's result, event bus events and ticket
 * selection. The presenter may in turn open the seat or information screens. Event bus
 * registration follows onStart and onStop, and the presenter is destroyed in onDestroy.
 */
package com.fenrelix.android.ticket.route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.fenrelix.android.R
import com.fenrelix.android.payment.detail.DateTimePrinterHelper
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.CurrentUserSharedPreferences
import com.fenrelix.android.shared.OrderFlow
import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.dialog.email.GetEmailDialog
import com.fenrelix.android.shared.events.AlternativeRouteEvent
import com.fenrelix.android.shared.events.GetEmailSuccessfulEvent
import com.fenrelix.android.shared.extensions.CustomTypefaceSpan
import com.fenrelix.android.shared.helper.DynamicBoxHelper
import com.fenrelix.android.shared.onboarding.OnBoardingContract
import com.fenrelix.android.shared.preferences.ApplicationSharedPreferences
import com.fenrelix.android.shared.repository.realm.RealmSearchRouteRepository
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.services.NotificationService
import com.fenrelix.android.shared.services.StationService
import com.fenrelix.android.ticket.bus.ChooseSeatActivity
import com.fenrelix.android.ticket.connection.ConnectionInformationActivity
import com.fenrelix.android.ticket.route.filter.RouteFilter
import com.fenrelix.android.ticket.route.filter.RouteFilterActivity
import com.fenrelix.android.ticket.route.results.AlternativeRoutesFragment
import com.fenrelix.android.ticket.route.results.FoundRoutesFragment
import com.fenrelix.android.ticket.route.results.NotFoundRoutesFragment
import com.fenrelix.android.ticket.route.results.RegisterRouteAvailableNotificationService
import com.fenrelix.android.ticket.route.results.RegisterRouteAvailableNotificationView
import com.fenrelix.android.ticket.route.results.RouteOtherDayFragment
import com.fenrelix.android.ticket.route.results.dialogs.NotifyMeRouteAvailableDialog
import com.fenrelix.android.ticket.station.StationDataManager
import com.fenrelix.android.ticket.stopover.StopoverInformationActivity
import com.fenrelix.android.ticket.travel.route.AlternativeRoute
import com.fenrelix.android.ticket.travel.route.Route
import com.fenrelix.android.ticket.travel.route.SelectableDate
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_route.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.LocalDate
import rx.functions.Action0

/**
 * Implements both the route view and the notify-me registration view, so the same instance is
 * handed to the presenter and to RegisterRouteAvailableNotificationService.
 */
class RouteActivity :
    BaseActivity(),
    RouteView,
    RegisterRouteAvailableNotificationView {
    /**
     * Overlays error and empty boxes on frame_layout. It is assigned before the presenter is
     * built, so any view callback made during initialize() already finds it set.
     */
    private lateinit var dynamicBoxHelper: DynamicBoxHelper
    private lateinit var presenter: RoutePresenter
    /**
     * Stays null until onCreateOptionsMenu runs, or if the menu has no favorite item, so every use
     * of it is null-safe.
     */
    private var menuItem: MenuItem? = null
    /**
     * Set once the presenter reports the favorite state. Until then the menu item stays hidden and
     * taps on it are ignored.
     */
    private var isFavoriteLoaded = false
    /**
     * Remembered so that a menu inflated after showFavoriteButton still gets the right icon.
     */
    private var isFavorite = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route)
        setUpToolbar()
        loading_text.text = getString(R.string.loading_routes)
        configureSwipeRefresh()
        dynamicBoxHelper = DynamicBoxHelper(this, frame_layout)
        // Both Retrofit services come from the shared RetrofitConfig instance and are only passed
        // on to collaborators of the presenter.
        val stationService = RetrofitConfig.getInstance().createService(StationService::class.java)
        val notifyMeService =
            RetrofitConfig.getInstance().createService(NotificationService::class.java)
        // The same default Realm instance backs the station repository and the search route
        // repository. Inside this block `this` is the Realm, so activity references use
        // this@RouteActivity.
        with(Realm.getDefaultInstance()) {
            val stationRepository = RealmStationRepository(this)
            presenter =
                DefaultRoutePresenter(
                    view = this@RouteActivity,
                    order = intent.getParcelableExtra("QUERY_DATA")!!,
                    currentUser = CurrentUserSharedPreferences.create(this@RouteActivity),
                    registerRouteAvailableService =
                    RegisterRouteAvailableNotificationService(
                        view = this@RouteActivity,
                        notificationService = notifyMeService
                    ),
                    stationDataManager =
                    StationDataManager(
                        stationService = stationService,
                        stationRepository = stationRepository,
                        showLoading = { showLoading() },
                        dismissLoading = { dismissLoading() },
                        null,
                        applicationSharedPreferences = ApplicationSharedPreferences.create(this@RouteActivity)
                    ),
                    isDeepLink = intent.getBooleanExtra("DEEP_LINK", false),
                    realmStationRepository = stationRepository,
                    realmSearchRouteRepository = RealmSearchRouteRepository(this)
                ).apply { initialize() }
        }
        setupView()
    }

    private fun setupView() {
        // Clears the toolbar title; the origin and destination text is shown in
        // title_origin_destination by showStations instead.
        title = null
        // Only the four neighbouring dates get listeners; selected_day is not clickable through
        // this path.
        two_days_before.setOnClickListener { onClickDateFilter(two_days_before) }
        one_day_before.setOnClickListener { onClickDateFilter(one_day_before) }
        one_day_after.setOnClickListener { onClickDateFilter(one_day_after) }
        two_days_after.setOnClickListener { onClickDateFilter(two_days_after) }
        create_filter.setOnClickListener { onClickCreateFilter() }
    }

    private fun onClickCreateFilter() {
        // Sends the current filter to the filter screen; the edited one comes back in
        // onActivityResult under ROUTE_FILTER_CODE.
        val intent = Intent(this, RouteFilterActivity::class.java)
        startActivityForResult(
            intent.putExtra("ROUTE_FILTER", presenter.getRouteFilter()),
            ROUTE_FILTER_CODE
        )
    }

    private fun onClickDateFilter(selectedDateView: View) {
        // Maps the tapped view to a day offset. For example, one_day_before gives -1, and the
        // view's tag holds the LocalDate stored by configureDateFilter, so refreshData gets that
        // date and -1. Any other view returns without doing anything.
        val amount =
            when (selectedDateView) {
                two_days_before -> TWO_DAYS_BEFORE
                one_day_before -> ONE_DAY_BEFORE
                one_day_after -> ONE_DAY_AFTER
                two_days_after -> TWO_DAYS_AFTER
                else -> return
            }
        // Clears any error box and re-enables swipe refresh before reloading.
        hideRouteTryAgainMessage()
        presenter.refreshData(selectedDateView.tag as LocalDate, amount)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.favorite_menu, menu)
        // The icon uses isFavorite, which showFavoriteButton may already have set before the menu
        // existed.
        menuItem = menu.findItem(R.id.favorite_menu_item)?.setIcon(getFavoriteIconResource(isFavorite))
        // Keeps the item hidden until the favorite state has loaded.
        setFavoriteButtonVisibility(isFavoriteLoaded)
        return true
    }

    override fun setFavoriteButtonVisibility(isVisible: Boolean) {
        menuItem?.isVisible = isVisible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.favorite_menu_item -> {
                // A tap before the state loads is swallowed: nothing is sent to the presenter, but
                // true is still returned.
                if (isFavoriteLoaded) {
                    presenter.onSelectFavoriteButton()
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun showTryAgainMessage() {
        // Swipe refresh stays disabled while the error box is shown; hideRouteTryAgainMessage
        // turns it back on.
        swipe_refresh.isEnabled = false
        val tryAgainView = dynamicBoxHelper.show(DynamicBoxHelper.Tag.ROUTES_LOAD_ERROR)
        tryAgainView.findViewById<View>(R.id.try_again_button)
            .setOnClickListener {
                hideRouteTryAgainMessage()
                // Reloads the day currently held in selected_day's tag, without a day offset.
                presenter.refreshData(selected_day.tag as LocalDate)
            }
    }

    override fun addOnboardingView(onBoardingContract: OnBoardingContract) {
        presenter.addOnboardingView(onBoardingContract)
    }

    override fun showOnboardingView() {
        presenter.showOnboarding()
    }

    override fun showCreateFilter() {
        create_filter.visibility = View.VISIBLE
    }

    override fun dismissCreateFilter() {
        create_filter.visibility = View.GONE
    }

    override fun showEmptyFilterResult(onClearFilterAction: Action0) {
        // The clear button first hides every box and then runs the presenter's action, so the
        // action may show new content freely.
        dynamicBoxHelper.show(DynamicBoxHelper.Tag.FILTER_EMPTY_VIEW)
            .findViewById<View>(R.id.clear_filter_button)
            .setOnClickListener {
                dynamicBoxHelper.hideAll()
                onClearFilterAction.call()
            }
    }

    override fun dismissEmptyViews() {
        dynamicBoxHelper.hideAll()
    }

    override fun showFavoriteButton(isFavorite: Boolean) {
        // The menu may not be inflated yet when the presenter reports the favorite state. The flag
        // and the state let onCreateOptionsMenu show the item with its icon later.
        isFavoriteLoaded = true
        this.isFavorite = isFavorite
        menuItem?.let {
            it.setIcon(getFavoriteIconResource(isFavorite))
            it.isVisible = true
        }
    }

    override fun showStations(
        origin: Station,
        destination: Station
    ) {
        // One bold font is applied to both station labels in the title.
        val font = ResourcesCompat.getFont(this, R.font.asap_bold)
        val titleOriginDestination =
            getString(
                R.string.route_origin_destination_title_origin_destination,
                origin.label,
                destination.label
            )
        // indexOf returns the first match, so the spans assume each label appears verbatim in the
        // formatted title. For example, an origin label of length 4 found at index 3 is bolded
        // over the range 3 to 7.
        val originIndex = titleOriginDestination.indexOf(origin.label)
        val destinationIndex = titleOriginDestination.indexOf(destination.label)

        title_origin_destination.text =
            SpannableStringBuilder(titleOriginDestination).apply {
                setSpan(
                    CustomTypefaceSpan(font),
                    originIndex,
                    originIndex + origin.label.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                setSpan(
                    CustomTypefaceSpan(font),
                    destinationIndex,
                    destinationIndex + destination.label.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
    }

    override fun showDateFilter(
        twoDaysBefore: SelectableDate,
        oneDayBefore: SelectableDate,
        selectedDay: SelectableDate,
        oneDayAfter: SelectableDate,
        twoDaysAfter: SelectableDate
    ) {
        // Only selected_day is passed as selected, so its text colour is left as the layout
        // defines it.
        configureDateFilter(two_days_before, twoDaysBefore, false)
        configureDateFilter(one_day_before, oneDayBefore, false)
        configureDateFilter(this.selected_day, selectedDay, true)
        configureDateFilter(one_day_after, oneDayAfter, false)
        configureDateFilter(two_days_after, twoDaysAfter, false)
    }

    private fun configureDateFilter(
        textView: TextView,
        dateInfo: SelectableDate,
        selected: Boolean
    ) {
        // A fresh printer is built for each of the five dates, using the week day names and the
        // default locale.
        val dateTimeHelper = DateTimePrinterHelper(resources.getStringArray(R.array.week_days), getDefaultLocale())
        val selectable = dateInfo.isSelectable
        textView.apply {
            text = dateTimeHelper.getPrintableDateWithDayOfTheWeek(dateInfo.date)
            isEnabled = selectable
            // This tag is the LocalDate that date clicks, try again and swipe refresh read back
            // with a cast, so those paths need showDateFilter to have run first.
            tag = dateInfo.date
            // A disabled date is also not clickable; its colour only marks it as such.
            if (!selected) setTextColor(ContextCompat.getColor(this@RouteActivity, if (selectable) ENABLED_DATE_PICKER_TEXT_COLOR else DISABLED_DATE_PICKER_TEXT_COLOR))
        }
    }

    override fun showOnlineRoutes(onlineRoutes: List<Route>) {
        // Online, offline and partner-unavailable lists all use FoundRoutesFragment, told apart
        // only by the RouteType argument. Each one unlocks toolbar scrolling and shows the dates.
        replaceFragmentWithRoutes(onlineRoutes, RouteType.ONLINE)
        unlockScrollAndShowDates()
    }

    override fun showOfflineRoutes(offlineRoutes: List<Route>) {
        replaceFragmentWithRoutes(offlineRoutes, RouteType.OFFLINE)
        unlockScrollAndShowDates()
    }

    override fun showPartnerUnavailableRoutes(partnerUnavailableRoutes: List<Route>) {
        replaceFragmentWithRoutes(partnerUnavailableRoutes, RouteType.PARTNER_UNAVAILABLE)
        unlockScrollAndShowDates()
    }

    override fun showAlternativeRoutes(alternativeRoutes: List<AlternativeRoute>) {
        // Looks up an existing fragment by tag or makes a new one. New arguments are set and
        // committed only when that fragment is not visible, so a visible one keeps the list it
        // already has.
        val fragment = (
            supportFragmentManager.findFragmentByTag(ALTERNATIVE_ROUTES_FRAGMENT_TAG)
                ?: AlternativeRoutesFragment()
        )
        if (!fragment.isVisible) {
            val bundle = Bundle()
            // Copied into an ArrayList because Bundle only accepts that type for parcelable lists.
            bundle.putParcelableArrayList("ALTERNATIVE_ROUTES_DATA", ArrayList(alternativeRoutes))
            fragment.arguments = bundle
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        }
    }

    private fun replaceFragmentWithRoutes(
        routes: List<Route>,
        routeType: RouteType
    ) {
        val fragment = (
            supportFragmentManager.findFragmentByTag(FOUND_ROUTES_FRAGMENT_TAG)
                ?: FoundRoutesFragment()
        )
        if (!fragment.isVisible) {
            val bundle = Bundle()
            bundle.putParcelableArrayList(ROUTES_FOUND_DATA, ArrayList(routes))
            // RouteType is stored as a Serializable, so the fragment must read it back the same
            // way.
            bundle.putSerializable(ROUTE_TYPE, routeType)
            fragment.arguments = bundle
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        }
    }

    override fun showUnavailableNetworkMessage() {
        snackNetworkUnavailable(swipe_refresh)
    }

    override fun showRegisteredWithSuccessful() {
        NotifyMeRouteAvailableDialog().show(supportFragmentManager, "notify-me")
    }

    override fun showRouteOtherDay(route: Route) {
        replaceFragment(RouteOtherDayFragment(), ROUTE_OTHER_DAY_FRAGMENT_TAG, route)
        // The other-day result shows the dates but locks toolbar scrolling.
        lockScrollAndShowDates()
    }

    override fun showRoutesNotFound() {
        replaceFragment(NotFoundRoutesFragment(), NOT_FOUND_ROUTES_FRAGMENT_TAG, null)
        // Not found hides the date strip as well as locking scrolling.
        lockScrollAndHideDates()
    }

    private fun replaceFragment(
        target: Fragment,
        tag: String,
        route: Route?
    ) {
        // Unlike the list methods, the arguments here are set before the visibility check. When
        // route is null, an existing fragment keeps its old arguments.
        val fragment = (supportFragmentManager.findFragmentByTag(tag) ?: target)
        if (route != null) {
            val bundle = Bundle()
            bundle.putParcelable(ROUTE_DATA, route)
            fragment.arguments = bundle
        }
        if (!fragment.isVisible) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        }
    }

    /**
     * Only the seat screen gets pushTransition; the two information screens open with the default
     * animation.
     */
    override fun goToChooseSeats(order: OrderFlow) {
        val chooseIntent = Intent(this, ChooseSeatActivity::class.java)
        chooseIntent.putExtra("QUERY_DATA", order)
        startActivity(chooseIntent)
        pushTransition()
    }

    override fun goToConnectionInformation(order: OrderFlow) {
        val connectionIntent = Intent(this, ConnectionInformationActivity::class.java)
        // FROM_INFORMATION_PREVIEW marks that the screen was opened from the route list rather
        // than from the purchase flow.
        connectionIntent.putExtra("FROM_INFORMATION_PREVIEW", true)
        connectionIntent.putExtra("QUERY_DATA", order)
        startActivity(connectionIntent)
    }

    override fun goToStopoverInformation(order: OrderFlow) {
        val stopoverInfoIntent = Intent(this, StopoverInformationActivity::class.java)
        stopoverInfoIntent.putExtra("FROM_INFORMATION_PREVIEW", true)
        stopoverInfoIntent.putExtra("QUERY_DATA", order)
        startActivity(stopoverInfoIntent)
    }

    override fun showNoSeatsAvailableMessage() {
        showSnackErrorMessage(swipe_refresh, R.string.no_seats_available_message)
    }

    override fun showGetEmailDialog(email: String) {
        val getEmailDialog = GetEmailDialog()
        val bundle = Bundle()
        bundle.putString(EMAIL_DATA, email)
        // Passes this class's simple name, RouteActivity, as OBJECT_DATA along with the email.
        bundle.putString("OBJECT_DATA", javaClass.simpleName)
        getEmailDialog.arguments = bundle
        getEmailDialog.show(supportFragmentManager, "get-email")
    }

    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop, so a GetEmailSuccessfulEvent or
        // AlternativeRouteEvent posted while stopped is not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is destroyed after the activity's own teardown.
        presenter.destroy()
    }

    /**
     * Public so code outside this class can report a picked ticket; all three values go unchanged
     * to the presenter.
     */
    fun onTicketSelected(
        position: Int,
        route: Route,
        fromInformation: Boolean
    ) {
        presenter.onSelected(position, route, fromInformation)
    }

    private fun configureSwipeRefresh() {
        swipe_refresh.setOnRefreshListener {
            // The swipe spinner is stopped at once instead of waiting for the reload to finish.
            presenter.refreshData(selected_day.tag as LocalDate)
            swipe_refresh.isRefreshing = false
        }
    }

    private fun unlockScrollAndShowDates() {
        (toolbar.layoutParams as AppBarLayout.LayoutParams)
            .scrollFlags =
            (SCROLL_FLAG_SCROLL or SCROLL_FLAG_ENTER_ALWAYS)
        date_picker.visibility = View.VISIBLE
    }

    private fun lockScrollAndShowDates() {
        (toolbar.layoutParams as AppBarLayout.LayoutParams)
            .scrollFlags =
            SCROLL_FLAG_NO_SCROLL
        date_picker.visibility = View.VISIBLE
    }

    private fun lockScrollAndHideDates() {
        (toolbar.layoutParams as AppBarLayout.LayoutParams)
            .scrollFlags =
            SCROLL_FLAG_NO_SCROLL
        date_picker.visibility = View.GONE
    }

    /**
     * Used both before reloading and by the try-again button, undoing what showTryAgainMessage
     * set.
     */
    private fun hideRouteTryAgainMessage() {
        swipe_refresh.isEnabled = true
        dynamicBoxHelper.hideAll()
    }

    /**
     * Public entry point for the notify-me action; it holds no logic of its own.
     */
    fun onClickNotifyMe() {
        presenter.clickNotifyMe()
    }

    /**
     * The event's content is ignored; its arrival alone tells the presenter to register the
     * notify-me request.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun registerNotifyAvailableRoute(getEmailSuccessfulEvent: GetEmailSuccessfulEvent?) {
        presenter.registerNotifyMeAvailableRouteWithEmailEnabled()
    }

    @Subscribe
    fun alternativeRouteSelected(alternativeRouteEvent: AlternativeRouteEvent) {
        presenter.onAlternativeRouteSelected(alternativeRouteEvent.alternativeRoute)
    }

    override fun onBackPressed() {
        // Back first closes a showing onboarding; only when none is shown does it leave the screen
        // and play popTransition.
        if (presenter.isOnboardingShowing) {
            presenter.dismissOnboarding()
        } else {
            super.onBackPressed()
            popTransition()
        }
    }

    override fun showLoading() {
        // create_filter is hidden here but not restored by dismissLoading, so showCreateFilter
        // must be called again afterwards.
        holder_loading.visibility = View.VISIBLE
        frame_layout.visibility = View.GONE
        create_filter.visibility = View.GONE
    }

    override fun dismissLoading() {
        holder_loading.visibility = View.GONE
        frame_layout.visibility = View.VISIBLE
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the filter request is handled. A cancelled result leaves the current filter
        // unchanged.
        if (requestCode == ROUTE_FILTER_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK reply must carry extras and a filter, or this throws.
                presenter.updateFilter(data!!.extras!!.get("ROUTE_FILTER") as RouteFilter)
            }
        }
    }

    @DrawableRes
    private fun getFavoriteIconResource(isFavorite: Boolean): Int {
        // A filled icon marks a favorite route, an outline icon one that is not.
        return if (isFavorite) {
            R.drawable.ic_favorite_filled
        } else {
            R.drawable.ic_favorite_outline
        }
    }

    companion object {
        /**
         * Public keys, because other classes read fragment and dialog arguments stored under these
         * names.
         */
        const val ROUTES_FOUND_DATA = "ROUTES_FOUND_DATA"
        const val ROUTE_TYPE = "ROUTE_TYPE"
        const val ROUTE_DATA = "ROUTE_DATA"
        const val EMAIL_DATA = "EMAIL_DATA"
        /**
         * Tags used to look up fragments already in the fragment manager.
         */
        private const val ROUTE_OTHER_DAY_FRAGMENT_TAG = "ROUTE_OTHER_DAY_FRAGMENT"
        private const val NOT_FOUND_ROUTES_FRAGMENT_TAG = "NOT_FOUND_ROUTES_FRAGMENT"
        private const val FOUND_ROUTES_FRAGMENT_TAG = "FOUND_ROUTES_FRAGMENT"
        private const val ALTERNATIVE_ROUTES_FRAGMENT_TAG = "ALTERNATIVE_ROUTES_FRAGMENT"
        /**
         * Request code that tells the filter screen's result apart in onActivityResult.
         */
        private const val ROUTE_FILTER_CODE = 2000
        /**
         * Day offsets passed to refreshData together with the tapped date.
         */
        private const val ONE_DAY_BEFORE = -1
        private const val TWO_DAYS_BEFORE = -2
        private const val ONE_DAY_AFTER = 1
        private const val TWO_DAYS_AFTER = 2
        /**
         * Colour resource ids are compile-time constants, so they can be const. Neither is applied
         * to the selected day.
         */
        private const val ENABLED_DATE_PICKER_TEXT_COLOR = R.color.color_bs_primary
        private const val DISABLED_DATE_PICKER_TEXT_COLOR = R.color.color_bs_black_1
    }
}
