/*
 * Renders the detail screen of one past ticket purchase and acts as the passive view of a
 * DefaultHistoricalDetailPresenter. The purchase arrives as a PaymentRequest in the
 * VOUCHER_DETAIL_DATA intent extra. onCreate must set the layout and build all six travel
 * controllers before it creates and initializes the presenter, because the presenter answers
 * through the show, set and goTo callbacks below, and those write directly into the controllers
 * and views. Outbound and return legs each appear as a direct, stopover or connection trip; a
 * connection trip is split into first and second travel blocks, each with its own controller, seat
 * list and disclaimer. Cancellation, voucher sharing and seat refresh start from taps on this
 * screen or from EventBus events, and each of them hands control back to the presenter.
 */
package com.fenrelix.android.ticket.historical.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrelix.android.R
import com.fenrelix.android.authentication.login.auth.AuthenticationActivity
import com.fenrelix.android.boarding_pass.BoardingPassActivity
import com.fenrelix.android.payment.Payment
import com.fenrelix.android.payment.detail.ConnectionRouteDetailActivity
import com.fenrelix.android.payment.detail.DateTimePrinterHelper
import com.fenrelix.android.payment.detail.DirectRouteDetailActivity
import com.fenrelix.android.payment.detail.StopoverRouteDetailActivity
import com.fenrelix.android.payment.main.dto.Operation
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.BusCompany
import com.fenrelix.android.shared.CrashHelper
import com.fenrelix.android.shared.CurrentUserSharedPreferences
import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.events.CancelVoucherEvent
import com.fenrelix.android.shared.events.RefreshBarCodeDownloadStatusEvent
import com.fenrelix.android.shared.events.ShowBoardingPassEvent
import com.fenrelix.android.shared.travelinformation.TravelInformationConnectionHolderController
import com.fenrelix.android.shared.travelinformation.TravelInformationHolderController
import com.fenrelix.android.shared.ui.ViewHelper
import com.fenrelix.android.shared.utils.DateUtils
import com.fenrelix.android.support.SupportView
import com.fenrelix.android.support.phone.CallDialog
import com.fenrelix.android.ticket.historical.detail.adapter.SeatVoucherAdapter
import com.fenrelix.android.ticket.historical.detail.cancel.CancelVoucherActivity
import com.fenrelix.android.ticket.historical.detail.cancel.CancelVoucherTypesDialog
import com.fenrelix.android.ticket.historical.detail.cancel.eligible.CancelNotEligibleActivity
import com.fenrelix.android.ticket.historical.detail.cancel.partial.CancelPartialActivity
import com.fenrelix.android.ticket.historical.detail.cancel.partial.CancelType
import com.fenrelix.android.ticket.historical.detail.cancel.partial.Type
import com.fenrelix.android.ticket.historical.detail.cancel.survey.CancelSurveyActivity
import com.fenrelix.android.ticket.historical.detail.connection.HistoricalDetailConnectionTravelActivity
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.LocalTime

/**
 * Besides the historical detail view contract, the activity implements SupportView so the same
 * screen can start a support call dialog or show its fallback toast.
 */
class HistoricalDetailActivity : BaseActivity(), HistoricalDetailContract.View, SupportView {

    /**
     * Intent extra keys read by the cancel survey, cancel and partial cancel screens that this
     * activity starts.
     */
    companion object {
        const val VOUCHER_DATA = "VOUCHER_DATA"
        const val TRAVEL_GO = "TRAVEL_GO"
        const val CANCEL_TYPE = "CANCEL_TYPE"
        const val OPERATION_ID_DATA = "OPERATION_ID_DATA"
    }

    /**
     * Assigned in onCreate only after every view and controller exists; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: HistoricalDetailContract.Presenter

    /**
     * Header controllers for the outbound and return cards. showTravelGo and showTravelBack fill
     * them, and the set...Clickable callbacks give them click actions.
     */
    private lateinit var controllerGo: TravelInformationHolderController
    private lateinit var controllerBack: TravelInformationHolderController
    /**
     * One controller per leg of a connection trip, in first/second and go/back order, each bound
     * to its own included view in initializeControllers.
     */
    private lateinit var controllerConnectionFirstTravelGo: TravelInformationConnectionHolderController
    private lateinit var controllerConnectionSecondTravelGo: TravelInformationConnectionHolderController
    private lateinit var controllerConnectionFirstTravelBack: TravelInformationConnectionHolderController
    private lateinit var controllerConnectionSecondTravelBack: TravelInformationConnectionHolderController
    /**
     * Read only by onCreateOptionsMenu. It stays false until showShareVoucher sets it, so the
     * share menu item starts hidden.
     */
    private var shareVoucherEnabled = false
    /**
     * Besides feeding the presenter, this field supplies the voucher to the four connection seat
     * adapters, whose callbacks do not receive it as a parameter.
     */
    private lateinit var paymentRequest: PaymentRequest

    /**
     * Return-leg seat list, kept as a field because showSeatsBack needs the nested lookup done in
     * onCreate.
     */
    private lateinit var travelBackPassengers: RecyclerView

