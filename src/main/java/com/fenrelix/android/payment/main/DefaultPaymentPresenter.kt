/*
 * Drives the checkout screen for a bus reservation: it turns the order's reserved tickets into
 * editable passenger rows, loads the payment options, and sends a payment request through the
 * payment gateway, relaying each outcome to the view. initialize() must run first; it shows the
 * routes, starts the combined load of one-click cards, payment methods and last purchase, and
 * builds reservationPassenger, which many later methods dereference with !!. State lives in
 * mutable fields: reservationPromise (replaced when insurance choices change), the selected
 * payable and installment, the credit payment method and the applied coupon. Payment starts from
 * clickedInPayment (fingerprint, wallet or direct), and the gateway answers through the
 * PaymentGatewayDelegate callbacks at the bottom, which save the request and choose the result
 * screen. Most Rx subscriptions go into one CompositeSubscription, released by releaseSubscribers
 * or startBackgroundService.
 */
package com.fenrelix.android.payment.main

import com.annimon.stream.IntStream
import com.annimon.stream.Optional
import com.annimon.stream.Stream
import com.annimon.stream.function.Consumer
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Aggregator.EVENT
import com.fenrelix.android.analytics.Aggregator.GROUP
import com.fenrelix.android.analytics.Aggregator.PROPERTY.AUTHENTICATION_METHOD
import com.fenrelix.android.analytics.Aggregator.PROPERTY.CAMPAIGN
import com.fenrelix.android.analytics.Aggregator.PROPERTY.HAS_REGISTERED_CARD
import com.fenrelix.android.analytics.Aggregator.PROPERTY.ONE_CLICK
import com.fenrelix.android.analytics.Aggregator.PROPERTY.PURCHASE_DURATION
import com.fenrelix.android.analytics.Aggregator.PROPERTY.TYPE
import com.fenrelix.android.analytics.OperationRevenue
import com.fenrelix.android.analytics.Properties
import com.fenrelix.android.authentication.User
import com.fenrelix.android.coupon.model.Coupon
import com.fenrelix.android.coupon.model.DiscountCoupon
import com.fenrelix.android.coupon.service.DiscountCouponErrorResponse
import com.fenrelix.android.coupon.service.DiscountCouponService
import com.fenrelix.android.coupon.service.DiscountCouponServiceDelegate
import com.fenrelix.android.coupon.service.DiscountCouponServiceDelegateImpl
import com.fenrelix.android.payment.Brand
import com.fenrelix.android.payment.DefaultPaymentGateway
import com.fenrelix.android.payment.Installment
import com.fenrelix.android.payment.OneClick
import com.fenrelix.android.payment.PaymentGateway
import com.fenrelix.android.payment.PaymentGatewayDelegate
import com.fenrelix.android.payment.PaymentMethod
import com.fenrelix.android.payment.PaymentMethodResponse
import com.fenrelix.android.payment.PaymentService
import com.fenrelix.android.payment.RealmPaymentRequestRepository
import com.fenrelix.android.payment.buyer.ReservationBuyer
import com.fenrelix.android.payment.card.payablecard.PayableCard
import com.fenrelix.android.payment.card.payablecard.RealmPayableCardRepository
import com.fenrelix.android.payment.main.dto.Operation
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.payment.main.dto.Reserved
import com.fenrelix.android.payment.oneclick.OneClickServiceProxy
import com.fenrelix.android.payment.oneclick.RealmOneClickLastSelectedRepository
import com.fenrelix.android.payment.passenger.DefaultPassengerRepository
import com.fenrelix.android.payment.passenger.Passenger
import com.fenrelix.android.payment.passenger.PassengerRepository
import com.fenrelix.android.payment.passenger.ReservationPassenger
import com.fenrelix.android.payment.payable.Payable
import com.fenrelix.android.payment.payable.PayableDataManager
import com.fenrelix.android.payment.payable.PayableFilter
import com.fenrelix.android.payment.transfer.RealmTransferRepository
import com.fenrelix.android.payment.transfer.Transfer
import com.fenrelix.android.payment.wallet.Wallet
import com.fenrelix.android.payment.wallet.WalletDataManager
import com.fenrelix.android.payment.wallet.WalletPaymentResultData
import com.fenrelix.android.payment.wallet.WalletPaymentStatus
import com.fenrelix.android.shared.BusCompany
import com.fenrelix.android.shared.OrderFlow
import com.fenrelix.android.shared.PaymentType
import com.fenrelix.android.shared.RequestErrorManager
import com.fenrelix.android.shared.StringUtils
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.config.firebase.RemoteConfig
import com.fenrelix.android.shared.fingerprint.FingerprintCallback
import com.fenrelix.android.shared.fingerprint.FingerprintSharedPreferences
import com.fenrelix.android.shared.repository.BusCompanyRepository
import com.fenrelix.android.shared.repository.StationRepository
import com.fenrelix.android.shared.repository.realm.RealmBusCompanyRepository
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.rx.NetworkStatus
import com.fenrelix.android.shared.services.OneClickService
import com.fenrelix.android.shared.services.UserService
import com.fenrelix.android.shared.utils.AlphanumComparator
import com.fenrelix.android.shared.utils.LocalDateTimeConverter
import com.fenrelix.android.shared.utils.RxHelper
import com.fenrelix.android.ticket.barcode.BarCodeDataManager
import com.fenrelix.android.ticket.travel.bus.ReservationPromise
import com.fenrelix.android.ticket.travel.bus.SeatTravelType
import com.fenrelix.android.ticket.travel.bus.TicketDetails
import com.fenrelix.android.ticket.travel.route.Route

import io.realm.Realm

import java.net.UnknownHostException
import java.util.Collections

import kotlin.math.min

import retrofit2.Response

import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Every collaborator after paymentGateway has a default built from one Realm instance and the
 * RetrofitConfig singleton, so the default repositories share the same Realm. Kotlin evaluates
 * defaults in order, so realm and retrofit must stay ahead of the parameters that use them.
 */
