/*
 * Drives a trip search form made of origin, destination, departure date and an optional return
 * date, along with a rewards card and a notification bell. Every decision goes to a presenter
 * built in onActivityCreated. The presenter calls back into the view methods here to fill fields,
 * toggle buttons and launch pickers. Picker screens open with startActivityForResult, and
 * onActivityResult sends what they return to the presenter's save methods, then asks it to refresh
 * the filter and button states. One Realm instance and the EventBus registration are both held
 * from onActivityCreated until onDestroyView.
 */
package com.fenrelix.android.ticket.search

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.dinuscxj.progressbar.CircleProgressBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.notification.activity.NotificationListActivity
import com.fenrelix.android.notification.preferences.NotificationSharedPreferences
import com.fenrelix.android.rewards.RewardsActivity
import com.fenrelix.android.rewards.RewardsService
import com.fenrelix.android.shared.CurrentUserSharedPreferences
import com.fenrelix.android.shared.OrderFlow
import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.events.UpdateSearchPreferencesEvent
import com.fenrelix.android.shared.events.UserAuthenticationEvent
import com.fenrelix.android.shared.repository.realm.RealmSearchRouteRepository
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.ui.SearchQuery
import com.fenrelix.android.shared.ui.SearchSharedPreferences
import com.fenrelix.android.shared.ui.ViewHelper
import com.fenrelix.android.shared.utils.AnimationHelper
import com.fenrelix.android.shared.utils.LocalDateConverter
import com.fenrelix.android.ticket.MainActivity
import com.fenrelix.android.ticket.date.DateActivity
import com.fenrelix.android.ticket.route.RouteActivity
import com.fenrelix.android.ticket.station.StationActivity
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.LocalDate
import rx.functions.Action0
import java.util.Date

/**
 * Acts as the view half of the search contract: it holds no search state of its own and only
 * renders what the presenter pushes or forwards user taps to it.
 */
class SearchFragment : Fragment(), SearchContract.View {

  /**
   * Loaded once in onActivityCreated and reused for every swap of origin and destination.
   */
  private lateinit var fullRotateAnimation: Animation

  /**
   * Opened in onActivityCreated and closed in onDestroyView; both repositories handed to the
   * presenter wrap this same instance.
   */
  private lateinit var realm: Realm

  override lateinit var presenter: SearchContract.Presenter

  /**
   * The station picker receives this flag as is for the origin and negated for the destination, so
   * true marks an origin pick.
   */
  private val isOrigin = true

  /**
   * Actions queued here run once on the next activity result and are then dropped.
   */
  private val onActivityResultActions: MutableList<Action0> = mutableListOf()
  /**
   * Formats dates for display as day, month and four-digit year separated by slashes, unlike the
   * hyphenated year-first converter given to the search preferences.
   */
  private val localDateConverter = LocalDateConverter("dd/MM/yyyy")

  companion object {
    const val DEPARTURE_DATE_DATA = "DEPARTURE_DATE"
    const val CALENDAR_TITLE = "CALENDAR_TITLE"
    const val SELECTED_DATE = "SELECTED_DATE"
    const val STATION_DATA = "STATION_DATA"
    const val HINT_DATA = "HINT_DATA"
    const val ORDER_DATA = "QUERY_DATA"
    // The four request codes are distinct so that onActivityResult can tell which picker returned
    // a result.
    private const val ORIGIN_CODE = 999
    private const val DESTINATION_CODE = 998
    private const val DEPARTURE_DATE_CODE = 997
    private const val RETURN_DATE_CODE = 996
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_search, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val context: Context = requireActivity().applicationContext
    // The presenter's repositories share this instance, so it must be opened before the presenter
    // is built.
    realm = Realm.getDefaultInstance()

    EventBus.getDefault().register(this)

    // The buy-back flag falls back to false when the fragment has no arguments or the key is
    // missing.
    this.presenter =
        DefaultSearchPresenter(
            this,
            SearchSharedPreferences.create(
                context,
                LocalDateConverter("yyyy-MM-dd")
            ),
            Aggregator.getDefault(),
            SearchRouteDataManager(
                RealmStationRepository(realm),
                RealmSearchRouteRepository(realm)
            ),
            arguments?.getBoolean("BUY_BACK", false) ?: false,
            CurrentUserSharedPreferences.create(context),
            RetrofitConfig.getInstance().createService(RewardsService::class.java)
        )
    // Runs before the click listeners are set, so the presenter is ready before any tap can reach
    // it.
    this.presenter.initialize()

    this.fullRotateAnimation =
        AnimationUtils.loadAnimation(this.context, R.anim.anim_full_rotate)

    this.setupView()
    this.configureListeners()
  }

