/*
 * Runs the checkout screen for a bus trip order. It shows the outbound and return routes,
 * passengers, chosen payment method, installments, coupon and totals, and opens the screens that
 * change them. The activity holds no order state of its own. Every click, spinner change and
 * sub-screen result goes to a PaymentPresenter built in onCreate, and that presenter calls the
 * PaymentView methods back to redraw parts of the page or move to another screen. Sub-screens and
 * Google Pay report back through onActivityResult, which routes each result by the request codes
 * kept in the companion object.
 */
package com.fenrelix.android.payment.main

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.fenrelix.android.R
import com.fenrelix.android.coupon.activity.DiscountCouponActivity
import com.fenrelix.android.coupon.worker.DiscountCouponWorker
import com.fenrelix.android.payment.Installment
import com.fenrelix.android.payment.Insurance
import com.fenrelix.android.payment.OneClick
import com.fenrelix.android.payment.PaymentMethodResponse
import com.fenrelix.android.payment.Pix
import com.fenrelix.android.payment.authentication.AuthenticationPurchaseActivity
import com.fenrelix.android.payment.buyer.ReservationBuyer
import com.fenrelix.android.payment.card.payablecard.PayableCard
import com.fenrelix.android.payment.detail.ConnectionRouteDetailActivity
import com.fenrelix.android.payment.detail.DirectRouteDetailActivity
import com.fenrelix.android.payment.detail.StopoverRouteDetailActivity
import com.fenrelix.android.payment.insurance.AddPassengerInsuranceDialog
import com.fenrelix.android.payment.main.dto.Operation
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.payment.main.results.NotPaidWithErrorsActivity
import com.fenrelix.android.payment.main.results.PaidWithPixActivity
import com.fenrelix.android.payment.main.results.PaidWithSuccessActivity
import com.fenrelix.android.payment.main.results.PaidWithTransferActivity
import com.fenrelix.android.payment.main.results.PaymentInAnalysisActivity
import com.fenrelix.android.payment.main.results.PaymentInProgressActivity
import com.fenrelix.android.payment.main.results.ReservationErrorActivity
import com.fenrelix.android.payment.main.results.UnexpectedPaymentErrorActivity
import com.fenrelix.android.payment.methods.PaymentMethodsListActivity
import com.fenrelix.android.payment.passenger.Passenger
import com.fenrelix.android.payment.passenger.SeatPassengerAdapter
import com.fenrelix.android.payment.passenger.choose.ChoosePassengerActivity
import com.fenrelix.android.payment.payable.Payable
import com.fenrelix.android.payment.term.ShowTextActivity
import com.fenrelix.android.payment.transfer.Transfer
import com.fenrelix.android.payment.wallet.WalletDataManager
import com.fenrelix.android.payment.wallet.WalletOperatorFactory
import com.fenrelix.android.payment.wallet.WalletPaymentStatus
import com.fenrelix.android.payment.wallet.WalletResultConverter
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.CurrentUserSharedPreferences
import com.fenrelix.android.shared.OrderFlow
import com.fenrelix.android.shared.config.firebase.RemoteConfig
import com.fenrelix.android.shared.extensions.pushTransition
import com.fenrelix.android.shared.extensions.visible
import com.fenrelix.android.shared.fingerprint.FingerprintAuthDialog
import com.fenrelix.android.shared.fingerprint.FingerprintCallback
import com.fenrelix.android.shared.fingerprint.FingerprintSharedPreferences
import com.fenrelix.android.shared.travelinformation.TravelInformationPaymentHolderController
import com.fenrelix.android.shared.ui.ViewHelper
import com.fenrelix.android.shared.utils.AnimationHelper
import com.fenrelix.android.ticket.barcode.BarCodeDataManager
import com.fenrelix.android.ticket.travel.route.Route
import com.squareup.picasso.Picasso
import java.text.NumberFormat
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

/**
 * Also implements FingerprintCallback, so the fingerprint dialog shown by
 * showFingerprintAuthentication reports its result to this activity, which passes it to the
 * presenter.
 */
class PaymentActivity : BaseActivity(), PaymentView, FingerprintCallback {
    /**
     * Both lists live inside the same passenger_list id, so each one is looked up under its own
     * parent container in bindViews rather than by id alone.
     */
    private lateinit var travelGoSeatsRecyclerView: RecyclerView
    private lateinit var travelBackSeatsRecyclerView: RecyclerView
    /**
     * controllerGo draws the departing route block and controllerBack draws the returning one.
     * Both are lateinit and are built in onCreate before the presenter starts, because the route
     * callbacks use them.
     */
    private lateinit var controllerGo: TravelInformationPaymentHolderController
    private lateinit var controllerBack: TravelInformationPaymentHolderController