class DefaultPaymentPresenter(
    private val view: PaymentView,
    private val user: User,
    private val order: OrderFlow,
    private val barCodeDataManager: BarCodeDataManager,
    private val fingerprintSharedPreferences: FingerprintSharedPreferences,
    private val walletDataManager: WalletDataManager,
    private val paymentGateway: PaymentGateway,
    private val realm: Realm = Realm.getDefaultInstance(),
    private val retrofit: RetrofitConfig = RetrofitConfig.getInstance(),
    private val paymentRequestRepository: PaymentRequestRepository = RealmPaymentRequestRepository(
        realm,
        LocalDateTimeConverter("yyyy-MM-dd HH:mm")
    ),
    private val stationRepository: StationRepository = RealmStationRepository(realm),
    private val busCompanyRepository: BusCompanyRepository = RealmBusCompanyRepository(realm),
    private val passengerRepository: PassengerRepository = DefaultPassengerRepository(realm),
    private val paymentRequestConverter: PaymentRequestConverter = DefaultPaymentRequestConverter(),
    private val paymentPresenterValidator: PaymentPresenterValidator = DefaultPaymentPresenterValidator(),
    private val payableFilter: PayableFilter = PayableFilter(),
    private val aggregator: Aggregator = Aggregator.getDefault(),
    private val subscriptions: CompositeSubscription = CompositeSubscription(),
    private val paymentService: PaymentService = retrofit.createService(PaymentService::class.java),
    private val oneClickService: OneClickService = OneClickServiceProxy(
        retrofit.createService(OneClickService::class.java),
        RealmOneClickLastSelectedRepository(realm)
    ),
    private val userService: UserService = retrofit.createService(UserService::class.java),
    private val payableDataManager: PayableDataManager = PayableDataManager(
        true,
        RealmOneClickLastSelectedRepository(realm),
        RealmPayableCardRepository(realm),
        RealmTransferRepository(realm),
        walletDataManager
    ),
    private val remoteConfig: RemoteConfig = RemoteConfig.getInstance(),
    private val discountCouponService: DiscountCouponService = retrofit.createService(DiscountCouponService::class.java)
) : PaymentPresenter, PaymentGatewayDelegate, DiscountCouponServiceDelegate {
    companion object {
        /**
         * Log tag passed to RequestErrorManager on every request failure in this class.
         */
        private val TAG = DefaultPaymentPresenter::class.java.simpleName
        /**
         * A guiche insurance price equal to this value means the route offers no insurance; see
         * verifyIfRouteHasInsurance.
         */
        private const val NO_INSURANCE_PRICE = 0.0
    }

    // Filled from the last-purchase request in loadInitialData and handed to the payment-method
    // picker; stays null for users who are not identified and when that request fails.
    var lastPurchaseInformation: ReservationBuyer? = null
        private set
    // Distinct brands of the CREDIT methods; null until payment methods load, which
    // getCardBrandList turns into an empty list.
    private var cardBrandList: MutableList<Brand?>? = null
    private var walletBrandList: MutableList<Brand?>? = null
    // True when the user entered a new payable or setModified was called; logged inverted as the
    // ONE_CLICK property. loadDefaultPayable resets it to false.
    private var modified = false
    private var reservationPassenger: ReservationPassenger? = null
    // Starts as the order's reservation and is replaced by the operation returned when insurance
    // choices refresh the payment methods.
    private var reservationPromise: ReservationPromise?
    private var buyerEmail: String?
    private var lastPassengerIndex = 0
    // Only ever the first CREDIT method (see getDefaultCreditPaymentMethod); its installments
    // drive the installment list and the suggestion. Wallet, transfer and PIX methods never land
    // here.
    private var paymentMethod: PaymentMethod? = null

    // Null until an installment is chosen; createPaymentRequest then falls back to one
    // installment.
    private var selectedInstallment: Installment? = null
    // First coupon of the last response passed to updatePaymentMethods. While non-null the coupon
    // dialog can't be opened, and a successful payment starts the coupon worker with its code.
    private var coupon: Coupon? = null
    private var selectedPayable: Payable? = null
    // Non-null payment type names from payableDataManager, refreshed after wallet verification;
    // empty until then.
    private var paymentTypes: List<String> = ArrayList()

    // All three DiscountCouponServiceDelegate methods of this presenter forward to this object,
    // which wraps the discount coupon service.
    private val discountCouponDelegate: DiscountCouponServiceDelegateImpl =
        DiscountCouponServiceDelegateImpl(discountCouponService, aggregator)

    // shouldBackToMain only asks the view to leave; construction still finishes, so the fields may
    // be set from an incomplete order.
    init {
        this.reservationPromise = order.reservation
        // Guests get a null buyer email, and that null is what the passenger repository lookups
        // and the passenger list then receive.
        this.buyerEmail = if (user.isIdentifiedLoggedIn) user.email else null
        if (shouldBackToMain()) view.backToMain()
    }

    // Uses a DefaultPaymentGateway for the user together with every other default.
    constructor(
        view: PaymentView,
        user: User,
        order: OrderFlow,
        barCodeDataManager: BarCodeDataManager,
        fingerprintSharedPreferences: FingerprintSharedPreferences,
        walletDataManager: WalletDataManager
    ) : this(
        view,
        user,
        order,
        barCodeDataManager,
        fingerprintSharedPreferences,
        walletDataManager,
        DefaultPaymentGateway(user)
    )

    // Order matters: loadInitialData only starts the requests, and reservationPassenger is built
    // before fillInitialPassengers and updateSeatsInformation, both of which dereference it with
    // !!.
    override fun initialize() {
        showRoutes()
        loadInitialData()
        reservationPassenger = convertReservationPromiseToReservationPassenger()
        fillInitialPassengers()
        updateSeatsInformation()
    }

    // Marks the payment as not a one-click purchase for the analytics events.
    override fun setModified() {
        modified = true
    }

    // Called after each change of passengers or payable. Enables confirmation only when the
    // validator accepts both the passengers and the selected payable, and picks the Google Pay or
    // default button layout before enabling.
    override fun handleConfirmationValidate() {
        if (fulfilled()) {
            handleCustomPaymentButtons()
            view.enableConfirmation()
        } else {
            view.disableConfirmation()
        }
    }

    override fun updatePassenger(passenger: Passenger) {
        updatePassengers(passenger)
        // Insurance choices feed the payment-method request, so the methods are fetched again with
        // the insured seat ids.
        if (reservationPromise?.hasGuicheInsurance == true) updateInsuranceData()
    }

    // Collects the ids of seats whose route has insurance and whose passenger opted in, from both
    // directions, then re-requests the payment methods for the operation with those ids.
    // Observable.from over a list emits synchronously, so ids is complete before the request is
    // built. The response rebuilds the brand lists, installments and wallet state; a failure sends
    // the user back to seat choice.
    private fun updateInsuranceData() {
        val ids = ArrayList<Long>()
        Observable.from(reservationPassenger!!.reservedSeatsGo)
            .filter { it.routeHasInsurance && it.hasInsurance }
            .subscribe { ids.add(it.id) }
        Observable.from(reservationPassenger!!.reservedSeatsBack)
            .filter { it.routeHasInsurance && it.hasInsurance }
            .subscribe { ids.add(it.id) }

        subscriptions.add(
            paymentService.getPaymentMethods(
                reservationPromise!!.email,
                reservationPromise!!.operationId,
                StringUtils.listToString(ids)
            ).doOnSubscribe { view.showProgress(R.string.loading_data) }
                .doOnTerminate { view.dismissProgress() }
                .subscribe({
                    // The returned operation replaces reservationPromise, so later requests,
                    // totals and the insurance flag read from it.
                    reservationPromise = it.operation

                    updatePaymentResources(
                        Observable.from(it.paymentMethods)
                            .filter { filterPaymentMethods(it) }
                            .toList().toBlocking().first()
                    )

                    // Resets the selection to the first installment of the new credit method.
                    updateInstallmentList()
                    // Refreshes verified wallet brands and payment types for the new method list.
                    verifyWalletsAvailable()
                }) { RequestErrorManager.manageError(TAG, it) { view.backToChooseSeats(R.string.fail_try_again) } }
        )
    }

    // Writes an edited passenger back into the go or return list chosen by isSeatGo, at the row
    // holding the same seat number. Editing a go seat also fills the return seat at the same index
    // when that one has no name or document yet; then the rows are redrawn and confirmation is
    // rechecked.
    private fun updatePassengers(passenger: Passenger) {
        val listPassengers =
            if (passenger.isSeatGo)
                reservationPassenger!!.reservedSeatsGo
            else
                reservationPassenger!!.reservedSeatsBack
        // The edit goes to the row that holds its seat number, which need not be the last one
        // tapped (the insurance offer is shown on every row).
        lastPassengerIndex = listPassengers.indexOfFirst { it.seatNumber == passenger.seatNumber }
        val positionPassengerToChange = listPassengers[lastPassengerIndex]

        val isSamePassenger = positionPassengerToChange.seatNumber == passenger.seatNumber
        if (isSamePassenger) {
            listPassengers[lastPassengerIndex] = passenger
            // Mirroring by index works because both lists are sorted by seat number, so the i-th
            // go seat pairs with the i-th return seat.
            if (passenger.isSeatGo) tryAddPassengerInSeatBack(passenger, lastPassengerIndex)
            updateSeatsInformation()
        }
    }

    // isNewPayable feeds the modified flag. After the payable and the suggestion are redrawn,
    // confirmation is rechecked; for a Transfer with a credit method loaded the view is told to
    // pick the first installment.
    override fun selectPayable(payable: Payable?, isNewPayable: Boolean) {
        selectedPayable = payable
        modified = isNewPayable

        view.showSelectedPayable(payable)
        updateInstallmentSuggestion()

        handleConfirmationValidate()

        if (selectedPayable is Transfer && paymentMethod != null) {
            view.selectFirstInstallment()
        }
    }

    override fun selectInstallment(installment: Installment?) {
        // A null installment falls back to the first installment of the credit method, or to an
        // empty Installment when there is none.
        val installmentToShowAndUse = installment ?: getDefaultInstallment()
        selectedInstallment = installmentToShowAndUse

        view.showPaymentInformation(installmentToShowAndUse, getHasInsurance())

        updatePromotionalValues()
        updateInstallmentSuggestion()
    }

    private fun getDefaultInstallment(): Installment = paymentMethod?.installments
        ?.takeIf(MutableList<Installment>::isNotEmpty)
        ?.get(0)
        ?: Installment()

    // Free-tax and original-rate labels appear only when the price composition has a free tax; the
    // free-tax discount is shown on its own whenever it is above zero. Nothing here hides a label
    // shown earlier.
    private fun updatePromotionalValues() {
        val priceComposition = reservationPromise?.priceComposition

        if (priceComposition != null && priceComposition.hasFreeTax()) {
            view.showFreeTax()

            if (priceComposition.hasOriginalRate()) {
                view.showOriginalRateDiscount(priceComposition.originalRateValue ?: 0.0)
            } else {
                view.showEmptyOriginalRateDiscount()
            }
        }

        val discount = reservationPromise?.discountFromFreeTax ?: 0.0
        if (discount > 0) {
            view.showFreeTaxDiscount(discount)
        }
    }

    // True only when the reservation sells guiche insurance and at least one go or return
    // passenger took it.
    private fun getHasInsurance(): Boolean {
        return reservationPromise!!.hasGuicheInsurance && (
            reservationPassenger!!.reservedSeatsGo.any { it.hasInsurance } ||
                reservationPassenger!!.reservedSeatsBack.any { it.hasInsurance })
    }

    // Suggests installments when the largest installment count exceeds one and a payable is
    // selected: a maximum of 2 suggests 2, anything above suggests 3. For counts [1, 2, 3, 6] the
    // maximum is 6, so 3 is suggested; for [1] the suggestion is hidden. With no credit method or
    // an empty list the view is left untouched.
    private fun updateInstallmentSuggestion() {
        paymentMethod?.installments
            ?.takeIf(MutableList<Installment>::isNotEmpty)
            ?.let { installments ->
                val biggestInstallmentAmount = Stream.of<Installment>(installments)
                    .map { it.amount }
                    .max { amount, otherAmount -> amount.compareTo(otherAmount) }
                    .orElse(1)
                val hasGreaterInstallmentThanCash = biggestInstallmentAmount > 1

                val hasSelectedPayable = selectedPayable != null

                if (hasGreaterInstallmentThanCash && hasSelectedPayable)
                    view.showInstallmentSuggestion(if (biggestInstallmentAmount == 2) 2 else 3)
                else
                    view.hideInstallmentSuggestion()
            }
    }

    // Opens the payment-method picker with the stored payables, last purchase and payment types
    // loaded so far.
    override fun clickedInCard() {
        view.showPaymentMethods(payableDataManager.payableList, lastPurchaseInformation, paymentTypes)
    }

    override fun clickedInPayment() {
        when {
            // Fingerprint takes precedence. A successful authentication goes on through
            // fingerprintAuthenticated, to the wallet when one is selected.
            fingerprintSharedPreferences.isEnabled ->
                view.showFingerprintAuthentication().also { logFingerprintAuthenticationStart() }

            // Reached only when fingerprint authentication is off.
            selectedPayable is Wallet -> processPaymentWithWallet()

            else -> doPayment()
        }
    }

    // Builds the request from the current state, saves it with the stations and bus companies,
    // logs the attempt and hands it to the gateway. The outcome comes back through one of the
    // delegate callbacks below, each of which dismisses the progress shown here.
    override fun doPayment() {
        val paymentRequest = createPaymentRequest()

        // For Google Pay the buyer email is overwritten with the operation's email whenever the
        // two differ.
        if (paymentRequest.payment.brand == Brand.GOOGLE_PAY.name &&
            paymentRequest.payment.buyerInfo != null &&
            paymentRequest.payment.buyerInfo?.email != paymentRequest.operation.email
        ) paymentRequest.payment.buyerInfo?.email = paymentRequest.operation.email

        // Saved before the gateway call, so a local copy exists even if the call fails; most
        // result callbacks save it again with the result.
        paymentRequestRepository.save(paymentRequest)
        saveStations()
        saveBusCompanies()
        logPaymentEvent(EVENT.PAYMENT_ATTEMPT)

        view.showProgress(R.string.processing_payment_message)
        paymentGateway.payment(paymentRequest, this)
    }

    // Continues the payment that clickedInPayment held back for authentication, by the same
    // wallet-or-direct rule.
    override fun fingerprintAuthenticated(result: FingerprintCallback.Result) {
        logFingerprintAuthenticationSuccess(result)
        if (selectedPayable is Wallet) processPaymentWithWallet() else doPayment()
    }

    // No payment starts here; the user can tap pay again.
    override fun fingerprintAuthenticationCancelled() {
        logFingerprintAuthenticationCancelled()
    }

    // Receives the outcome of a wallet flow. SUCCESS attaches the wallet's result data to the
    // selected payable, which must still be a Wallet, and pays; ERROR shows the wallet error;
    // other statuses do nothing.
    override fun setWalletPaymentResultFromActivity(
        status: WalletPaymentStatus,
        resultData: WalletPaymentResultData?
    ) {
        when (status) {
            WalletPaymentStatus.SUCCESS -> {
                (selectedPayable as Wallet).setPaymentResultData(resultData)
                doPayment()
            }

            WalletPaymentStatus.ERROR -> view.showErrorOnPayingWithWallet()

            else -> Unit
        }
    }

    // Google Pay is launched by the view with a request for the reservation total, and its result
    // arrives later through setWalletPaymentResultFromActivity. Other wallets are driven here:
    // each status they emit is passed, with that brand's payment data, to the same method.
    private fun processPaymentWithWallet() {
        val wallet = selectedPayable as Wallet

        if (wallet.payableBrand == Brand.GOOGLE_PAY) {
            view.showGooglePayWithTask(
                walletDataManager.getGooglePayRequest(
                    wallet.payableBrand,
                    reservationPromise?.totalValue.toString()
                )
            )
        } else
            subscriptions.add(
                walletDataManager.onSelectPayWithWallet(
                    wallet.payableBrand, reservationPromise?.totalValue.toString()
                ).doOnError { view.showErrorOnPayingWithWallet() }
                    .subscribe {
                        status ->
                            setWalletPaymentResultFromActivity(
                                status, walletDataManager.getPaymentData(wallet.payableBrand)
                        )
                    }
            )
    }

    // OperationRevenue receives stationRepository alongside the paid operation.
    private fun logRevenue(operation: Operation) {
        aggregator.logRevenue(OperationRevenue(operation, stationRepository))
    }

    // Stores the go route's company and, for round trips, the return route's company.
    private fun saveBusCompanies() {
        busCompanyRepository.save(convertRouteToBusCompany(order.routeGo))
        order.routeBack?.let { busCompanyRepository.save(convertRouteToBusCompany(it)) }
    }

    private fun convertRouteToBusCompany(route: Route): BusCompany {
        return BusCompany(route.companyKey, route.companyName,
            route.image, route.companyNickname)
    }

    // Persists the searched origin and destination stations.
    private fun saveStations() {
        stationRepository.save(order.query.origin)
        stationRepository.save(order.query.destination)
    }

    // Requires reservationPromise, reservationPassenger and selectedPayable to be set, since each
    // !! throws otherwise; with no installment selected the request uses 1.
    private fun createPaymentRequest(): PaymentRequest {
        return paymentRequestConverter.convert(
            reservationPromise!!, reservationPassenger!!, selectedPayable!!,
            selectedInstallment?.amount ?: 1
        )
    }

    override fun getPassengers(): ReservationPassenger? = reservationPassenger

    // Throws when no CREDIT method has been loaded.
    override fun getPaymentMethod(): PaymentMethod = paymentMethod!!

    // Remembers the row index and opens the passenger list; insurance is offered only when the
    // reservation sells guiche insurance and this passenger's route has it.
    override fun onSelectPassenger(passenger: Passenger?, index: Int) {
        val hasInsurance = reservationPromise?.hasGuicheInsurance == true && passenger?.routeHasInsurance == true
        lastPassengerIndex = index
        view.showPassengerList(passenger, hasInsurance, reservationPromise?.insuranceDescription, this.buyerEmail)
    }

    override fun onAddPassengerInsurance(passenger: Passenger) {
        view.showInsuranceInfoDialog(passenger, reservationPromise?.insuranceDescription)
    }

    // Empty until the payment methods have been loaded.
    override fun getCardBrandList(): List<Brand?> = cardBrandList.orEmpty()

    // In RxJava 1 an unsubscribed CompositeSubscription also unsubscribes anything added later, so
    // no further request of this presenter delivers results.
    override fun releaseSubscribers() {
        subscriptions.unsubscribe()
    }

    // After the external authentication page, the request is rebuilt from the current state and
    // the gateway is asked for its status; the answer arrives through the same delegate callbacks
    // as doPayment.
    override fun backFromAuthenticationPurchase() {
        view.showProgress(R.string.processing_payment_message)
        paymentGateway.checkPaymentStatus(createPaymentRequest(), this)
    }

    // Only one coupon at a time: the dialog opens only when none is applied.
    override fun clickedInDiscountCoupon() {
        if (coupon == null)
            view.showDiscountCoupon(user.email, reservationPromise!!.operationId)
    }

    // Requires an applied coupon. A successful removal reloads the payment methods, keeping the
    // user's installment count or the default's; a rejected one shows the server's message; a
    // transport error sends the user back to seat choice with the removal error.
    override fun removeDiscountCoupon() {
        subscriptions.add(removeCoupon(coupon!!.code, reservationPromise!!.operationId, user.email)
            .lift(NetworkStatus.onNetworkUnavailable { view.showNetworkUnavailableMessage() })
            .doOnSubscribe { view.showProgress(R.string.loading_discount_remove_coupon) }
            .doAfterTerminate { view.dismissProgress() }
            .subscribe({
                if (it.isSuccessful) {
                    updatePaymentMethods(
                        it.body()!!, selectedInstallment?.amount ?: getDefaultInstallment().amount
                    )
                } else {
                    view.showError(DiscountCouponErrorResponse.from(it)?.errorMessage)
                }
            }, {
                backFromDiscountCoupon(true)
            }
            ))
    }

    // Applies a payment-method response. A null list sends the user back to seat choice. Otherwise
    // the coupon labels are updated, the methods are filtered as on first load, and the credit
    // method, installment list and default payable are rebuilt, with amount choosing the
    // installment; the brand lists and payableDataManager keep what they had.
    override fun updatePaymentMethods(paymentMethodResponse: PaymentMethodResponse, amount: Int) {
        if (paymentMethodResponse.paymentMethods == null) {
            view.backToChooseSeats(R.string.fail_try_again)
            return
        }

        updateCouponView(paymentMethodResponse)

        // Observable.just emits synchronously, so paymentMethod is set before this call returns;
        // this subscription is not added to subscriptions.
        createPaymentMethodsObservable(Observable.just(paymentMethodResponse))
            .subscribe({
                paymentMethod = getDefaultCreditPaymentMethod(it)
                updateInstallmentListWithAmount(amount)
                loadDefaultPayable()
            }
            ) { RequestErrorManager.manageError(TAG, it) { view.backToChooseSeats(R.string.fail_try_again) } }
    }

    // First CREDIT method in list order, or null when there is none.
    private fun getDefaultCreditPaymentMethod(paymentMethods: List<PaymentMethod>): PaymentMethod? =
        Stream.of<PaymentMethod>(paymentMethods)
            .filter { paymentMethod -> paymentMethod.type == PaymentType.CREDIT.name }
            .findFirst()
            .orElse(null)

    // A coupon with a valid value shows its code and the operation's discount, so the response's
    // operation must then be present; an invalid one only clears the discount value and leaves the
    // code label; no coupon clears both.
    private fun updateCouponView(paymentMethodResponse: PaymentMethodResponse) {
        coupon = paymentMethodResponse.usedCoupons?.firstOrNull()

        coupon?.let { coupon ->
            if (coupon.hasValidCouponValue()) {
                view.showCouponCode(coupon.code);
                view.showDiscountCouponValue(paymentMethodResponse.operation!!.discountValue);
            } else {
                view.removeDiscountCouponValue();
            }
        } ?: run {
            view.removeCouponCode();
            view.removeDiscountCouponValue();
        }
    }

    // Only true leaves the screen, with the coupon-removal error message.
    override fun backFromDiscountCoupon(backToChooseSeats: Boolean) {
        if (backToChooseSeats) view.backToChooseSeats(R.string.discount_coupon_remove_error_message)
    }

    // Blanks seats whose passenger no longer exists in the repository, redraws the rows, and
    // refreshes the insurance-based payment methods when insurance is sold.
    override fun backFromPassengerList() {
        verifyPassengersRemoved()
        updateSeatsInformation()
        if (reservationPromise?.hasGuicheInsurance == true) updateInsuranceData()
    }

    override fun onSelectInfoTax() {
        view.showInfoTaxFragment()
    }

    // Each seat keeps its passenger only if a stored passenger for the buyer email has the same
    // name and document; otherwise it is replaced by an empty passenger keeping id, seat number,
    // direction and route insurance. A null return list is skipped.
    private fun verifyPassengersRemoved() {
        val passengers = passengerRepository.findAll(buyerEmail)

        reservationPassenger!!.reservedSeatsGo = reservationPassenger!!.reservedSeatsGo
            .map {
                if (passengers.any { p -> p.name == it.name && p.document == it.document })
                    it
                else
                    createEmptyPassenger(it)
            }

        if (reservationPassenger!!.reservedSeatsBack != null)
            reservationPassenger!!.reservedSeatsBack = reservationPassenger!!.reservedSeatsBack
                .map {
                if (passengers.any { p -> p.name == it.name && p.document == it.document })
                    it
                else
                    createEmptyPassenger(it)
            }
    }

    private fun createEmptyPassenger(passenger: Passenger): Passenger {
        return Passenger(
            passenger.id, passenger.seatNumber,
            passenger.isSeatGo, passenger.routeHasInsurance
        )
    }

    // Shows the credit method's installments and selects the one whose count equals amount, else
    // the first: for counts [1, 2, 3], amount 3 selects position 2 and amount 5 selects 0. Without
    // a credit method or installments the user is sent to the main screen.
    private fun updateInstallmentListWithAmount(amount: Int) {
        paymentMethod?.let { paymentMethodToUse ->
            paymentMethodToUse.installments?.let {
                view.showInstallment(it)
                val position = IntStream.range(0, paymentMethodToUse.installments.size)
                    .filter { i -> paymentMethodToUse.installments[i].amount == amount }
                    .findFirst()
                    .orElse(0)
                view.selectInstallmentAtPosition(position)
            } ?: view.backToMain()
        } ?: view.backToMain()
    }

    // The order is unusable without a go route, a reservation or go seats, or when a return route
    // exists but the reservation has no return seats; && binds tighter than ||, so the last test
    // covers only round trips.
    private fun shouldBackToMain(): Boolean {
        val hasNoDeparture = order.routeGo == null || order.reservation == null

        val hasInvalidOrder = hasNoDeparture ||
                order.reservation?.reservedSeatsGo == null ||
                order.routeBack != null && order.reservation?.reservedSeatsBack == null

        return hasInvalidOrder
    }

    // Shows the routes and makes each clickable according to its shape, all sharing one Operation
    // DTO. A route that is direct, has exactly one stopover or has exactly one connection gets the
    // matching handler, tested in that order; any other route gets none.
    private fun showRoutes() {
        view.showDepartingRoute(order.routeGo)
        if (order.routeBack != null) view.showReturningRoute(order.routeBack)

        val operation = createOperationAsDTO()

        when {
            order.routeGo.isDirect -> view.setRouteGoDirectClickable(
                operation,
                order.routeGo.image,
                order.routeGo.companyNickname
            )

            order.routeGo.numberOfStopovers == 1 -> view.setRouteGoStopoverClickable(
                operation,
                order.routeGo.image,
                order.routeGo.companyNickname
            )

            order.routeGo.numberOfConnections == 1 -> {
                // Index 0 holds the two companies' images, index 1 their nicknames.
                val travelsImageAndNickname = createTravelsCompaniesImagesAndNicknames(order.routeGo)
                view.setRouteGoConnectionClickable(
                    operation, travelsImageAndNickname[0],
                    travelsImageAndNickname[1]
                )
            }
        }
        order.routeBack?.let {
            when {
                it.isDirect -> view.setRouteBackDirectClickable(
                    operation, it.image,
                    it.companyNickname
                )
                it.numberOfStopovers == 1 -> view.setRouteBackStopoverClickable(
                    operation, it.image,
                    it.companyNickname
                )
                it.numberOfConnections == 1 -> {
                    val travelsImageAndNickname = createTravelsCompaniesImagesAndNicknames(it)
                    view.setRouteBackConnectionClickable(
                        operation, travelsImageAndNickname[0],
                        travelsImageAndNickname[1]
                    )
                }
            }
        }
    }

    // The first leg is the travel starting at the route's origin, the second the travel ending at
    // its destination; a missing leg becomes an empty Route. Returns [[image1, image2],
    // [nickname1, nickname2]].
    private fun createTravelsCompaniesImagesAndNicknames(route: Route): Array<Array<String>> {
        val firstCompanyTravel = route.travels
            .firstOrNull { t -> route.origin != null && route.origin == t?.origin }
            ?: Route()
        val secondCompanyTravel = route.travels
            .firstOrNull { t -> route.destination != null && route.destination == t?.destination }
            ?: Route()
        val travelsImages = arrayOf(firstCompanyTravel.image, secondCompanyTravel.image)
        val travelsNicknames = arrayOf(
            firstCompanyTravel.companyNickname,
            secondCompanyTravel.companyNickname
        )
        return arrayOf(travelsImages, travelsNicknames)
    }

    // Fetches one-click cards, payment methods and last purchase and joins them with zip, which
    // waits for all three. Cards and last purchase are fetched only for identified logged-in users
    // and turn any error into null, so only the payment-method request can fail the whole load.
    // Payment methods are fetched here without insurance ids.
    private fun loadInitialData() {
        val oneClickObservable: Observable<List<OneClick>?>
        val lastPurchaseObservable: Observable<ReservationBuyer?>

        if (user.isIdentifiedLoggedIn) {
            oneClickObservable = oneClickService.listOneClickCards(user.token.token)
                .flatMap(
                    RxHelper.responseToBodyLoggingIfInvalidToken(
                        user,
                        aggregator,
                        "PaymentActivity - On load one click data"
                    )
                )
                .onErrorReturn { null }

            lastPurchaseObservable = userService.lastPurchaseInfo(user.token.token)
                .flatMap(
                    RxHelper.responseToBodyLoggingIfInvalidToken(
                        user,
                        aggregator,
                        "PaymentActivity - On load last purchase data"
                    )
                )
                .onErrorReturn { null }

        } else {
            oneClickObservable = Observable.just(null)
            lastPurchaseObservable = Observable.just(null)
        }

        val paymentMethods = paymentService
            .getPaymentMethods(reservationPromise!!.email, reservationPromise!!.operationId)

        // The zip function returns null; its work is the side effects of loading one-click data,
        // payment resources and the last purchase.
        val zipDataObservable = Observable.zip(oneClickObservable, createPaymentMethodsObservable(paymentMethods), lastPurchaseObservable) { oneClickList, paymentMethodList, lastPurchase ->
                if (oneClickList != null) loadOneClickData(oneClickList)
                updatePaymentResources(paymentMethodList)
                lastPurchaseInformation = lastPurchase
                null
            }

        subscriptions.add(
            zipDataObservable.doOnSubscribe { view.showProgress(R.string.payment_methods_progress) }
                .lift(NetworkStatus.onNetworkUnavailable { view.backToChooseSeats(R.string.no_network_service) })
                .doOnTerminate {
                    if (reservationPromise?.hasGuicheInsurance == true)
                        updateInsuranceData()
                    else
                        verifyWalletsAvailable()
                }
                .subscribe({
                    // Selects the first installment, then the first one-click or stored card as
                    // default payable, and logs the checkout start.
                    updateInstallmentList()
                    loadDefaultPayable()
                    logCheckoutStart()
                }
                ) { RequestErrorManager.manageError(TAG, it) { view.backToChooseSeats(R.string.fail_try_again) } }
        )
    }

    // Asks each wallet verifier whether its wallet works and collects the brands that answer true.
    // The terminate block loads the verified brands into payableDataManager, refreshes payment
    // types and dismisses the progress; errors are swallowed, so brands verified before an error
    // are kept. With no verifiers only the types are refreshed.
    private fun verifyWalletsAvailable() {
        val walletOperators = payableDataManager.getWalletAvailableVerifiers()

        val hasWalletToVerify = walletOperators.isNotEmpty()

        if (hasWalletToVerify) {
            //this list will contain the verified wallets that are OK
            val availableWalletBrands: MutableList<Brand?> = ArrayList()

            subscriptions.add(
                Observable.from(walletOperators)
                    .observeOn(Schedulers.io())
                    .flatMap { operator ->
                        operator?.isAvailable?.filter { it }?.map { operator.brand }
                    }
                    .doOnNext { walletBrand -> availableWalletBrands.add(walletBrand) }
                    .doOnError { }
                    .doOnTerminate {
                        payableDataManager.loadAvailableWalletBrandList(availableWalletBrands)
                        updatePaymentTypes()
                        view.dismissProgress()
                    }
                    .subscribe({ }, { }))
        } else {
            updatePaymentTypes()
            view.dismissProgress()
        }
    }

    // Null entries from the data manager's types are dropped.
    private fun updatePaymentTypes() {
        paymentTypes =
            payableDataManager.getPaymentTypes().filterNotNull()
    }

    // Derives the credit method and both brand lists from the filtered methods and hands them to
    // payableDataManager, which then drops duplicate cards and cards or transfers tied to an email
    // other than the user's.
    private fun updatePaymentResources(paymentMethods: List<PaymentMethod>) {
        paymentMethod = getDefaultCreditPaymentMethod(paymentMethods)
        cardBrandList = createCardBrandList(paymentMethods)
        walletBrandList = createWalletBrandList(paymentMethods)

        payableDataManager.let {
            it.loadAvailablePaymentMethods(paymentMethods)
            it.loadAvailableCardBrandList(cardBrandList)
            it.loadAvailableWalletBrandList(walletBrandList)
            it.removeDuplicatedPayableCards()
            it.removePayableCardWithDifferentEmail(user.email)
            it.removeTransferWithDifferentEmail(user.email)
        }
    }

    // Drops a response without a method list, flattens the rest, keeps methods that pass
    // filterPaymentMethods and gathers them into one list; toList emits an empty list when nothing
    // passes or the response was dropped.
    private fun createPaymentMethodsObservable(
        paymentMethodResponseObservable: Observable<PaymentMethodResponse>
    ): Observable<List<PaymentMethod>> {

        return paymentMethodResponseObservable
            .filter { paymentMethodResponse -> paymentMethodResponse.paymentMethods != null }
            .flatMap { paymentMethodResponse ->
                Observable.from(
                    paymentMethodResponse.paymentMethods
                )
            }
            .filter { paymentMethod -> filterPaymentMethods(paymentMethod) }
            .toList()
    }

    // CREDIT and DIGITAL_WALLET methods need a brand, TRANSFER is always kept, PIX only when
    // remote config enables it, and any other type is dropped; each && pair binds before the ||.
    private fun filterPaymentMethods(paymentMethod: PaymentMethod): Boolean {
        return paymentMethod.type == PaymentType.CREDIT.name && paymentMethod.brand != null
                || paymentMethod.type == PaymentType.DIGITAL_WALLET.name && paymentMethod.brand != null
                || paymentMethod.type == PaymentType.TRANSFER.name
                || paymentMethod.type == PaymentType.PIX.name && remoteConfig.pixEnabled()
    }

    private fun loadOneClickData(oneClickList: List<OneClick>) {
        payableDataManager.loadOneClickList(oneClickList)
    }

    // Picks the first one-click or stored card, or null when there is none, as not newly entered,
    // which clears modified.
    private fun loadDefaultPayable() {
        val payables = payableFilter.findAllOneClicksAndPayableCards(payableDataManager.payableList)
        val hasAtLeastOneValidPayable = payables.isNotEmpty()
        val payableToSelect = if (hasAtLeastOneValidPayable) payables[0] else null
        selectPayable(payableToSelect, false)
    }

    // Distinct brands of CREDIT methods; after filterPaymentMethods they are all non-null.
    private fun createCardBrandList(paymentMethods: List<PaymentMethod>): MutableList<Brand?> {
        return Stream.of<PaymentMethod>(paymentMethods)
            .filter { paymentMethod -> paymentMethod.type == PaymentType.CREDIT.name }
            .map { paymentMethod -> paymentMethod.brand }
            .distinct()
            .toList()
    }

    // Same as createCardBrandList, for DIGITAL_WALLET methods.
    private fun createWalletBrandList(paymentMethods: List<PaymentMethod>): MutableList<Brand?> {
        return Stream.of<PaymentMethod>(paymentMethods)
            .filter { paymentMethod -> paymentMethod.type == PaymentType.DIGITAL_WALLET.name }
            .map { paymentMethod -> paymentMethod.brand }
            .distinct()
            .toList()
    }

    // Pre-fills seats from passengers stored for the buyer email, applying the same list to go and
    // return seats. With no stored passenger every seat is cleared; otherwise seat i takes stored
    // passenger i for the first min(stored, seats) seats. With 3 stored and 2 seats both seats are
    // filled; with 1 stored and 2 seats only the first is, and the second keeps what it had.
    private fun fillInitialPassengers() {
        val passengers = passengerRepository.findAllWithBuyerEmail(buyerEmail)
        val seatsGo = reservationPassenger!!.reservedSeatsGo
        val seatsBack = reservationPassenger!!.reservedSeatsBack

        val fillSeats = Consumer<List<Passenger>> { seatsFromConsumer ->
            if (passengers.isEmpty()) {
                for (passenger in seatsFromConsumer) {
                    passenger.name = null
                    passenger.document = null
                    passenger.hasInsurance = false
                    passenger.cpf = null
                    passenger.birthDate = null
                }
            } else {
                Stream.range(0, min(passengers.size, seatsFromConsumer.size))
                    .forEach { i ->
                        seatsFromConsumer[i].name = passengers[i].name
                        seatsFromConsumer[i].document = passengers[i].document
                        seatsFromConsumer[i].hasInsurance = passengers[i].hasInsurance
                        seatsFromConsumer[i].cpf = passengers[i].cpf
                        seatsFromConsumer[i].birthDate = passengers[i].birthDate
                    }
            }
        }

        // Optional skips a null return list on one-way trips.
        Optional.ofNullable(seatsGo).ifPresent(fillSeats)
        Optional.ofNullable(seatsBack).ifPresent(fillSeats)

    }

    // Redraws the seat rows with the insurance flag and rechecks confirmation.
    private fun updateSeatsInformation() {
        view.showPassengers(
            reservationPassenger!!.reservedSeatsGo, reservationPassenger!!.reservedSeatsBack,
            getHasInsurance()
        )
        handleConfirmationValidate()
    }

    // Shows the credit method's installments and selects the default one; without a credit method
    // or installments the user is sent to the main screen.
    private fun updateInstallmentList() {
        paymentMethod?.let { paymentMethodToUse ->
            paymentMethodToUse.installments?.let {
                view.showInstallment(paymentMethodToUse.installments)
                selectInstallment(null)
            } ?: view.backToMain()
        } ?: view.backToMain()
    }

    // ONE_CLICK is true unless the payable was newly entered or setModified was called.
    private fun logPaymentEvent(event: EVENT) {
        aggregator.log(
            GROUP.CHECKOUT, event, Properties()
                .add(PURCHASE_DURATION, order.timeFromSearch)
                .add(ONE_CLICK, !modified)
                .add(CAMPAIGN, user.taxCampaign)
                .add(TYPE, selectedPayable?.typeName)
        )
    }

    // HAS_REGISTERED_CARD is true when any stored payable is present.
    private fun logCheckoutStart() {
        aggregator.log(
            GROUP.CHECKOUT, EVENT.CHECKOUT_START,
            Properties().add(HAS_REGISTERED_CARD, payableDataManager.payableList.size != 0)
        )
    }

    private fun logFingerprintAuthenticationStart() {
        aggregator.log(GROUP.CHECKOUT, EVENT.FINGERPRINT_AUTHENTICATION_START)
    }

    private fun logFingerprintAuthenticationSuccess(result: FingerprintCallback.Result) {
        aggregator.log(
            GROUP.CHECKOUT, EVENT.FINGERPRINT_AUTHENTICATION_SUCCESS,
            Properties().add(AUTHENTICATION_METHOD, result)
        )
    }

    private fun logFingerprintAuthenticationCancelled() {
        aggregator.log(GROUP.CHECKOUT, EVENT.FINGERPRINT_AUTHENTICATION_CANCELLED)
    }

    // Builds the editable passenger view of the reservation: same operation id and email, with go
    // and return tickets turned into sorted passenger rows.
    private fun convertReservationPromiseToReservationPassenger(): ReservationPassenger {
        val reservationPassenger = ReservationPassenger()
        reservationPassenger.operationId = reservationPromise!!.operationId
        reservationPassenger.email = reservationPromise!!.email

        reservationPassenger.reservedSeatsGo = convertTicketsToPassengerAndOrder(
            reservationPromise!!.reservedSeatsGo, true
        )
        reservationPassenger.reservedSeatsBack = convertTicketsToPassengerAndOrder(
            reservationPromise!!.reservedSeatsBack, false
        )
        return reservationPassenger
    }

    // Turns tickets into passengers by the travel type of the first ticket; a null list stays null
    // and an empty one gives an empty list. DIRECT or unknown: one passenger per ticket with its
    // id. STOPOVER: tickets sharing a seat number collapse into one passenger with id 0.
    // CONNECTION: the list is split in halves and passenger i pairs the seat of ticket i with that
    // of ticket i plus half.
    private fun convertTicketsToPassengerAndOrder(
        tickets: List<TicketDetails>?,
        isSeatGo: Boolean
    ): List<Passenger>? {
        if (tickets == null) return null
        val seatTravelType = seatTravelTypeOf(tickets)
        val hasInsuranceByGuiche = verifyIfRouteHasInsurance(tickets)
        val passengers: MutableList<Passenger> = when (seatTravelType) {
            null, SeatTravelType.DIRECT ->
                Stream.of(tickets)
                    .map {
                        Passenger(
                            it.id, it.seatNumber, isSeatGo,
                            hasInsuranceByGuiche
                        )
                    }
                    .toList()
            // Seats 12, 12, 15, 15 give two passengers, 12 and 15.
            SeatTravelType.STOPOVER ->
                Stream.of(tickets)
                    .map(TicketDetails::seatNumber)
                    .distinct()
                    .map {
                        Passenger(
                            0, it, isSeatGo,
                            hasInsuranceByGuiche
                        )
                    }
                    .toList()
            // Seats [3, 7, 10, 22] give (3, 10) and (7, 22); with an odd count the last ticket is
            // left unpaired, as 5 / 2 is 2.
            SeatTravelType.CONNECTION ->
                Stream.range(0, tickets.size / 2)
                    .map {
                        Passenger(
                            0L, tickets[it].seatNumber,
                            tickets[it + tickets.size / 2].seatNumber,
                            isSeatGo, hasInsuranceByGuiche
                        )
                    }
                    .toList()
        }

        // Rows are sorted by seat number, which tryAddPassengerInSeatBack relies on to pair go and
        // return seats by index.
        val alphanumComparator = AlphanumComparator()
        Collections.sort(passengers, Comparator<Passenger> { p1, p2 ->
            alphanumComparator.compare(
                p1.seatNumber, p2.seatNumber
            )
        })
        return passengers
    }

    // Insurance is judged from the first ticket only: its guiche price must be present and not
    // 0.0; an empty list gives false.
    private fun verifyIfRouteHasInsurance(tickets: List<TicketDetails>): Boolean {
        val firstTicket = tickets.firstOrNull()
        return firstTicket?.guicheInsurancePrice != null && firstTicket.guicheInsurancePrice != NO_INSURANCE_PRICE
    }

    // Null for an empty list, which convertTicketsToPassengerAndOrder treats like DIRECT.
    private fun seatTravelTypeOf(ticketDetailsList: List<TicketDetails>): SeatTravelType? {
        return if (ticketDetailsList.isNotEmpty()) ticketDetailsList[0].seatTravelType else null
    }

    private fun fulfilled(): Boolean {
        return paymentPresenterValidator.isReservationPassengerValid(reservationPassenger) &&
                paymentPresenterValidator.isPayableValid(selectedPayable)
    }

    // Google Pay gets its own button layout; every other payable, or none, gets the default.
    private fun handleCustomPaymentButtons() {
        if (selectedPayable?.payableBrand == Brand.GOOGLE_PAY) view.showGooglePayButtonLayout()
        else view.showDefaultPayButtonLayout()
    }

    // Copies identity and insurance data into the return seat at the same index, only when that
    // seat exists and lacks a name or document, so a return passenger the user already entered is
    // kept.
    private fun tryAddPassengerInSeatBack(passengerToCopy: Passenger, index: Int) {
        val seatsBack = reservationPassenger!!.reservedSeatsBack
        if (seatsBack != null && seatsBack.size > index) {
            val passengerBack = seatsBack[index]
            if (!hasPassenger(passengerBack)) {
                seatsBack[index].name = passengerToCopy.name
                seatsBack[index].document = passengerToCopy.document
                seatsBack[index].hasInsurance = passengerToCopy.hasInsurance
                seatsBack[index].cpf = passengerToCopy.cpf
                seatsBack[index].birthDate = passengerToCopy.birthDate
            }
        }
    }

    // A seat counts as filled only with both name and document.
    private fun hasPassenger(passenger: Passenger): Boolean {
        return passenger.name != null && passenger.document != null
    }

    // Builds the DTO for route clicks: origin and final destination ids from the go route, and one
    // Reserved per leg for each direction, or the route itself when it has no travels. The seat
    // type comes from the whole route, so all its legs share one type; the return route adds only
    // its seats.
    private fun createOperationAsDTO(): Operation {
        val operation = Operation()

        order.routeGo?.let {
            it.origin?.let { origin -> operation.origin = origin.id }
            it.destination?.let { destination -> operation.finalDestination = destination.id }
            operation.reservedSeatsGo = Stream.of(it.travels ?: listOf(it))
                .map { route -> route.toReserved(createSeatTravelType(it)) }
                .toList()
        }

        order.routeBack?.let {
            operation.reservedSeatsBack = Stream.of(
                it.travels ?: listOf(it)
            ).map { route -> route.toReserved(createSeatTravelType(it)) }
                .toList()
        }

        return operation
    }

    // Connection is tested before stopover, so a route flagged as both counts as a connection.
    private fun createSeatTravelType(route: Route): SeatTravelType {
        return when {
            route.isConnection -> SeatTravelType.CONNECTION
            route.isStopover -> SeatTravelType.STOPOVER
            else -> SeatTravelType.DIRECT
        }
    }

    // Fills a Reserved from this leg; origin, destination and each date are set only when present,
    // and each date joins its day and hour.
    private fun Route.toReserved(seatTravelType: SeatTravelType): Reserved {
        val reserved = Reserved()
        reserved.seatTravelType = seatTravelType.name
        reserved.companyKey = companyKey
        origin?.let { reserved.origin = it.id }
        destination?.let { reserved.destination = it.id }
        if (departureDate != null && departureHour != null) {
            reserved.departureDate = toDate(departureDate, departureHour)
        }

        if (arrivalDate != null && arrivalHour != null) {
            reserved.arrivalDate = toDate(arrivalDate, arrivalHour)
        }

        return reserved
    }

    // Null when either part is null; otherwise the two joined by one space.
    private fun toDate(date: String?, time: String?): String? {
        return date?.let { theDate -> time?.let { theTime -> "$theDate $theTime" } }
    }

    // Approved payment: saves the request, keeps the card valid, logs approval and revenue, and
    // starts the coupon worker when a coupon was used. The success screen waits for the barcodes
    // to be saved; the same action runs on an emitted value and on an error, so a barcode failure
    // still shows success.
    override fun onPaidWithSuccess(paymentRequest: PaymentRequest) {
        paymentRequestRepository.save(paymentRequest)
        setSelectedPayableValidity(true)
        logPaymentEvent(EVENT.PAYMENT_APPROVED)
        logRevenue(paymentRequest.operation)
        coupon?.code?.let {
            view.onStartDiscountCouponWorker(it)
        }

        val onAllBarcodesSavedOrError = Action1<Any> {
            view.dismissProgress()
            view.showPaidWithSuccess(paymentRequest)
        }

        barCodeDataManager.savePaymentRequestBarCodes(paymentRequest)
            .subscribe({ onAllBarcodesSavedOrError.call(it) }) { onAllBarcodesSavedOrError.call(it) }
    }

    // Transfer and PIX end here without changing card validity or logging an event.
    override fun onPaidWithTransfer(paymentRequest: PaymentRequest) {
        paymentRequestRepository.save(paymentRequest)
        view.dismissProgress()
        view.showPaidWithTransfer(paymentRequest)
    }

    // Same as the transfer case, for PIX; the request here may be null.
    override fun onPaidWithPix(paymentRequest: PaymentRequest?) {
        paymentRequestRepository.save(paymentRequest)
        view.dismissProgress()
        view.showPaidWithPix(paymentRequest)
    }

    // A denied payment marks the selected card invalid and logs the denial.
    override fun onPaidWithPaymentError(paymentRequest: PaymentRequest) {
        paymentRequestRepository.save(paymentRequest)
        setSelectedPayableValidity(false)
        logPaymentEvent(EVENT.PAYMENT_DENIED)
        view.dismissProgress()
        view.showHasPaymentErrors(paymentRequest)
    }

    // A reservation problem leaves the card marked valid; this callback has no request to save.
    override fun onPaidWithReservationError() {
        setSelectedPayableValidity(true)
        view.dismissProgress()
        view.showHasReservationErrors()
    }

    // Gateway failure: logs, marks the card invalid, then shows the no-network message for an
    // unknown host and otherwise hands the error to RequestErrorManager.
    override fun onErrorInPaymentGateway(error: Throwable) {
        logPaymentEvent(EVENT.PAYMENT_ERROR)
        setSelectedPayableValidity(false)
        view.dismissProgress()

        if (error is UnknownHostException) {
            view.showNetworkUnavailableMessage()
        } else {
            RequestErrorManager.manageError(TAG, error) {
                view.somethingWrongHappened()
            }
        }
    }

    // Saved and logged as in analysis before the view shows that state.
    override fun onPaymentInAnalysis(paymentRequest: PaymentRequest) {
        paymentRequestRepository.save(paymentRequest)
        view.dismissProgress()
        logPaymentEvent(EVENT.PAYMENT_IN_ANALYSIS)
        view.showPaymentInAnalysis(paymentRequest)
    }

    // The card is kept valid while the user completes authentication at redirectUrl;
    // backFromAuthenticationPurchase then checks the status.
    override fun startAuthenticationPurchase(redirectUrl: String) {
        setSelectedPayableValidity(true)
        view.dismissProgress()
        view.showAuthenticationPurchase(redirectUrl)
    }

    // Ends this presenter's subscriptions before handing the request to the background flow, so
    // later adds to the same CompositeSubscription are unsubscribed at once. The selected payable
    // is passed only when it is a PayableCard.
    override fun startBackgroundService(request: PaymentRequest) {
        view.dismissProgress()
        subscriptions.unsubscribe()
        logPaymentEvent(EVENT.PAYMENT_IN_PROGRESS)
        view.showGoRunInBackground(
            request, if (selectedPayable is PayableCard)
                (selectedPayable as PayableCard?)!! else null
        )
    }

    // Only a PayableCard carries validity in payableDataManager; other payables are left alone.
    private fun setSelectedPayableValidity(valid: Boolean) {
        if (selectedPayable != null && selectedPayable is PayableCard)
            payableDataManager.setPayableCardValidity(selectedPayable as PayableCard, valid)
    }

    // The three coupon operations forward to discountCouponDelegate; removeDiscountCoupon uses
    // removeCoupon.
    override fun addCoupon(
        code: String,
        operationId: Long,
        email: String
    ): Observable<Response<PaymentMethodResponse>> = discountCouponDelegate.addCoupon(code, operationId, email)

    override fun getCoupon(code: String): Observable<Response<DiscountCoupon>> = discountCouponDelegate.getCoupon(code)

    override fun removeCoupon(
        code: String,
        operationId: Long,
        email: String
    ): Observable<Response<PaymentMethodResponse>> = discountCouponDelegate.removeCoupon(code, operationId, email)
}