  override fun onResume() {
    super.onResume()
    // Refreshing here means the bell badge updates when the user comes back from the notification
    // list or any other screen.
    this.displayNotificationIcon()
  }

  private fun configureListeners() {
    // Removing the key listener stops typing in these fields, while clicks still open the pickers
    // set up in setupView.
    this.requireView().findViewById<TextInputEditText>(R.id.where_origin_selected).keyListener =
        null
    this.requireView().findViewById<TextInputEditText>(R.id.where_destination_selected).keyListener =
        null
    this.requireView().findViewById<TextInputEditText>(R.id.when_date_selected).keyListener =
        null
    this.requireView().findViewById<TextInputEditText>(R.id.return_date_selected).keyListener =
        null
  }

  private fun setupView() {
    this.requireView().findViewById<Button>(R.id.find_travels).setOnClickListener {
      // The current time is passed in so the presenter can compare dates against now.
      presenter.showTravels(Date())
    }

    this.requireView()
        .findViewById<FloatingActionButton>(R.id.change_origin_destination)
        .setOnClickListener { presenter.changeOriginDestination() }
    this.requireView().findViewById<ImageView>(R.id.clear_return_date).setOnClickListener {
      presenter.removeReturnDate()
    }
    this.requireView()
        .findViewById<TextInputEditText>(R.id.where_destination_selected)
        .setOnClickListener { goToDestination() }
    this.requireView().findViewById<TextInputEditText>(R.id.where_origin_selected).setOnClickListener { goToOrigin() }

    this.requireView().findViewById<TextInputEditText>(R.id.when_date_selected).setOnClickListener {
      goToDepartureDate()
    }

    this.requireView().findViewById<ImageView>(R.id.notification_icon).setOnClickListener {
      goToNotifications()
    }

    // The presenter decides whether to open the return date picker and calls goToReturnDate with
    // the departure date.
    this.requireView()
        .findViewById<TextInputEditText>(R.id.return_date_selected)
        .setOnClickListener { presenter.showReturnDate() }

    this.requireView().findViewById<CardView>(R.id.rewards_view).setOnClickListener { goToRewards() }
  }

  private fun goToOrigin() {
    val intent = Intent(requireActivity(), StationActivity::class.java)
    intent.putExtra(STATION_DATA, this.isOrigin)
    intent.putExtra(HINT_DATA, getString(R.string.hint_origin_main))
    // The host is assumed to be MainActivity; the cast throws a ClassCastException under any other
    // activity.
    this.startActivityForResult(intent, ORIGIN_CODE)
    (activity as MainActivity).pushTransition()
  }

  private fun goToRewards() {
    val intent = Intent(requireActivity(), RewardsActivity::class.java)
    this.startActivity(intent)
  }

  private fun goToNotifications() {
    val intent = Intent(requireActivity(), NotificationListActivity::class.java)
    this.startActivity(intent)
    (activity as MainActivity).pushTransition()
  }