    /**
     * Owns the order flow. It is assigned once in onCreate, and every listener and result handler
     * below calls into it, so any use before onCreate throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: PaymentPresenter

    /**
     * Turns the PaymentData from a successful Google Pay result into the wallet result object that
     * the presenter accepts.
     */
    private val walletResultConverter = WalletResultConverter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_main)

        // Views and controllers are all set up before presenter.initialize, so that any view
        // callback made during initialization finds its lateinit targets assigned.
        setUpToolbar()
        bindViews()

        // When the remote flag is off, the coupon card is removed from the layout. Its click
        // listener is still attached in setUpView, but it cannot be tapped while the card is GONE.
        if(!RemoteConfig.getInstance().discountCouponEnabled()) {
            findViewById<LinearLayout>(R.id.discount_coupon_card).visibility = View.GONE
        }

        val daysOfWeek = resources.getStringArray(R.array.week_days_abbreviated)

        controllerGo = TravelInformationPaymentHolderController(
                findViewById<ViewGroup>(R.id.travel_go_information),
                Picasso.with(this),
                daysOfWeek,
                defaultLocale
        )

        controllerBack = TravelInformationPaymentHolderController(
                findViewById<ViewGroup>(R.id.travel_back_information),
                Picasso.with(this),
                daysOfWeek,
                defaultLocale
        )

        // The caller must pass an OrderFlow under QUERY_DATA. The !! makes the activity crash in
        // onCreate if the extra is missing.
        val query = intent.getParcelableExtra<OrderFlow>("QUERY_DATA")!!

        presenter = DefaultPaymentPresenter(
                this, CurrentUserSharedPreferences.create(this), query, BarCodeDataManager(this),
                FingerprintSharedPreferences.create(this), WalletDataManager(this, WalletOperatorFactory(this))
        )

        // Click listeners, the terms text and the spinner listener are attached only after
        // initialize returns, in the three calls below.
        presenter.initialize()

        setUpView()
        setUpTerms()
        configureInstallmentListener()
    }

    private fun bindViews() {
        // Each container includes the same passenger list layout, so the RecyclerView is found
        // inside its own container to tell the outbound list from the return list.
        travelGoSeatsRecyclerView = findViewById<View>(R.id.travel_go_passenger_list).findViewById(R.id.passenger_list)
        travelBackSeatsRecyclerView = findViewById<View>(R.id.travel_back_passenger_list).findViewById(R.id.passenger_list)
    }

    override fun onStart() {
        // Runs on every start, not just the first. While the launching intent carries the
        // authentication scheme, backFromAuthenticationPurchase is called each time the activity
        // comes back to the foreground.
        super.onStart()
        if (cameFromAuthenticationPurchase()) presenter.backFromAuthenticationPurchase()
    }

    /**
     * Fills the outbound block. The details screen it opens is wired separately by one of the
     * three setRouteGo*Clickable methods below.
     */
    override fun showDepartingRoute(route: Route) {
        updateTravelInformation(controllerGo, route)
    }

    /**
     * Direct and stopover routes pass a single company image and nickname. Connection routes pass
     * arrays under the plural keys. TRAVEL_GO is true for every outbound handler and false for
     * every return handler.
     */
    override fun setRouteGoDirectClickable(operation: Operation, companyImage: String, companyNickname: String) {
        controllerGo.setOnClickAction {
            startActivity(
                    Intent(this@PaymentActivity, DirectRouteDetailActivity::class.java)
                            .putExtra("COMPANY_IMAGE", companyImage)
                            .putExtra("COMPANY_NICKNAME", companyNickname)
                            .putExtra("OPERATION", operation)
                            .putExtra("TRAVEL_GO", true)
            )
            // Runs after startActivity so the screen transition applies to the newly launched
            // details screen.
            pushTransition()
        }

    }

    override fun setRouteGoStopoverClickable(operation: Operation, companyImage: String, companyNickname: String) {
        controllerGo.setOnClickAction {
            startActivity(
                    Intent(this@PaymentActivity, StopoverRouteDetailActivity::class.java)
                            .putExtra("COMPANY_IMAGE", companyImage)
                            .putExtra("COMPANY_NICKNAME", companyNickname)
                            .putExtra("OPERATION", operation)
                            .putExtra("TRAVEL_GO", true)
            )
            pushTransition()
        }
    }

    /**
     * A connection route can involve several companies, so it hands over parallel arrays of images
     * and nicknames instead of single strings.
     */
    override fun setRouteGoConnectionClickable(operation: Operation, companiesImages: Array<String>, companiesNicknames: Array<String>) {
        controllerGo.setOnClickAction {
            startActivity(
                    Intent(this@PaymentActivity, ConnectionRouteDetailActivity::class.java)
                            .putExtra("COMPANIES_IMAGES", companiesImages)
                            .putExtra("COMPANIES_NICKNAMES", companiesNicknames)
                            .putExtra("OPERATION", operation)
                            .putExtra("TRAVEL_GO", true)
            )
            pushTransition()
        }
    }

    override fun showReturningRoute(route: Route) {
        // The return block is made visible only here. For one-way orders it stays as the layout
        // defines it, and the direction labels are never switched on.
        findViewById<View>(R.id.travel_back_information).visibility = View.VISIBLE
        // true marks the outbound block and false the return block, so both labels are only turned
        // on when a return trip exists.
        controllerGo.showTravelDirectionInformation(true)
        controllerBack.showTravelDirectionInformation(false)
        updateTravelInformation(controllerBack, route)
    }

    /**
     * Mirrors the outbound handlers but targets controllerBack and sends TRAVEL_GO as false, so
     * the details screen knows it is showing the return leg.
     */
    override fun setRouteBackDirectClickable(operation: Operation, companyImage: String, companyNickname: String) {
        controllerBack.setOnClickAction {
            startActivity(
                    Intent(this@PaymentActivity, DirectRouteDetailActivity::class.java)
                            .putExtra("COMPANY_IMAGE", companyImage)
                            .putExtra("COMPANY_NICKNAME", companyNickname)
                            .putExtra("OPERATION", operation)
                            .putExtra("TRAVEL_GO", false)
            )
            pushTransition()
        }
    }

    override fun setRouteBackStopoverClickable(operation: Operation, companyImage: String, companyNickname: String) {
        controllerBack.setOnClickAction {
            startActivity(
                    Intent(this@PaymentActivity, StopoverRouteDetailActivity::class.java)
                            .putExtra("COMPANY_IMAGE", companyImage)
                            .putExtra("COMPANY_NICKNAME", companyNickname)
                            .putExtra("OPERATION", operation)
                            .putExtra("TRAVEL_GO", false)
            )
            pushTransition()
        }
    }

    override fun setRouteBackConnectionClickable(operation: Operation, companiesImages: Array<String>, companiesNicknames: Array<String>) {
        controllerBack.setOnClickAction {
            startActivity(
                    Intent(this@PaymentActivity, ConnectionRouteDetailActivity::class.java)
                            .putExtra("COMPANIES_IMAGES", companiesImages)
                            .putExtra("COMPANIES_NICKNAMES", companiesNicknames)
                            .putExtra("OPERATION", operation)
                            .putExtra("TRAVEL_GO", false)
            )
            pushTransition()
        }
    }

    /**
     * Fills one route block from a Route. The date line comes from departure date and hour
     * combined, and the times come from the hours alone. Connection routes show only the
     * connection count. Other routes show the bus company and the stopover count instead.
     */
    private fun updateTravelInformation(controller: TravelInformationPaymentHolderController, route: Route) {
        controller.showTravelDateTimeInformation(
                parseDateTime(route.departureDate, route.departureHour)
        )

        controller.showDepartureAndArrivalTime(
                parseTime(route.departureHour),
                parseTime(route.arrivalHour)
        )

        controller.showOrigin(route.origin.label)
        controller.showDestination(route.destination.label)

        if (route.isConnection) {
            controller.showConnection(route.numberOfConnections)
        } else {
            controller.showBusCompanyDetails(route.image, route.companyNickname)
            controller.showStopover(route.numberOfStopovers)
        }
    }

    /**
     * Joins date and hour with one space to match the "yyyy-MM-dd HH:mm" pattern. If either part
     * is in another shape, Joda throws IllegalArgumentException, which is not caught here.
     */
    private fun parseDateTime(date: String, time: String): LocalDateTime {
        val formatter = DateTimeFormat.forPattern(YYYY_MM_DD_HH_MM)
        return LocalDateTime.parse("$date $time", formatter)
    }

    /**
     * Parses an "HH:mm" hour on its own. The date fields of the result take Joda's defaults, so
     * only the time part is meaningful to the controller.
     */
    private fun parseTime(time: String): LocalDateTime {
        val formatter = DateTimeFormat.forPattern(HH_MM)
        return LocalDateTime.parse(time, formatter)
    }

    /**
     * Both adapters send row taps and insurance taps to the same presenter methods. Each row
     * passes the passenger and its index, and nothing passed here says which leg the row belongs
     * to.
     */
    override fun showPassengers(
            passengersListGo: List<Passenger>,
            passengersListBack: List<Passenger>,
            isInsuranceEnabled: Boolean
    ) {

        SeatPassengerAdapter(
                passengersListGo,
                { passenger, index ->
                    presenter.onSelectPassenger(passenger, index)
                },
                { passenger ->
                    presenter.onAddPassengerInsurance(passenger)
                },
                isInsuranceEnabled
        ).let {
            // Nested scrolling is turned off so the list scrolls with the enclosing page instead
            // of handling scroll gestures itself.
            travelGoSeatsRecyclerView.layoutManager = LinearLayoutManager(travelGoSeatsRecyclerView.context)
            travelGoSeatsRecyclerView.adapter = it
            travelGoSeatsRecyclerView.isNestedScrollingEnabled = false
        }

        // The return list and its container are set up only when there are return passengers.
        // Otherwise the container keeps whatever visibility the layout gives it.
        if (passengersListBack.isNotEmpty()) {
            findViewById<View>(R.id.travel_back_passenger_list).visibility = View.VISIBLE
            SeatPassengerAdapter(
                    passengersListBack,
                    { passenger, index ->
                        presenter.onSelectPassenger(passenger, index)
                    },
                    { passenger ->
                        presenter.onAddPassengerInsurance(passenger)
                    },
                    isInsuranceEnabled
            ).let {
                travelBackSeatsRecyclerView.layoutManager = LinearLayoutManager(travelBackSeatsRecyclerView.context)
                travelBackSeatsRecyclerView.adapter = it
                travelBackSeatsRecyclerView.isNestedScrollingEnabled = false
            }
        }
    }

    /**
     * The when picks the layout for the payment method row. Null shows an "add" prompt, Transfer
     * shows branch and account, Pix shows its fixed label, and any other payable, cards included,
     * shows its brand and identification.
     */
    override fun showSelectedPayable(payable: Payable?) {
        when (payable) {
            null -> showNullPayableLayout()
            is Transfer -> showTransferPayableLayout(payable)
            is Pix -> showPixPayableLayout()
            else -> showDefaultPayableLayout(payable)
        }

        // This check runs after the when for every payable, null included, so it decides the final
        // visibility of the installment selector. The selector is visible only for PayableCard and
        // OneClick.
        if(payable is PayableCard || payable is OneClick) {
            findViewById<LinearLayout>(R.id.select_installment_view).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.select_installment_view).visibility = View.GONE
        }
    }

    /**
     * Fills the summary box from the chosen installment. Ticket, fee and per-installment text are
     * always written. The total and interest lines appear only for more than one installment, and
     * the insurance line appears only when insurance is enabled.
     */
    override fun showPaymentInformation(installment: Installment, isInsuranceEnabled: Boolean) {

        findViewById<TextView>(R.id.ticket_value).text = formatPrice(installment.ticketValue)

        findViewById<TextView>(R.id.rate_value).text = formatPrice(installment.rateValue)

        findViewById<TextView>(R.id.installment_description).text = formatInstallment(installment)

        // With an amount of 1 the total would equal the single charge, so the whole block with the
        // total and the interest line is hidden.
        if (installment.amount == 1) {
            findViewById<LinearLayout>(R.id.installment_information_view).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.installment_information_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.total_value).text = formatPrice(installment.totalValue)
            // Interest-free plans show a fixed label. Any other plan shows its percentage,
            // formatted by formatInterest.
            if (installment.isFreeOfInterests) {
                findViewById<TextView>(R.id.rate_description)
                        .text = getString(R.string.free_of_interests)
            } else {
                findViewById<TextView>(R.id.rate_description)
                        .text = formatInterest(installment.interestPercentage)
            }
        }

        // Insurance is a separate line. When insurance is off, the line is hidden and its old
        // value is left in the view.
        if (isInsuranceEnabled) {
            findViewById<TextView>(R.id.insurance_value).text = formatPrice(installment.guicheInsurancePrice)
            findViewById<LinearLayout>(R.id.insurance_value_view).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.insurance_value_view).visibility = View.GONE
        }
    }

    /**
     * Rounds to two decimals using defaultLocale's separator and inserts the result into the price
     * resource. For example, 12.5 becomes "12.50", or "12,50" in a comma locale, before it is
     * wrapped by the resource.
     */
    private fun formatPrice(price: Double) =
            getString(R.string.price_title_string, String.format(defaultLocale, "%1\$.2f", price))

    /**
     * Puts the installment count and the formatted value of one installment into the description
     * pattern. A plan of 3 installments of 40.0 passes 3 and the formatPrice text for 40.0.
     */
    private fun formatInstallment(installment: Installment) =
            getString(R.string.installment_description_pattern,
                    installment.amount,
                    formatPrice(installment.installmentValue)
            )

    /**
     * Shows between zero and two fraction digits, so 3.0 prints as "3", 2.5 as "2.5" and 1.999
     * rounds to "2". Separators follow defaultLocale.
     */
    private fun formatInterest(interest: Double): String {
        val numberFormat = NumberFormat.getInstance(defaultLocale)
        numberFormat.minimumFractionDigits = 0
        numberFormat.maximumFractionDigits = 2
        return getString(R.string.tax_format_card_activity, numberFormat.format(interest))
    }

    /**
     * Shows the message as a toast, then closes this screen with the reverse transition so the
     * user returns to the previous screen.
     */
    override fun backToChooseSeats(message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        finish()
        popTransition()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter to drop its subscriptions once the activity is destroyed, so later
        // results are not delivered to a dead view.
        presenter.releaseSubscribers()
        ButterKnife.unbind(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is dispatched first and the request code second. RESULT_ERROR comes from
        // Google Pay resolution and is reported as a wallet error no matter which request code
        // arrived. Any other result code is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> onActivityResultOk(requestCode, data)
            Activity.RESULT_CANCELED -> onActivityResultCancelled(requestCode, data)
            AutoResolveHelper.RESULT_ERROR -> presenter.setWalletPaymentResultFromActivity(
                    WalletPaymentStatus.ERROR,
                    null
            )
        }
    }

    private fun onActivityResultOk(requestCode: Int, data: Intent?) {
        when (requestCode) {
            // The Google Pay result always carries data, so the intent is read without a null
            // check. The converted payload goes to the presenter as a success.
            LOAD_PAYMENT_DATA_REQUEST_CODE -> {
                val paymentData = PaymentData.getFromIntent(data!!)
                val walletResultData = walletResultConverter.convertFromGooglePay(paymentData)
                presenter.setWalletPaymentResultFromActivity(
                        WalletPaymentStatus.SUCCESS,
                        walletResultData
                )
                // Google Pay results skip the confirmation validation below
                return
            }
            // Both extras come back from the payment methods list. If IS_NEW_PAYABLE is missing,
            // the payable is treated as new.
            PAYMENT_METHODS_CODE -> {
                val selectedPayable = data!!.getParcelableExtra<Payable>("SELECTED_PAYABLE")
                val isNewPayable = data.getBooleanExtra("IS_NEW_PAYABLE", true)
                presenter.selectPayable(selectedPayable, isNewPayable)
            }
            // Authentication returning OK or cancelled both resume the same presenter step. The
            // deep-link path in onStart resumes it as well.
            AUTHENTICATION_PURCHASE_CODE -> presenter.backFromAuthenticationPurchase()

            PASSENGER_CODE -> {
                val passenger = data!!.getParcelableExtra<Passenger>("PASSENGER_DATA")
                presenter.updatePassenger(passenger)
            }
            // The coupon screen returns payment methods recalculated with the discount. The
            // current spinner choice is sent with them so the same installment count can be
            // restored. This requires showInstallment to have filled the spinner, because a null
            // selection fails the cast to Installment.
            DISCOUNT_COUPON_CODE -> {
                val paymentMethodResponseCoupon = data!!.getParcelableExtra<PaymentMethodResponse>("PAYMENT_METHOD_RESPONSE_COUPON_DATA")
                val selectedInstallment = findViewById<Spinner>(R.id.installments_amount).selectedItem as Installment
                presenter.updatePaymentMethods(paymentMethodResponseCoupon, selectedInstallment.amount)
            }
        }

        // Runs after every OK result that does not return early. That covers methods,
        // authentication, passenger and coupon results, and also request codes this when does not
        // list.
        presenter.handleConfirmationValidate()
    }

    /**
     * Cancelled results do not trigger confirmation validation. For the coupon screen, the error
     * flag is read only when an intent came back, so a bare cancel does nothing.
     */
    private fun onActivityResultCancelled(requestCode: Int, data: Intent?) {
        when (requestCode) {
            AUTHENTICATION_PURCHASE_CODE ->
                presenter.backFromAuthenticationPurchase()
            PASSENGER_CODE ->
                presenter.backFromPassengerList()
            DISCOUNT_COUPON_CODE -> {
                if (data != null) {
                    val discountCouponErrorResponse = data.getBooleanExtra("DISCOUNT_COUPON_ERROR_RESPONSE_DATA", false)
                    presenter.backFromDiscountCoupon(discountCouponErrorResponse)
                }
            }
        }
    }

    /**
     * Each tappable part of the page forwards to one presenter method with no arguments. The
     * presenter decides what happens and calls back into a show method.
     */
    private fun setUpView() {
        findViewById<LinearLayout>(R.id.selected_card_view).setOnClickListener { presenter.clickedInCard() }
        findViewById<Button>(R.id.do_payment).setOnClickListener { presenter.clickedInPayment() }
        findViewById<LinearLayout>(R.id.discount_coupon_card).setOnClickListener { presenter.clickedInDiscountCoupon() }
        findViewById<ImageView>(R.id.selected_discount_coupon_remove).setOnClickListener { presenter.removeDiscountCoupon() }
        findViewById<ImageView>(R.id.info_tax_text_view).setOnClickListener { presenter.onSelectInfoTax() }
    }

    override fun showNetworkUnavailableMessage() {
        snackNetworkUnavailable(findViewById<LinearLayout>(R.id.content_payment_main))
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so it closes only through the
     * authenticate button. That button opens the purchase authentication screen with the redirect
     * URL, and its result comes back under AUTHENTICATION_PURCHASE_CODE.
     */
    override fun showAuthenticationPurchase(redirectUrl: String) {
        AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(R.layout.dialog_authentication_purchase)
                .setPositiveButton(R.string.authenticate) { dialog, _ ->
                    dialog.dismiss()
                    val i = Intent(this, AuthenticationPurchaseActivity::class.java)
                    i.putExtra(REDIRECT_URL_DATA, redirectUrl)
                    startActivityForResult(i, AUTHENTICATION_PURCHASE_CODE)
                    pushTransition()
                }
                .create()
                .apply {
                    ViewHelper.applyTypefaceInAlertButtons(this, assets)
                    // The dialog has its own window, so the status bar color is set on that window
                    // to match the activity while the dialog is up.
                    window?.statusBarColor = ContextCompat.getColor(this@PaymentActivity, R.color.color_bs_primary_dark)
                }
                .show()
    }

    override fun showFreeTax() {
        findViewById<TextView>(R.id.free_tax_text).visibility = View.VISIBLE
    }

    override fun showFreeTaxDiscount(discount: Double) {
        findViewById<LinearLayout>(R.id.details_value_saved_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.value_saved_text_view).text = formatPrice(discount)
    }

    /**
     * Shows the fee before discount struck through by adding the strike flag to the existing paint
     * flags. Nothing in this class removes that flag, so later text in rate_value is also drawn
     * struck through.
     */
    override fun showOriginalRateDiscount(originalRateValue: Double) {
        findViewById<TextView>(R.id.rate_value).let {
            it.text = formatPrice(originalRateValue)
            it.setTextColor(ContextCompat.getColor(it.context, R.color.color_bs_black_1))
            it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /**
     * Only the text is cleared here. The color and the strike flag from showOriginalRateDiscount
     * stay on the view.
     */
    override fun showEmptyOriginalRateDiscount() {
        findViewById<TextView>(R.id.rate_value).text = ""
    }

    override fun showDiscountCoupon(email: String, operationId: Long) {
        startActivityForResult(
                Intent(this, DiscountCouponActivity::class.java)
                        .apply {
                            putExtras(DiscountCouponActivity.CheckingOut.bundle(email, operationId))
                        },
                DISCOUNT_COUPON_CODE
        )
        // uses the Activity extension rather than the BaseActivity member
        (this as Activity).pushTransition()
    }

    /**
     * The remove icon and the chevron are switched as a pair, so exactly one of them shows. With a
     * code applied the remove icon shows, and without one the chevron shows.
     */
    override fun showCouponCode(code: String) {
        findViewById<TextView>(R.id.selected_discount_coupon).apply {
            text = code
            setTextColor(ContextCompat.getColor(this@PaymentActivity, R.color.color_bs_success))
        }
        findViewById<ImageView>(R.id.selected_discount_coupon_remove).visible(true)
        findViewById<ImageView>(R.id.selected_discount_coupon_chevron).visible(false)
    }

    override fun removeCouponCode() {
        findViewById<TextView>(R.id.selected_discount_coupon).apply {
            setText(R.string.discount_coupon_add)
            setTextColor(ContextCompat.getColor(this@PaymentActivity, R.color.color_bs_accent))
        }
        findViewById<ImageView>(R.id.selected_discount_coupon_remove).visible(false)
        findViewById<ImageView>(R.id.selected_discount_coupon_chevron).visible(true)
    }

    /**
     * Programmatic selection also fires the spinner listener, so this reaches
     * presenter.selectInstallment again. The pulse starts one second later to draw attention to
     * the changed choice.
     */
    override fun selectInstallmentAtPosition(indexOfInstallment: Int) {
        findViewById<Spinner>(R.id.installments_amount).setSelection(indexOfInstallment, true)
        AnimationHelper.delayAction(1000) {
            AnimationHelper.startPulseAnimation(findViewById<LinearLayout>(R.id.select_installment_view))
        }
    }

    /**
     * Formats through the price_title resource with String.format rather than formatPrice. The
     * coupon value replaces the ticket value line while it is shown.
     */
    override fun showDiscountCouponValue(value: Double) {
        findViewById<LinearLayout>(R.id.discount_coupon_view).visible()
        findViewById<LinearLayout>(R.id.ticket_value_view).visible(false)
        findViewById<TextView>(R.id.discount_coupon_value).text =
                String.format(getString(R.string.price_title), value)
    }

    override fun removeDiscountCouponValue() {
        findViewById<LinearLayout>(R.id.ticket_value_view).visible()
        findViewById<LinearLayout>(R.id.discount_coupon_view).visible(false)
    }

    /**
     * Resets to the first installment without animation. Like any selection change, it can trigger
     * the spinner listener and so the presenter.
     */
    override fun selectFirstInstallment() {
        findViewById<Spinner>(R.id.installments_amount).setSelection(0, false)
    }

    override fun showPaidWithTransfer(paymentRequest: PaymentRequest) {
        startActivity(
                Intent(this, PaidWithTransferActivity::class.java)
                        .putExtra("PAYMENT", paymentRequest.payment)
                        .putExtra("OPERATION_NUMBER", paymentRequest.operation.operationId)
        )
    }

    override fun showPaidWithPix(paymentRequest: PaymentRequest) {
        startActivity(
                Intent(this, PaidWithPixActivity::class.java)
                        .putExtra("PAYMENT", paymentRequest.payment)
                        .putExtra("OPERATION_NUMBER", paymentRequest.operation.operationId)
        )
    }

    override fun showErrorOnPayingWithWallet() {
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.error_on_pay_with_google_pay))
                .setCancelable(true)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
    }

    override fun showError(message: String?) {
        AlertDialog.Builder(this)
                .setMessage(message ?: getString(R.string.discount_coupon_add_error_message))
                .setCancelable(true)
                .setPositiveButton(R.string.understood) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
    }

    /**
     * PAYING tells the list it was opened during checkout. The chosen payable comes back under
     * PAYMENT_METHODS_CODE and is read in onActivityResultOk.
     */
    override fun showPaymentMethods(payableList: List<Payable>, lastPurchaseInformation: ReservationBuyer?, paymentTypes: List<String>) {
        startActivityForResult(
                Intent(this, PaymentMethodsListActivity::class.java)
                        .putParcelableArrayListExtra("PAYABLE_LIST", ArrayList(payableList))
                        .putStringArrayListExtra("PAYMENT_TYPES_LIST", ArrayList(paymentTypes))
                        .putExtra("LAST_PURCHASE_INFORMATION", lastPurchaseInformation)
                        .putExtra("PAYING", true),
                PAYMENT_METHODS_CODE
        )
        pushTransition()
    }

    /**
     * ArrayAdapter renders each Installment through its toString, so the text shown in the spinner
     * comes from that class.
     */
    override fun showInstallment(installments: List<Installment>) {
        findViewById<Spinner>(R.id.installments_amount).adapter =
                ArrayAdapter(
                        findViewById<Spinner>(R.id.installments_amount).context,
                        R.layout.holder_spinner_item,
                        installments
                )
    }

    override fun hideInstallmentSuggestion() {
        findViewById<LinearLayout>(R.id.installment_suggestion_view).visibility = View.GONE
        findViewById<TextView>(R.id.installment_suggestion_text).text = ""
    }

    /**
     * Counts of 1 or less change nothing, so any earlier suggestion stays on screen. A count of 2
     * suggests 2, and any larger count suggests 3, so 5 available installments produces a
     * suggestion of 3.
     */
    override fun showInstallmentSuggestion(numberOfInstallment: Int) {
        if (numberOfInstallment > 1) {
            val installmentSuggestion = when(numberOfInstallment) {
                2 -> 2
                else -> 3
            }
            findViewById<LinearLayout>(R.id.installment_suggestion_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.installment_suggestion_text).text =
                    String.format(getString(R.string.installment_suggestion), installmentSuggestion)
        }
    }

    /**
     * Restores the regular button background and label after showGooglePayButtonLayout. The two
     * methods rewrite the same button.
     */
    override fun showDefaultPayButtonLayout() {
        findViewById<Button>(R.id.do_payment).background =
                ResourcesCompat.getDrawable(resources, R.drawable.material_warning_button, null)
        findViewById<Button>(R.id.do_payment).text = resources.getText(R.string.confirm_purchase)
    }

    override fun enableConfirmation() {
        findViewById<Button>(R.id.do_payment).isEnabled = true
    }

    override fun disableConfirmation() {
        findViewById<Button>(R.id.do_payment).isEnabled = false
    }

    override fun showGooglePayButtonLayout() {
        findViewById<Button>(R.id.do_payment).background =
                ResourcesCompat.getDrawable(resources, R.drawable.material_googlepay_button, null)
        // Text is cleared because the Google Pay background drawable carries the button's label.
        findViewById<Button>(R.id.do_payment).text = null
    }

    override fun showFingerprintAuthentication() {
        FingerprintAuthDialog().show(supportFragmentManager, TAG)
    }

    /**
     * Only ERROR counts as a cancellation. Every other result value is passed through to the
     * presenter as an authenticated result.
     */
    override fun onFingerprintAuthentication(result: FingerprintCallback.Result) {
        if (result == FingerprintCallback.Result.ERROR) presenter.fingerprintAuthenticationCancelled()
        else presenter.fingerprintAuthenticated(result)
    }

    /**
     * payableCardToUpdate may be null. It is forwarded to the progress screen unchanged under the
     * public key from the companion object.
     */
    override fun showGoRunInBackground(paymentRequest: PaymentRequest, payableCardToUpdate: PayableCard?) {
        startActivity(
                Intent(this, PaymentInProgressActivity::class.java)
                        .putExtra(VOUCHER_NUMBER_DATA, paymentRequest.operation.operationId)
                        .putExtra(PAYABLE_CARD_TO_UPDATE, payableCardToUpdate)
        )
    }

    override fun somethingWrongHappened() {
        startActivity(Intent(this, UnexpectedPaymentErrorActivity::class.java))
    }

    override fun showHasReservationErrors() {
        startActivity(Intent(this, ReservationErrorActivity::class.java))
    }

    override fun onStartDiscountCouponWorker(couponCode: String) {
        DiscountCouponWorker
                .builder(this)
                .with(couponCode)
                .enqueue()
    }

    /**
     * ONE_WAY_TRIP is true when the order has no return seats, either because the list is null or
     * because it is empty.
     */
    override fun showPaidWithSuccess(paymentResponse: PaymentRequest) {
        startActivity(
                Intent(this@PaymentActivity, PaidWithSuccessActivity::class.java)
                        .putExtra("VOUCHER_NUMBER", paymentResponse.operation.operationId)
                        .putExtra("ONE_WAY_TRIP", paymentResponse.operation.reservedSeatsBack?.isEmpty() ?: true)
        )
    }

    override fun showHasPaymentErrors(paymentResponse: PaymentRequest) {
        startActivity(
                Intent(this@PaymentActivity, NotPaidWithErrorsActivity::class.java)
        )
    }

    override fun showPaymentInAnalysis(paymentResponse: PaymentRequest) {
        startActivity(
                Intent(this@PaymentActivity, PaymentInAnalysisActivity::class.java)
                        .putExtra(VOUCHER_DATA, paymentResponse)
        )
    }

    /**
     * A null task does nothing. Otherwise Google Pay resolves the task and answers through
     * onActivityResult with LOAD_PAYMENT_DATA_REQUEST_CODE, or RESULT_ERROR.
     */
    override fun showGooglePayWithTask(task: Task<PaymentData>?) {
        task?.let { AutoResolveHelper.resolveTask(it, this, LOAD_PAYMENT_DATA_REQUEST_CODE) }
    }

    /**
     * The chosen passenger returns under PASSENGER_CODE. The apply runs the push transition after
     * the launch call returns.
     */
    override fun showPassengerList(
            passenger: Passenger?,
            isInsuranceEnabled: Boolean,
            insurance: Insurance?,
            buyerEmail: String?
    ) = startActivityForResult(
            Intent(this@PaymentActivity, ChoosePassengerActivity::class.java)
                    .putExtra(PASSENGER_DATA, passenger)
                    .putExtra("IS_INSURANCE_ENABLED", isInsuranceEnabled)
                    .putExtra("INSURANCE_DETAILS_DATA", insurance)
                    .putExtra("BUYER_EMAIL_DATA", buyerEmail),
            PASSENGER_CODE
    ).apply { pushTransition() }

    /**
     * The dialog's callback hands the edited passenger to the same presenter update used for the
     * passenger screen result.
     */
    override fun showInsuranceInfoDialog(passenger: Passenger, insurance: Insurance) {
        AddPassengerInsuranceDialog(passenger, insurance,
                { passengerNew ->
                    presenter.updatePassenger(passengerNew)
                }).run { show(this@PaymentActivity.supportFragmentManager, "insuranceInfoDialog") }
    }

    override fun showInfoTaxFragment() {
        InfoTaxSheetDialog().show(supportFragmentManager, InfoTaxSheetDialog::class.java.simpleName)
    }

    /**
     * Opens the text screen for the requested document type. It is used only by the two link spans
     * in setUpTerms.
     */
    private fun showText(textType: ShowTextActivity.URLType) =
            startActivity(Intent(this, ShowTextActivity::class.java)
                    .putExtra("TEXT_TYPE", textType))

    /**
     * Builds the agreement text from an HTML string resource and turns two fixed character ranges
     * into links that open the terms or privacy text.
     */
    private fun setUpTerms() {
        val linkColor = ContextCompat.getColor(this, R.color.color_bs_accent)
        
        // setSpan needs a Spannable, so this cast requires the parsed HTML to be mutable.
        val spannable = HtmlCompat
                .fromHtml(getString(R.string.agreed_with_terms_and_privacy_policy), HtmlCompat.FROM_HTML_MODE_LEGACY) as Spannable
        
        val clickableSpanTerms = object: ClickableSpan() {
            override fun onClick(view: View) {
                showText(ShowTextActivity.URLType.TERMS_OF_USE)
            }

            // Overridden to set only the color, so the underline that ClickableSpan draws by
            // default is not applied.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
            }
        }
        
        val clickableSpanPrivacy = object: ClickableSpan() {
            override fun onClick(view: View) {
                showText(ShowTextActivity.URLType.PRIVACY_POLICY)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
            }
        }

        // fixed character ranges of the terms and privacy policy links in the text
        spannable.setSpan(clickableSpanTerms, 31, 44, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // These offsets are tied to the exact text of the string resource. If the resource
        // changes, the links cover the wrong characters, and ends beyond the text length make
        // setSpan throw.
        spannable.setSpan(clickableSpanPrivacy, 49, 72, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        
        findViewById<TextView>(R.id.terms).setText(spannable)
        
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        findViewById<TextView>(R.id.terms).movementMethod = LinkMovementMethod.getInstance()
    }

    private fun configureInstallmentListener() {
        findViewById<Spinner>(R.id.installments_amount).onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Every change in selection reaches the presenter as an Installment. This includes
                // programmatic changes from selectInstallmentAtPosition and
                // selectFirstInstallment.
                presenter.selectInstallment(parent?.getItemAtPosition(position) as Installment)
            }
        }
    }

    /**
     * True only when the activity was opened through a URI whose scheme is
     * AUTHENTICATION_PURCHASE_SCHEME.
     */
    private fun cameFromAuthenticationPurchase() = intent != null && intent.data != null && intent.data?.scheme != null && intent.data?.scheme == AUTHENTICATION_PURCHASE_SCHEME

    /**
     * With no payment method, the row turns into an accent-colored "add" prompt with a chevron.
     * Compound drawables are cleared so an error icon from an earlier card does not stay.
     */
    private fun showNullPayableLayout() {
        findViewById<ImageView>(R.id.selected_payment_method_icon).apply {
            setImageResource(R.drawable.ic_credit_card)
            setColorFilter(ContextCompat.getColor(context, R.color.color_bs_accent))
        }

        findViewById<TextView>(R.id.selected_payment_method).apply {
            text = getString(R.string.add)
            setTextColor(ContextCompat.getColor(context, R.color.color_bs_accent))
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        findViewById<ImageView>(R.id.change_payment_text_view).apply {
            setImageResource(R.drawable.ic_chevron_right)
            setColorFilter(ContextCompat.getColor(context, R.color.color_bs_accent))
        }

        // This visibility is overwritten right after by the check in showSelectedPayable, which
        // hides the selector for null.
        findViewById<LinearLayout>(R.id.select_installment_view).visibility = View.VISIBLE
    }

    /**
     * Shows the buyer's branch and account through the transfer pattern. The icon, text color and
     * edit icon are all reset because the same views are reused across payable types.
     */
    private fun showTransferPayableLayout(payable: Transfer) {
        findViewById<TextView>(R.id.selected_payment_method).run {
            text = getString(R.string.transfer_data_pattern, payable.buyerBranch, payable.buyerAccount)
            setTextColor(ContextCompat.getColor(context, R.color.color_bs_primary))
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        findViewById<ImageView>(R.id.selected_payment_method_icon).apply {
            setImageResource(R.drawable.ic_transfer)
            setColorFilter(ContextCompat.getColor(context, R.color.color_bs_primary))
        }

        findViewById<ImageView>(R.id.change_payment_text_view).apply {
            setImageResource(R.drawable.ic_editor)
            setColorFilter(ContextCompat.getColor(context, R.color.color_bs_primary))
        }
    }

    private fun showDefaultPayableLayout(payable: Payable) {
        findViewById<ImageView>(R.id.selected_payment_method_icon).run {
            // The filter is cleared so brand icons keep their own colors after another layout has
            // tinted this ImageView. Payables without a brand fall back to the generic card icon.
            colorFilter = null
            if (payable.payableBrand != null) setImageResource(payable.payableBrand.icon)
            else setImageResource(R.drawable.ic_credit_card)
        }
        
        findViewById<TextView>(R.id.selected_payment_method).run {
            text = payable.cardIdentification
            setTextColor(ContextCompat.getColor(context, R.color.color_bs_primary))
            // Invalid payables show an error icon at the end of the text, and valid ones show
            // none, so switching cards always updates the icon.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, if(payable.isValid) 0 else R.drawable.ic_error, 0)
        }

        findViewById<ImageView>(R.id.change_payment_text_view).apply {
            setImageResource(R.drawable.ic_editor)
            setColorFilter(ContextCompat.getColor(context, R.color.color_bs_primary))
        }
    }
    
    private fun showPixPayableLayout() {
        findViewById<TextView>(R.id.selected_payment_method).run {
            text = getString(R.string.payment_methods_list_pix)
            setTextColor(ContextCompat.getColor(context, R.color.color_bs_primary))
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        
        findViewById<ImageView>(R.id.selected_payment_method_icon).run {
            setImageResource(R.drawable.ic_pix)
            // Uses SRC_ATOP explicitly so only the icon's opaque pixels take the primary color.
            setColorFilter(ContextCompat.getColor(context, R.color.color_bs_primary), PorterDuff.Mode.SRC_ATOP)
        }
        
        findViewById<ImageView>(R.id.change_payment_text_view).apply {
            setImageResource(R.drawable.ic_editor)
            setColorFilter(ContextCompat.getColor(context, R.color.color_bs_primary))
        }
    }

    /**
     * Returns true without inflating anything, so the menu stays empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    companion object {
        /**
         * Used as the fragment tag for the fingerprint dialog.
         */
        private val TAG = PaymentActivity::class.java.canonicalName
        private const val YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm"
        private const val HH_MM = "HH:mm"

        /**
         * Request codes route onActivityResult and must stay distinct from one another. Google Pay
         * results arrive under LOAD_PAYMENT_DATA_REQUEST_CODE.
         */
        private const val AUTHENTICATION_PURCHASE_CODE = 996
        private const val PAYMENT_METHODS_CODE = 997
        private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991
        private const val PASSENGER_CODE = 999
        private const val DISCOUNT_COUPON_CODE = 1000

        /**
         * Public extra keys that other screens use to read the values this activity sends.
         */
        const val PAYABLE_CARD_TO_UPDATE = "PAYABLE_CARD_TO_UPDATE"

        const val PASSENGER_DATA = "PASSENGER_DATA"

        /**
         * Compared with the scheme of the launching intent's URI in
         * cameFromAuthenticationPurchase.
         */
        const val AUTHENTICATION_PURCHASE_SCHEME = "fenrelix-authentication"
        const val REDIRECT_URL_DATA = "REDIRECT_URL_DATA"

        const val VOUCHER_DATA = "VOUCHER_DATA"
        const val VOUCHER_NUMBER_DATA = "VOUCHER_NUMBER_DATA"
    }

}