    /**
     * Registered as a field initializer so the launcher exists before the activity reaches
     * STARTED, which the Activity Result API requires. RESULT_OK from the survey tells the
     * presenter to continue cancelling the outbound leg; any other result leaves the screen as it
     * is.
     */
    private val surveyCancelGo = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.showCancelVoucher(true)
        }
    }

    /**
     * Same contract for the return leg. The false argument tells the presenter the survey covered
     * the return trip.
     */
    private val surveyCancelBack = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.showCancelVoucher(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! makes a missing or wrongly typed extra fail at launch instead of later inside a
        // presenter callback.
        paymentRequest = intent.getParcelableExtra("VOUCHER_DETAIL_DATA")!!
        // Paired with the unregister in onDestroy. The three @Subscribe methods below receive
        // events only between these two calls.
        EventBus.getDefault().register(this)

        // The layout must be set before initializeControllers and the lookups below, which all
        // resolve views by id.
        setContentView(R.layout.activity_historical_detail)
        setUpToolbar()
        initializeControllers()

        // The go and back passenger blocks both contain a view with id seats_list, so this list is
        // looked up inside its own container rather than from the activity root.
        travelBackPassengers = findViewById<View>(R.id.travel_back_passengers)
                .findViewById(R.id.seats_list)
        travelBackPassengers.isFocusable = false

        val seatsRecyclerView = findViewById<View>(R.id.travel_go_passengers)
                .findViewById<RecyclerView>(R.id.seats_list)
        seatsRecyclerView.isFocusable = false

        paymentRequest = intent.getParcelableExtra("VOUCHER_DETAIL_DATA")!!
        // The operation id fills the placeholder in the title string.
        title = getString(R.string.title_activity_historical_detail, paymentRequest.operation?.operationId)

        // initialize() runs inside apply, before the assignment to presenter completes. Any view
        // callback reached synchronously from initialize must therefore not read the presenter
        // property; the click and event handlers only use it later.
        presenter = DefaultHistoricalDetailPresenter(this, paymentRequest, CurrentUserSharedPreferences.create(applicationContext)).apply {
            initialize()
        }

        // Both cancel buttons share this one intent. Each listener overwrites TRAVEL_GO just
        // before launching, so the survey always sees the direction of the button just tapped.
        val cancelIntent = Intent(this@HistoricalDetailActivity, CancelSurveyActivity::class.java)

        cancelIntent.putExtra(VOUCHER_DATA, paymentRequest)
        findViewById<Button>(R.id.cancel_voucher_go).setOnClickListener {
            cancelIntent.putExtra(TRAVEL_GO, true)
            // Launched through the outbound launcher so that its result is routed to
            // surveyCancelGo.
            surveyCancelGo.launch(cancelIntent)
        }
        findViewById<Button>(R.id.cancel_voucher_back).setOnClickListener {
            cancelIntent.putExtra(TRAVEL_GO, false)
            surveyCancelBack.launch(cancelIntent)
        }
        // The not-eligible buttons are wired once here, whether or not showMoreInformNotEligibleGo
        // or Back later makes their layouts visible.
        onClickMoreInformNotEligible()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from keeping a reference to the destroyed activity and
        // delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.historical_menu, menu)
        // The menu is rebuilt after each invalidateOptionsMenu, so the item's visibility follows
        // shareVoucherEnabled. The ?. skips the change if the menu has no share item.
        menu.findItem(R.id.share_menu_item)?.isVisible = shareVoucherEnabled
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the share item is handled here, and the decision is handed to the presenter. Every
        // other item goes to the base class.
        return if (item.itemId == R.id.share_menu_item) {
            presenter.shareRequested()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun showTravelGo(voucher: PaymentRequest, origin: Station?, destination: Station?,
                              stopover: Station?, connection: Station?, duration: String?) {
        // A voucher without an operation throws here.
        val operation = voucher.operation!!

        controllerGo.setTravelDirection(true)
        // The same outbound departure value feeds both the header date line and the departure row.
        controllerGo.showTravelDateTimeInformation(DateUtils.convertToLocalDateTime(operation.departureDateGo))
        controllerGo.showDepartureDateAndTime(DateUtils.convertToLocalDateTime(operation.departureDateGo))
        // A missing outbound station shows as empty text. The return card instead passes the null
        // label through to its controller.
        controllerGo.showOrigin(origin?.label ?: "")
        controllerGo.showArrivalDateAndTime(DateUtils.convertToLocalDateTime(operation.arrivalDateGo))
        controllerGo.showDestination(destination?.label ?: "")
        controllerGo.showDurationTime(duration)
        // A connection station takes precedence: the card shows the connection count and station.
        // Otherwise it shows the stopover count with an optional stopover label.
        if (connection != null) {
            controllerGo.showConnection(operation.numberOfConnectionsGo, connection.label)
        } else {
            controllerGo.showStopover(operation.numberOfStopoverGo, stopover?.label)

        }
    }

    override fun showSeatsGo(voucher: PaymentRequest, seats: List<HistoricalDetailSeat>) {
        // Each seat row can open its document through showPdfData, wrapped as an rx Action1
        // because the adapter takes that callback type.
        val adapter = SeatVoucherAdapter(applicationContext, seats, voucher, rx.functions.Action1(this::showPdfData))
        // This lookup starts at the activity root. If the layout holds several seats_list views,
        // the first match in hierarchy order receives this adapter; showSeatsBack uses the nested
        // reference from onCreate instead.
        val seatsRecyclerView = findViewById<RecyclerView>(R.id.seats_list)
        seatsRecyclerView.layoutManager = LinearLayoutManager(this)
        seatsRecyclerView.adapter = adapter
        seatsRecyclerView.hasFixedSize()
    }

    override fun setTravelGoDirectClickable(operation: Operation) {
        // Replaces any earlier click action on the outbound card. The route detail screen receives
        // the operation and TRAVEL_GO set to true.
        controllerGo.setOnClickAction {
            val intent = Intent(this@HistoricalDetailActivity, DirectRouteDetailActivity::class.java)
            intent.putExtra("OPERATION", operation)
            intent.putExtra("TRAVEL_GO", true)
            startActivity(intent)
            pushTransition()
        }

    }

    override fun setTravelGoStopoverClickable(operation: Operation) {
        controllerGo.setOnClickAction {
            val intent = Intent(this@HistoricalDetailActivity, StopoverRouteDetailActivity::class.java)
            intent.putExtra("OPERATION", operation)
            intent.putExtra("TRAVEL_GO", true)
            startActivity(intent)
            pushTransition()
        }

    }

    override fun setTravelGoConnectionClickable(operation: Operation) {
        controllerGo.setOnClickAction {
            // Unlike the direct and stopover variants, this one also sets VOUCHER_CONNECTION to
            // true.
            val intent = Intent(this@HistoricalDetailActivity, ConnectionRouteDetailActivity::class.java)
            intent.putExtra("OPERATION", operation)
            intent.putExtra("TRAVEL_GO", true)
            intent.putExtra("VOUCHER_CONNECTION", true)
            startActivity(intent)
            pushTransition()
        }
    }

    override fun showPaymentInformation(voucher: PaymentRequest) {
        // Both !! assertions make a voucher without payment or operation data throw before any row
        // is written.
        val payment = voucher.payment!!
        val operation = voucher.operation!!

        // A null installment count also takes the else branch, so only an explicit 1 hides the
        // row. For example, 1 hides it, while 3 shows the installment description built from 3 and
        // the formatted per-installment value.
        if (payment.installmentsAmount != null && payment.installmentsAmount!! == 1) {
            findViewById<LinearLayout>(R.id.installment_view).visibility = GONE
        } else {
            findViewById<LinearLayout>(R.id.installment_view).visibility = VISIBLE
            findViewById<TextView>(R.id.installment_value).text = formatInstallment(payment)
        }
        // An exact 0.0 rate shows the free label instead of a zero price.
        if (operation.rateValue == 0.0 ) {
            findViewById<TextView>(R.id.taxes_value).text = getString(R.string.free)
        }
        else {
            findViewById<TextView>(R.id.taxes_value).text = formatPrice(operation.rateValue)
        }
        // Without insurance, the whole insurance row is hidden rather than showing a zero amount.
        if (operation.hasInsurance()) {
            findViewById<TextView>(R.id.insurance_value).text = formatPrice(operation.insurance)
        } else {
            findViewById<LinearLayout>(R.id.insurance_view).visibility = GONE

        }
        findViewById<TextView>(R.id.total_value).text = formatPrice(operation.totalValue)
        // The container is shown only after every row has been filled or hidden.
        findViewById<LinearLayout>(R.id.payment_container).visibility = VISIBLE
    }

    /**
     * Picasso.with is deprecated, hence the suppression. Both travel controllers get the
     * abbreviated week-day names directly, and again through a DateTimePrinterHelper built from a
     * separate copy of the same array.
     */
    @Suppress("deprecation")
    private fun initializeControllers() {

        val weekDays = resources.getStringArray(R.array.week_days_abbreviated)
        controllerGo = TravelInformationHolderController(findViewById(R.id.travel_go_information), Picasso.with(this), weekDays, defaultLocale,
                DateTimePrinterHelper(resources.getStringArray(R.array.week_days_abbreviated), defaultLocale))
        controllerBack = TravelInformationHolderController(findViewById(R.id.travel_back_information), Picasso.with(this), weekDays, defaultLocale,
                DateTimePrinterHelper(resources.getStringArray(R.array.week_days_abbreviated), defaultLocale))

        controllerConnectionFirstTravelGo = TravelInformationConnectionHolderController(findViewById(R.id.connection_go_first_travel_view), Picasso.with(this), defaultLocale)
        // Each connection controller inflates its origin/destination icon and sets its fixed first
        // or second travel label once here. The first flag selects which icon variant is inflated,
        // and later callbacks fill only stations, times, seats and company.
        controllerConnectionFirstTravelGo.inflateIconOriginDestination(LayoutInflater.from(this), first = true)
        controllerConnectionFirstTravelGo.showVoucherTravelText(getString(R.string.voucher_connection_first_travel))

        controllerConnectionSecondTravelGo = TravelInformationConnectionHolderController(findViewById(R.id.connection_go_second_travel_view), Picasso.with(this), defaultLocale)
        controllerConnectionSecondTravelGo.inflateIconOriginDestination(LayoutInflater.from(this), first = false)
        controllerConnectionSecondTravelGo.showVoucherTravelText(getString(R.string.voucher_connection_second_travel))

        controllerConnectionFirstTravelBack = TravelInformationConnectionHolderController(findViewById(R.id.connection_back_first_travel_view), Picasso.with(this), defaultLocale)
        controllerConnectionFirstTravelBack.inflateIconOriginDestination(LayoutInflater.from(this), first = true)
        controllerConnectionFirstTravelBack.showVoucherTravelText(getString(R.string.voucher_connection_first_travel))

        controllerConnectionSecondTravelBack = TravelInformationConnectionHolderController(findViewById(R.id.connection_back_second_travel_view), Picasso.with(this), defaultLocale)
        controllerConnectionSecondTravelBack.inflateIconOriginDestination(LayoutInflater.from(this), first = false)
        controllerConnectionSecondTravelBack.showVoucherTravelText(getString(R.string.voucher_connection_second_travel))
    }

    @Suppress("deprecation")
    private fun formatPrice(price: Double): String {
        // Formats with two decimals in defaultLocale, then inserts the result into the price
        // template. For example, 12.5 becomes 12.50 in a dot-decimal locale or 12,50 in a
        // comma-decimal locale before templating.
        val priceValue = String.format(defaultLocale, "%1$.2f", price)
        return getString(R.string.price_title_string, priceValue)
    }

    private fun formatInstallment(payment: Payment): String {
        // Fills the installment pattern with the count and the per-installment value formatted by
        // formatPrice. For example, 3 and 40.0 give the pattern filled with 3 and the templated
        // 40.00.
        return getString(R.string.installment_description_pattern, payment.installmentsAmount,
                formatPrice(payment.installmentValue))
    }

    override fun showTravelBack(voucher: PaymentRequest, origin: Station?, destination: Station?,
                                stopover: Station?, connection: Station?, duration: String?) {
        val operation = voucher.operation!!

        // The return container is made visible here; no other place in this activity shows it.
        findViewById<LinearLayout>(R.id.travel_back_container).visibility = VISIBLE

        controllerBack.setTravelDirection(false)
        controllerBack.showTravelDateTimeInformation(DateUtils.convertToLocalDateTime(operation.departureDateBack))
        controllerBack.showDepartureDateAndTime(DateUtils.convertToLocalDateTime(operation.departureDateBack))
        // Null labels are passed through unchanged, unlike the outbound card, which replaces them
        // with empty text.
        controllerBack.showOrigin(origin?.label)
        controllerBack.showArrivalDateAndTime(DateUtils.convertToLocalDateTime(operation.arrivalDateBack))
        controllerBack.showDestination(destination?.label)
        controllerBack.showDurationTime(duration)
        if (connection != null) {
            controllerBack.showConnection(operation.numberOfConnectionsBack, connection.label)
        } else {
            controllerBack.showStopover(operation.numberOfStopoverBack, stopover?.label)

        }
    }

    override fun showSeatsBack(voucher: PaymentRequest, seats: List<HistoricalDetailSeat>) {
        // Shows the return passengers block and reuses the nested list found in onCreate, so the
        // return adapter never lands in the outbound list.
        findViewById<View>(R.id.travel_back_passengers).visibility = VISIBLE
        val adapter = SeatVoucherAdapter(applicationContext, seats, voucher, rx.functions.Action1(this::showPdfData))
        travelBackPassengers.layoutManager = LinearLayoutManager(this)
        travelBackPassengers.adapter = adapter
        travelBackPassengers.hasFixedSize()
    }

    override fun setTravelBackDirectClickable(operation: Operation) {
        // Same as the outbound variant, except TRAVEL_GO is false so the route screen opens for
        // the return leg.
        controllerBack.setOnClickAction {
            val intent = Intent(this@HistoricalDetailActivity, DirectRouteDetailActivity::class.java)
            intent.putExtra("OPERATION", operation)
            intent.putExtra("TRAVEL_GO", false)
            startActivity(intent)
            pushTransition()
        }
    }

    override fun setTravelBackStopoverClickable(operation: Operation) {
        controllerBack.setOnClickAction {
            val intent = Intent(this@HistoricalDetailActivity, StopoverRouteDetailActivity::class.java)
            intent.putExtra("OPERATION", operation)
            intent.putExtra("TRAVEL_GO", false)
            startActivity(intent)
            pushTransition()
        }
    }

    override fun setTravelBackConnectionClickable(operation: Operation) {
        controllerBack.setOnClickAction {
            val intent = Intent(this@HistoricalDetailActivity, ConnectionRouteDetailActivity::class.java)
            intent.putExtra("OPERATION", operation)
            intent.putExtra("TRAVEL_GO", false)
            intent.putExtra("VOUCHER_CONNECTION", true)
            startActivity(intent)
            pushTransition()
        }
    }

    override fun showPaymentNotConfirmedMessage() {
        // Nothing in this activity hides the warning again once it is shown.
        findViewById<CardView>(R.id.not_confirmed_ticket_warning_view).visibility = VISIBLE
    }

    override fun showCancelledPaymentGoMessage() {
        // The cancel button is turned into a disabled, non-clickable label reading cancelled, and
        // its explanation text is hidden.
        val cancelVoucherGo = findViewById<Button>(R.id.cancel_voucher_go)
        cancelVoucherGo.setText(R.string.voucher_cancelled)
        cancelVoucherGo.isEnabled = false
        cancelVoucherGo.isClickable = false
        cancelVoucherGo.visibility = VISIBLE
        findViewById<TextView>(R.id.ticket_desc_cancel_tex).visibility = GONE

        // Every status callback writes this same payment_status view, so the last one called
        // decides its text and colour.
        val paymentStatus = findViewById<TextView>(R.id.payment_status)
        paymentStatus.setText(R.string.ticket_payment_cancelled)
        paymentStatus.setTextColor(ContextCompat.getColor(this, R.color.color_bs_danger))
        paymentStatus.visibility = VISIBLE
    }

    override fun showCancelledPaymentBackMessage() {
        val cancelVoucherBack = findViewById<Button>(R.id.cancel_voucher_back)
        cancelVoucherBack.setText(R.string.voucher_cancelled)
        cancelVoucherBack.isEnabled = false
        cancelVoucherBack.isClickable = false
        cancelVoucherBack.visibility = VISIBLE
        findViewById<TextView>(R.id.ticket_desc_cancel_back_tex).visibility = GONE

        val paymentStatus = findViewById<TextView>(R.id.payment_status)
        paymentStatus.setText(R.string.ticket_payment_cancelled)
        paymentStatus.setTextColor(ContextCompat.getColor(this, R.color.color_bs_danger))
        paymentStatus.visibility = VISIBLE
    }

    override fun showPendingPaymentMessage() {
        findViewById<CardView>(R.id.pending_ticket_view).visibility = VISIBLE
        // The clock icon is tinted at runtime rather than in the layout.
        findViewById<ImageView>(R.id.pending_clock).setColorFilter(ContextCompat.getColor(this, R.color.color_bs_black_1))
    }

    override fun showConfirmedPaymentMessage() {
        val paymentStatus = findViewById<TextView>(R.id.payment_status)
        paymentStatus.setText(R.string.ticket_payment_paid)
        paymentStatus.setTextColor(ContextCompat.getColor(this, R.color.color_bs_success))
        paymentStatus.visibility = VISIBLE
    }

    override fun showPartialConfirmedPaymentMessage() {
        val paymentStatus = findViewById<TextView>(R.id.payment_status)
        paymentStatus.setText(R.string.ticket_payment_partial_cancel)
        paymentStatus.setTextColor(ContextCompat.getColor(this, R.color.color_bs_warning))
        paymentStatus.visibility = VISIBLE
    }

    override fun showPaymentInAnalysis() {
        // In analysis uses the same warning colour as a partial cancel, and additionally shows the
        // pending card with its tinted clock.
        val paymentStatus = findViewById<TextView>(R.id.payment_status)
        paymentStatus.setText(R.string.ticket_payment_in_analysis)
        paymentStatus.setTextColor(ContextCompat.getColor(this, R.color.color_bs_warning))
        paymentStatus.visibility = VISIBLE
        showPendingPaymentMessage()
    }

    override fun showPaymentType(@StringRes typeRes: Int) {
        // typeRes must be a string resource id, which the @StringRes annotation lets lint check.
        findViewById<TextView>(R.id.payment_type).setText(getText(typeRes))
    }

    override fun showBuyerName(name: String?) {
        // A null or empty name hides the whole buyer row instead of showing a blank value.
        if (name == null || name.isEmpty()) {
            findViewById<LinearLayout>(R.id.buyer_view).visibility = GONE
        } else {
            findViewById<TextView>(R.id.buyer_name).text = name
        }
    }

    override fun showPurchaseDate(date: String) {
        findViewById<TextView>(R.id.purchase_date).text = date
    }


    override fun showBusCompanyGo(busCompany: BusCompany) {
        // The company image and nickname are handed to the outbound card's controller, which
        // renders the logo through its Picasso instance.
        controllerGo.showBusCompanyDetails(busCompany.image, busCompany.nickname)
    }

    override fun showBusCompanyBack(busCompany: BusCompany) {
        controllerBack.showBusCompanyDetails(busCompany.image, busCompany.nickname)
    }

    override fun showDefaultBusCompanyGo() {
        // Default branding, used in place of showBusCompanyGo on the outbound card.
        controllerGo.showDefaultBusCompany()
    }

    override fun showDefaultBusCompanyBack() {
        controllerBack.showDefaultBusCompany()
    }

    override fun showCancelOptionGo() {
        // The button and its explanation appear together. onCancelVoucher and
        // showCancelledPaymentGoMessage hide the explanation again.
        findViewById<Button>(R.id.cancel_voucher_go).visibility = VISIBLE
        findViewById<TextView>(R.id.ticket_desc_cancel_tex).visibility = VISIBLE
    }

    override fun showCancelOptionBack() {
        findViewById<Button>(R.id.cancel_voucher_back).visibility = VISIBLE
        findViewById<TextView>(R.id.ticket_desc_cancel_back_tex).visibility = VISIBLE
    }

    override fun goToCancelVoucher(voucher: PaymentRequest, type: CancelType) {
        // The cancel screen receives the voucher and the chosen cancel type. It is started without
        // a launcher, so no result comes back here; completion arrives as a CancelVoucherEvent.
        val intent = Intent(this@HistoricalDetailActivity, CancelVoucherActivity::class.java)
        intent.putExtra(VOUCHER_DATA, voucher)
        intent.putExtra(CANCEL_TYPE, type)
        startActivity(intent)
    }


    override fun goToCancelPartial(voucher: PaymentRequest, type: CancelType) {
        // Same extras as goToCancelVoucher, but it opens the partial cancel screen.
        val intent = Intent(this@HistoricalDetailActivity, CancelPartialActivity::class.java)
        intent.putExtra(VOUCHER_DATA, voucher)
        intent.putExtra(CANCEL_TYPE, type)
        startActivity(intent)
    }


    override fun goToCancelSurvey(voucher: PaymentRequest, goTravel: Boolean) {
        // Unlike the cancel buttons wired in onCreate, this starts the survey without a launcher.
        // Its result therefore never reaches surveyCancelGo or surveyCancelBack.
        val intent = Intent(this@HistoricalDetailActivity, CancelSurveyActivity::class.java)
        intent.putExtra(VOUCHER_DATA, voucher)
        intent.putExtra(TRAVEL_GO, goTravel)
        startActivity(intent)
    }


    override fun showSelectCancelType(goTravel: Boolean) {
        // The type picked in the dialog, together with the direction captured here, goes back to
        // presenter.onSelectCancelType.
        val dialog = CancelVoucherTypesDialog { type: Type ->
            presenter.onSelectCancelType(
                type,
                goTravel
            )
        }
        dialog.show(supportFragmentManager, dialog.tag)
    }

    override fun hideTravelGoPassengers() {
        findViewById<View>(R.id.travel_go_passengers).visibility = View.GONE
    }

    override fun hideTravelBackPassengers() {
        findViewById<View>(R.id.travel_back_passengers).visibility = View.GONE
    }

    override fun showConnectionGoFirstTravel(origin: Station?, destination: Station?, departure: LocalTime?, arrival: LocalTime?, seats: List<HistoricalDetailSeat>) {
        // Shows the block, fills its stations and times, then gives it a seat adapter of its own.
        // The voucher comes from the paymentRequest field.
        findViewById<View>(R.id.connection_go_first_travel_view).visibility = VISIBLE
        controllerConnectionFirstTravelGo.showOrigin(origin?.label)
        controllerConnectionFirstTravelGo.showDestination(destination?.label)
        controllerConnectionFirstTravelGo.showDepartureTime(departure)
        controllerConnectionFirstTravelGo.showArrivalTime(arrival)
        val adapter = SeatVoucherAdapter(this, seats, paymentRequest, rx.functions.Action1(this::showPdfData))
        controllerConnectionFirstTravelGo.setupRecyclerView(adapter)
    }

    override fun showConnectionGoSecondTravel(origin: Station?, destination: Station?, departure: LocalTime?, arrival: LocalTime?, seats: List<HistoricalDetailSeat>) {
        findViewById<View>(R.id.connection_go_second_travel_view).visibility = VISIBLE
        controllerConnectionSecondTravelGo.showOrigin(origin?.label)
        controllerConnectionSecondTravelGo.showDestination(destination?.label)
        controllerConnectionSecondTravelGo.showDepartureTime(departure)
        controllerConnectionSecondTravelGo.showArrivalTime(arrival)
        val adapter = SeatVoucherAdapter(this, seats, paymentRequest, rx.functions.Action1(this::showPdfData))
        controllerConnectionSecondTravelGo.setupRecyclerView(adapter)
    }

    override fun showConnectionGoFirstTravelCompanyLogo(image: String?, companyNickName: String?) {
        // The image and nickname can be null; how they are rendered is left to the connection
        // controller.
        controllerConnectionFirstTravelGo.showBusCompanyDetails(image, companyNickName)
    }

    override fun showConnectionGoFirstTravelCompanyLogoDefault() {
        controllerConnectionFirstTravelGo.showDefaultBusCompany()
    }

    override fun showConnectionGoSecondTravelCompanyLogo(image: String?, companyNickName: String?) {
        controllerConnectionSecondTravelGo.showBusCompanyDetails(image, companyNickName)
    }

    override fun showConnectionGoSecondTravelCompanyLogoDefault() {
        controllerConnectionSecondTravelGo.showDefaultBusCompany()
    }

    override fun setConnectionGoFirstTravelDetails(historical: PaymentRequest) {
        // The detail screen receives the voucher under the same VOUCHER_DETAIL_DATA key this
        // activity reads, plus two flags choosing one of four legs. FIRST_TRAVEL_DETAIL picks
        // first or second travel, and TRAVEL_GO_DETAIL picks go or back.
        controllerConnectionFirstTravelGo.setOnClickAction {
            val intent = Intent(this, HistoricalDetailConnectionTravelActivity::class.java)
            intent.putExtra("FIRST_TRAVEL_DETAIL", true)
            intent.putExtra("VOUCHER_DETAIL_DATA", historical)
            intent.putExtra("TRAVEL_GO_DETAIL", true)
            startActivity(intent)
            pushTransition()
        }
    }

    override fun setConnectionGoSecondTravelDetails(historical: PaymentRequest) {
        // Second outbound leg: FIRST_TRAVEL_DETAIL false, TRAVEL_GO_DETAIL true.
        controllerConnectionSecondTravelGo.setOnClickAction {
            val intent = Intent(this, HistoricalDetailConnectionTravelActivity::class.java)
            intent.putExtra("FIRST_TRAVEL_DETAIL", false)
            intent.putExtra("VOUCHER_DETAIL_DATA", historical)
            intent.putExtra("TRAVEL_GO_DETAIL", true)
            startActivity(intent)
            pushTransition()
        }

    }

    override fun showConnectionBackFirstTravel(origin: Station?, destination: Station?, departure: LocalTime?, arrival: LocalTime?, seats: List<HistoricalDetailSeat>) {
        findViewById<View>(R.id.connection_back_first_travel_view).visibility = VISIBLE
        controllerConnectionFirstTravelBack.showOrigin(origin?.label)
        controllerConnectionFirstTravelBack.showDestination(destination?.label)
        controllerConnectionFirstTravelBack.showDepartureTime(departure)
        controllerConnectionFirstTravelBack.showArrivalTime(arrival)
        val adapter = SeatVoucherAdapter(this, seats, paymentRequest, rx.functions.Action1(this::showPdfData))
        controllerConnectionFirstTravelBack.setupRecyclerView(adapter)
    }

    override fun showConnectionBackSecondTravel(origin: Station?, destination: Station?, departure: LocalTime?, arrival: LocalTime?, seats: List<HistoricalDetailSeat>) {
        findViewById<View>(R.id.connection_back_second_travel_view).visibility = VISIBLE
        controllerConnectionSecondTravelBack.showOrigin(origin?.label)
        controllerConnectionSecondTravelBack.showDestination(destination?.label)
        controllerConnectionSecondTravelBack.showDepartureTime(departure)
        controllerConnectionSecondTravelBack.showArrivalTime(arrival)
        val adapter = SeatVoucherAdapter(this, seats, paymentRequest, rx.functions.Action1(this::showPdfData))
        controllerConnectionSecondTravelBack.setupRecyclerView(adapter)
    }

    override fun showConnectionBackFirstTravelCompanyLogo(image: String?, companyNickName: String?) {
        controllerConnectionFirstTravelBack.showBusCompanyDetails(image, companyNickName)
    }

    override fun showConnectionBackFirstTravelCompanyLogoDefault() {
        controllerConnectionFirstTravelBack.showDefaultBusCompany()
    }

    override fun showConnectionBackSecondTravelCompanyLogo(image: String?, companyNickName: String?) {
        controllerConnectionSecondTravelBack.showBusCompanyDetails(image, companyNickName)
    }

    override fun showConnectionBackSecondTravelCompanyLogoDefault() {
        controllerConnectionSecondTravelBack.showDefaultBusCompany()
    }

    override fun setConnectionBackFirstTravelDetails(historical: PaymentRequest) {
        // First return leg: FIRST_TRAVEL_DETAIL true, TRAVEL_GO_DETAIL false.
        controllerConnectionFirstTravelBack.setOnClickAction {
            val intent = Intent(this, HistoricalDetailConnectionTravelActivity::class.java)
            intent.putExtra("FIRST_TRAVEL_DETAIL", true)
            intent.putExtra("VOUCHER_DETAIL_DATA", historical)
            intent.putExtra("TRAVEL_GO_DETAIL", false)
            startActivity(intent)
            pushTransition()
        }
    }

    override fun setConnectionBackSecondTravelDetails(historical: PaymentRequest) {
        // Second return leg: both flags false.
        controllerConnectionSecondTravelBack.setOnClickAction {
            val intent = Intent(this, HistoricalDetailConnectionTravelActivity::class.java)
            intent.putExtra("FIRST_TRAVEL_DETAIL", false)
            intent.putExtra("VOUCHER_DETAIL_DATA", historical)
            intent.putExtra("TRAVEL_GO_DETAIL", false)
            startActivity(intent)
            pushTransition()
        }
    }

    override fun showTravelGoDisclaimer(message: String?) {
        // A null message leaves the now-visible card with empty text, because TextView shows null
        // text as empty.
        findViewById<CardView>(R.id.travel_go_top_disclaimer_layout).visibility = VISIBLE
        findViewById<TextView>(R.id.travel_go_top_disclaimer_text).text = message
    }

    override fun showTravelBackDisclaimer(message: String?) {
        findViewById<CardView>(R.id.travel_back_top_disclaimer_layout).visibility = VISIBLE
        findViewById<TextView>(R.id.travel_back_top_disclaimer_text).text = message
    }

    override fun showConnectionGoFirstTravelDisclaimer(message: String?) {
        // Every connection block contains views with the same disclaimer ids, so each lookup goes
        // through that block's own container.
        findViewById<View>(R.id.connection_go_first_travel_view).findViewById<View>(R.id.connection_disclaimer_view).visibility = VISIBLE
        findViewById<View>(R.id.connection_go_first_travel_view).findViewById<TextView>(R.id.connection_disclaimer_text).text = message
    }

    override fun showConnectionGoSecondTravelDisclaimer(message: String?) {
        findViewById<View>(R.id.connection_go_second_travel_view).findViewById<View>(R.id.connection_disclaimer_view).visibility = VISIBLE
        findViewById<View>(R.id.connection_go_second_travel_view).findViewById<TextView>(R.id.connection_disclaimer_text).text = message
    }

    override fun showConnectionBackFirstTravelDisclaimer(message: String?) {
        findViewById<View>(R.id.connection_back_first_travel_view).findViewById<View>(R.id.connection_disclaimer_view).visibility = VISIBLE
        findViewById<View>(R.id.connection_back_first_travel_view).findViewById<TextView>(R.id.connection_disclaimer_text).text = message
    }

    override fun showConnectionBackSecondTravelDisclaimer(message: String?) {
        findViewById<View>(R.id.connection_back_second_travel_view).findViewById<View>(R.id.connection_disclaimer_view).visibility = VISIBLE
        findViewById<View>(R.id.connection_back_second_travel_view).findViewById<TextView>(R.id.connection_disclaimer_text).text = message
    }

    /**
     * Hides the cancel options of both legs, whichever leg was cancelled, then hands the voucher
     * from the event to the presenter. The presenter then updates the status, possibly through the
     * showCancelled callbacks.
     */
    @Subscribe
    fun onCancelVoucher(event: CancelVoucherEvent) {
        findViewById<Button>(R.id.cancel_voucher_back).visibility = View.GONE
        findViewById<TextView>(R.id.ticket_desc_cancel_back_tex).visibility = View.GONE

        findViewById<Button>(R.id.cancel_voucher_go).visibility = View.GONE
        findViewById<TextView>(R.id.ticket_desc_cancel_tex).visibility = View.GONE

        presenter.updateCancelledVoucher(event.voucher)
    }

    /**
     * The boarding pass screen receives the event's reserved payload under the key reserved.
     */
    @Subscribe
    fun showBoardingPass(event: ShowBoardingPassEvent) {
        val intent = Intent(this@HistoricalDetailActivity, BoardingPassActivity::class.java)
        intent.putExtra("reserved", event.reserved)
        startActivity(intent)
    }

    @Subscribe
    fun onRefreshBarCodeDownloadStatusEvent(event: RefreshBarCodeDownloadStatusEvent?) {
        presenter.refreshSeats()
    }

    override fun makeCall() {
        val callDialog = CallDialog()
        // The fixed tag identifies this dialog in the fragment manager.
        callDialog.show(supportFragmentManager, "callDialog_historical")
    }

    override fun showDeviceNotSupportMakeCall() {
        Toast.makeText(applicationContext, R.string.device_not_support_call, Toast.LENGTH_SHORT).show()
    }

    override fun showLoginNeededForSharing() {
        // Passing null as parent with attachToRoot false inflates a detached view, which the
        // dialog then hosts through setView.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_oops_error, null, false)
        view.findViewById<TextView>(R.id.dialog_message).setText(R.string.voucher_share_login_needed)
        val dialog = AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.voucher_share_do_login) { d, _ ->
                    presenter.loginRequested()
                    d.dismiss()
                }
                .setNegativeButton(R.string.cancel) { d, _ ->
                    presenter.loginCancelled()
                    d.dismiss()
                }
                .create()
        // Typeface changes to the buttons are applied after create and before show.
        ViewHelper.applyTypefaceInAlertButtons(dialog, assets)
        dialog.show()
    }

    override fun showLoginScreen() {
        startActivity(Intent(this, AuthenticationActivity::class.java))
    }

    override fun shareVoucherImage(filename: String?, orderNumber: Long) {
        // Builds a detached header holding the order number, so the shared image carries it above
        // the on-screen travel information.
        val orderNumberView = LayoutInflater.from(this).inflate(R.layout.holder_order_number, null, false).apply {
            findViewById<TextView>(R.id.order_number_text).text = getString(R.string.order_number, orderNumber)
        }
        val voucherDataView = findViewById<LinearLayout>(R.id.historical_detail_travel_information_view)
        // Bitmaps are passed header first, then the voucher content captured from the live layout.
        val bitmap = ViewHelper
                .mergeBitmaps(listOf(
                        ViewHelper.createBitmapFromView(orderNumberView, -1, true),
                        ViewHelper.createBitmapFromView(voucherDataView, -1, false)
                ), -1)

        // The image is written to app-specific external storage under images, which needs no
        // storage permission on current Android versions.
        val file = File(getExternalFilesDir("images"), filename ?: "")
        try {
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
                out.flush()
            }
        } catch (e: IOException) {
            // On a write failure, the error dialog is shown through the presenter and the error is
            // logged. The return prevents a share intent pointing at an unwritten file.
            presenter.showShareVoucherError()
            CrashHelper.log("Error creating voucher image", e)
            return
        }

        val imageUri: Uri
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(this, "com.fenrelix.android.provider", file)
        } else {
            imageUri = Uri.fromFile(file)
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/png"
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)

        // The chooser lets the user pick the receiving app for the PNG stream.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
    }

    override fun showShareVoucherError() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_oops_error, null, false).apply {
            findViewById<TextView>(R.id.dialog_message).setText(R.string.voucher_share_error_message)

        }
        AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.understood, null)
                .create().apply {
                    ViewHelper.applyTypefaceInAlertButtons(this, assets)
                }.show()
    }

    override fun showShareVoucher() {
        // invalidateOptionsMenu makes the system call onCreateOptionsMenu again, which then
        // reveals the share item.
        shareVoucherEnabled = true
        invalidateOptionsMenu()
    }

    private fun showPdfData(urlData: String) {
        // First tries a viewer registered for application/pdf. If starting it throws, for example
        // when no app handles that type, it falls back to a generic view of the same URL; an
        // exception from that second call is not caught.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.parse(urlData), "application/pdf")
            startActivity(intent)
        } catch (exception: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlData)))
        }
    }

    override fun disableWhatsAppMessage() {

    }

    override fun openWebChat(url: String) {

    }

    override fun showDownloadEasyBoarding(easyBoardingLink: String?) {
        // The download button exists only inside the outbound travel information view; tapping it
        // opens the given link with ACTION_VIEW.
        val downloadButton = findViewById<View>(R.id.travel_go_information)
                .findViewById<Button>(R.id.download_easy_boarding_button)
        downloadButton.visibility = VISIBLE
        downloadButton.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(easyBoardingLink)))
        }
    }

    private fun onClickMoreInformNotEligible() {
        // Both buttons share one intent instance, which can be started any number of times.
        val intent = Intent(this@HistoricalDetailActivity, CancelNotEligibleActivity::class.java)
        findViewById<Button>(R.id.more_info_go_button).setOnClickListener { startActivity(intent) }
        findViewById<Button>(R.id.more_info_back_button).setOnClickListener { startActivity(intent) }
    }

    override fun showMoreInformNotEligibleGo() {
        // Reveals the outbound not-eligible notice whose more-info button was wired in onCreate.
        findViewById<LinearLayout>(R.id.ticket_not_eligible_go_layout).visibility = VISIBLE
    }

    override fun showMoreInformNotEligibleBack() {
        findViewById<LinearLayout>(R.id.ticket_not_eligible_back_layout).visibility = VISIBLE
    }


}