  private fun goToDestination() {
    val intent = Intent(requireActivity(), StationActivity::class.java)
    intent.putExtra(STATION_DATA, !this.isOrigin)
    intent.putExtra(HINT_DATA, getString(R.string.hint_destination_main))
    this.startActivityForResult(intent, DESTINATION_CODE)
    (activity as MainActivity).pushTransition()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Queued actions run before the result is examined, even when the picker was cancelled.
    this.onActivityResultActions.forEach { it.call() }
    this.onActivityResultActions.clear()
    // With RESULT_OK the data intent is dereferenced, while a cancelled result skips both branches
    // yet still reaches the three presenter refresh calls below.
    when {
      cameFromDateSelection(resultCode, data) -> {
        val date = data!!.getSerializableExtra("DATE_CHOSEN") as LocalDate
        when (requestCode) {
          DEPARTURE_DATE_CODE -> {
            // Enabling the return field before saving the departure date makes a return date
            // selectable as soon as a departure exists.
            enableReturnDateOption()
            presenter.saveDepartureDate(date)
          }
          // A date that comes back under any other request code is ignored.
          RETURN_DATE_CODE -> presenter.saveReturnDate(date)
        }
      }
      cameFromStationSelection(resultCode, data) -> {
        // Station results are matched on the same request codes used in goToOrigin and
        // goToDestination.
        val station = data!!.getParcelableExtra<Station>("STATION_CHOSEN")
        when (requestCode) {
          ORIGIN_CODE -> presenter.saveOrigin(station)
          DESTINATION_CODE -> presenter.saveDestination(station)
        }
      }
    }

    // These calls run after every result, so the form and the search and clear-return controls
    // always reflect the latest saved query.
    this.presenter.updateFilter()
    this.presenter.tryEnableSearch()
    this.presenter.tryToEnableClearReturnDate()
  }

  override fun showTravels(query: SearchQuery?) {
    val intent = Intent(requireActivity(), RouteActivity::class.java)
    intent.putExtra(ORDER_DATA, OrderFlow(query))
    this.startActivity(intent)
    (activity as MainActivity).pushTransition()
  }

  override fun showFilter(searchQuery: SearchQuery) {
    val origin = searchQuery.origin
    val destination = searchQuery.destination
    // A missing station shows as an empty field instead of the text "null".
    this.requireView().findViewById<TextInputEditText>(R.id.where_origin_selected).setText(origin?.label ?: "")
    this.requireView().findViewById<TextInputEditText>(R.id.where_destination_selected).setText(destination?.label ?: "")

    val departureDate = searchQuery.departureDate
    // The return date is shown only when a departure date is present; neither field is cleared
    // here when its date is null, which is left to clearDepartureDate and clearReturnDate.
    if (departureDate != null) {
      this.requireView()
          .findViewById<TextInputEditText>(R.id.when_date_selected)
          .setText(this.localDateConverter.convertToString(departureDate))

      val returnDate = searchQuery.returnDate
      if (returnDate != null) {
        this.requireView()
            .findViewById<TextInputEditText>(R.id.return_date_selected)
            .setText(this.localDateConverter.convertToString(returnDate))
      }
    }
  }

  override fun enableReturnDateOption() {
    // Enabling the option also shows the clear icon, whereas disableReturnDateOption leaves the
    // icon's visibility unchanged.
    this.requireView().findViewById<ImageView>(R.id.clear_return_date).visibility = View.VISIBLE
    this.requireView().findViewById<TextInputEditText>(R.id.return_date_selected).isEnabled = true
    this.requireView().findViewById<LinearLayout>(R.id.return_date_view).isEnabled = true
  }

  override fun disableReturnDateOption() {
    this.requireView().findViewById<TextInputEditText>(R.id.return_date_selected).isEnabled =
        false
    this.requireView().findViewById<LinearLayout>(R.id.return_date_view).isEnabled =  false
  }

  override fun goToReturnDate(date: LocalDate) {
    val intent = Intent(requireActivity(), DateActivity::class.java)
    intent.putExtra(CALENDAR_TITLE, getString(R.string.date_back))
    // The departure date goes to the calendar so the return date can be chosen relative to it.
    intent.putExtra(DEPARTURE_DATE_DATA, date)
    this.startActivityForResult(intent, RETURN_DATE_CODE)
    (activity as MainActivity).pushTransition()
  }

  override fun goToDepartureDate() {
    // Passing null opens the departure calendar without a preselected date.
    goToDepartureDate(null)
  }

  override fun goToDepartureDate(initialSelectedDate: LocalDate?) {
    val intent = Intent(requireActivity(), DateActivity::class.java)
    intent.putExtra(CALENDAR_TITLE, getString(R.string.date_go))
    intent.putExtra(SELECTED_DATE, initialSelectedDate)
    this.startActivityForResult(intent, DEPARTURE_DATE_CODE)
    (activity as MainActivity).pushTransition()
  }

  override fun clearDepartureDate() {
    this.requireView().findViewById<TextInputEditText>(R.id.when_date_selected).setText("")
  }

  override fun clearReturnDate() {
    this.requireView().findViewById<TextInputEditText>(R.id.return_date_selected).setText("")
  }

  override fun enableClearReturnDate() {
    this.requireView().findViewById<ImageView>(R.id.clear_return_date).visibility = View.VISIBLE
  }

  override fun disableClearReturnDate() {
    this.requireView().findViewById<ImageView>(R.id.clear_return_date).visibility = View.GONE
  }

  override fun enableSearch() {
    this.requireView().findViewById<Button>(R.id.find_travels).isEnabled = true
  }

  override fun disableSearch() {
    this.requireView().findViewById<Button>(R.id.find_travels).isEnabled = false
  }

  override fun onDestroyView() {
    super.onDestroyView()
    EventBus.getDefault().unregister(this)
    // Closing here ends the Realm instance used by the presenter's repositories, so they must not
    // be used after the view is gone.
    realm.close()
  }

  override fun changeOriginDestinationAnimation() {
    // Spins the swap button and pulses both station fields to show that their contents traded
    // places.
    this.requireView()
        .findViewById<FloatingActionButton>(R.id.change_origin_destination)
        .startAnimation(fullRotateAnimation)

    AnimationHelper.startPulseAnimation(this.requireView().findViewById(R.id.where_origin_view))
    AnimationHelper.startPulseAnimation(this.requireView().findViewById(R.id.where_destination_view))
  }

  override fun showSameOriginAndDestinationError() {
    // The layout is inflated without a parent because the dialog supplies its own container
    // through setView.
    val dialogMessage =
        LayoutInflater.from(this.context)
            .inflate(R.layout.dialog_oops_error, null, false)
    dialogMessage
        .findViewById<TextView>(R.id.dialog_message)
        .setText(R.string.same_origin_and_destination_message)
    val alertDialog =
        AlertDialog.Builder(this.requireContext())
            .setView(dialogMessage)
            .setPositiveButton(R.string.understood, null)
            .create()
    // The typeface is applied before show so the buttons are styled when they appear.
    ViewHelper.applyTypefaceInAlertButtons(alertDialog, requireActivity().assets)
    alertDialog.show()
  }

  override fun showRewardMessage(daysLast: Int) {
    val rewardsMessageView = this.requireView().findViewById<CardView>(R.id.rewards_view).findViewById<TextView>(R.id.rewards_text)
    val rewardsLoadingView = this.requireView().findViewById<CardView>(R.id.rewards_view).findViewById<CircleProgressBar>(R.id.rewards_loading_view)
    val rewardsIconView = this.requireView().findViewById<CardView>(R.id.rewards_view).findViewById<ImageView>(R.id.rewards_icon)
    // Defaults are the accent color and a message giving the number of days; for example, a
    // daysLast that matches neither urgency constant keeps both defaults.
    var color = this.requireContext().resources.getColor(R.color.color_bs_accent)
    var message = getString(R.string.rewards_search_fragment_message, getString(R.string.rewards_custom_days, daysLast))
    when (daysLast) {
      // High urgency switches to the danger color and replaces the day count with a "today"
      // message.
      DefaultSearchPresenter.REWARDS_HIGH_URGENCY -> {
        color = this.requireContext().resources.getColor(R.color.color_bs_danger)
        message = getString(R.string.rewards_search_fragment_message, getString(R.string.rewards_today))
      }
      // Medium urgency changes only the color and keeps the message with the day count.
      DefaultSearchPresenter.REWARDS_MEDIUM_URGENCY -> {
        color = this.requireContext().resources.getColor(R.color.color_bs_warning)
      }
    }
    // The same color goes to both ends of the progress ring and to the icon, so the card looks
    // uniform.
    rewardsLoadingView.setProgressStartColor(color)
    rewardsLoadingView.setProgressEndColor(color)
    rewardsIconView.setColorFilter(color)
    rewardsMessageView.text = message
    rewardsLoadingView.setProgressFormatter(null)
    this.requireView().findViewById<CardView>(R.id.rewards_view).visibility = View.VISIBLE
    // The card is made visible before the ring animation starts, so the fill can be seen from
    // zero.
    this.showRewardsLoadAnimation()
  }

  override fun hideRewardMessage() {
    this.requireView().findViewById<CardView>(R.id.rewards_view).visibility = View.GONE
  }

  @Subscribe
  fun onUserAuthenticationEvent(event: UserAuthenticationEvent?) {
    // Current user data is read again from preferences at the moment of the event, and the event
    // object is not used.
    val user = CurrentUserSharedPreferences.create(requireActivity().applicationContext)
    this.presenter.onUserAuthenticationEvent(user)
  }

  private fun cameFromStationSelection(resultCode: Int, data: Intent?): Boolean {
    return if (resultCode == Activity.RESULT_OK) {
      // A RESULT_OK result counts as a station pick only if it carries a Station under
      // STATION_CHOSEN.
      data!!.getParcelableExtra<Station>("STATION_CHOSEN") != null
    } else {
      false
    }
  }

  private fun cameFromDateSelection(resultCode: Int, data: Intent?): Boolean {
    return if (resultCode == Activity.RESULT_OK) {
      // A date pick is recognized by a non-null DATE_CHOSEN extra, and onActivityResult checks
      // this before the station case.
      data!!.getSerializableExtra("DATE_CHOSEN") != null
    } else {
      false
    }
  }

  fun onUpdateSearchPreferencesEvent(event: UpdateSearchPreferencesEvent) {
    // Hands the query carried by the event to the presenter, which decides how to store and
    // display it.
    this.presenter.updateSearchPreferences(event.searchQuery)
  }

  private fun displayNotificationIcon() {
    val context: Context = this.requireContext()
    val notificationSharedPreferences = NotificationSharedPreferences(context)
    val unseen = notificationSharedPreferences.unseen
    // The badged bell is shown only when the notification preferences report unseen items.
    this.requireView().findViewById<ImageView>(R.id.notification_icon).setImageResource(if (unseen) R.drawable.ic_bell_with_red_badge else R.drawable.ic_bell)
  }

  private fun showRewardsLoadAnimation() {
    val rewardsLoadingView = this.requireView().findViewById<CardView>(R.id.rewards_view).findViewById<CircleProgressBar>(R.id.rewards_loading_view)
    // Animates integer values from 0 to 100 to fill the ring to full progress.
    val progressAnimator = ValueAnimator.ofInt(0, 100)

    progressAnimator.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
      override fun onAnimationUpdate(animation: ValueAnimator) {
        // Each frame writes the current animated integer straight into the ring's progress.
        rewardsLoadingView.progress = animation.animatedValue as Int
      }
    })

    // A repeat count of zero plays the fill once, over six seconds as set by the 6000-millisecond
    // duration.
    progressAnimator.repeatCount = 0
    progressAnimator.duration = 6000
    progressAnimator.start()
  }
}
