/*
 * Presenter for a voucher list screen. It shows vouchers from a local payment-request repository
 * and refreshes them from the reserve service when a stored refresh period has passed. A network
 * request saves vouchers into `voucherRepository` and then runs the station and bus company
 * updater. `onCompleteRequestVouchers` then posts `RefreshVoucherListEvent`, and the list is shown
 * again by reading the repository. The `voucherType` string, set from the filter, picks the
 * repository query, the refresh-time keys, the filter label and the analytics type. Anonymous
 * requests are held in `subscription`; paged loads for logged-in users are held in
 * `compositeSubscription`.
 */
package com.fenrelix.android.ticket.historical.main

import android.content.Context
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Properties
import com.fenrelix.android.authentication.User
import com.fenrelix.android.payment.RealmPaymentRequestRepository
import com.fenrelix.android.payment.main.PaymentRequestRepository
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.shared.CrashHelper
import com.fenrelix.android.shared.DefaultVoucherService
import com.fenrelix.android.shared.GatewayReserveService
import com.fenrelix.android.shared.PaymentType
import com.fenrelix.android.shared.RequestErrorManager
import com.fenrelix.android.shared.StationAndBusCompanyUpdater
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.events.RefreshVoucherListEvent
import com.fenrelix.android.shared.preferences.RateReviewSharedPreferences
import com.fenrelix.android.shared.preferences.VoucherSharedPreferences
import com.fenrelix.android.shared.repository.BusCompanyRepository
import com.fenrelix.android.shared.repository.StationRepository
import com.fenrelix.android.shared.repository.realm.RealmBusCompanyRepository
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.rx.NetworkStatus
import com.fenrelix.android.shared.services.StationService
import com.fenrelix.android.shared.services.VoucherService
import com.fenrelix.android.shared.services.proxy.StationServiceProxy
import com.fenrelix.android.shared.utils.LocalDateTimeConverter
import com.fenrelix.android.ticket.historical.filter.VoucherFilter
import com.fenrelix.android.ticket.historical.filter.VoucherFilterType
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.util.Date

/**
 * Later default arguments reuse earlier parameters: the station proxy gets `stationRepository`,
 * and the voucher service and updater get the repositories built before them. Each Realm-backed
 * default calls `Realm.getDefaultInstance()` on its own. The two schedulers are used only by
 * `loadVouchers`.
 */
class HistoricalPresenter(
    private val context: Context,
    private val view: HistoricalContract.View,
    private val currentUser: User,
    private val reserveService: GatewayReserveService,
    private val eventBus: EventBus,
    private val aggregator: Aggregator,
    private val rateReviewSharedPreferences: RateReviewSharedPreferences,
    private val voucherSharedPreferences: VoucherSharedPreferences,
    private val rateReviewEnabled: Boolean,
    private val dateNow: Date,
    private var subscription: Subscription?,
    busCompanyRepository: BusCompanyRepository = RealmBusCompanyRepository(Realm.getDefaultInstance()),
    stationRepository: StationRepository = RealmStationRepository(Realm.getDefaultInstance()),
    stationServiceProxy: StationServiceProxy = StationServiceProxy(
        RetrofitConfig.getInstance().createService(StationService::class.java),
        stationRepository
    ),
    private val voucherRepository: PaymentRequestRepository = RealmPaymentRequestRepository(
        Realm.getDefaultInstance(), LocalDateTimeConverter("yyyy-MM-dd HH:mm")
    ),
    voucherService: VoucherService = DefaultVoucherService(
        stationRepository, busCompanyRepository, stationServiceProxy, reserveService, voucherRepository
    ),
    private val stationAndBusCompanyUpdater: StationAndBusCompanyUpdater = StationAndBusCompanyUpdater(
        voucherRepository = voucherRepository,
        stationRepository = stationRepository,
        busCompanyRepository = busCompanyRepository,
        voucherService = voucherService
    ),
    private val subscriberScheduler: Scheduler = Schedulers.io(),
    private val observerScheduler: Scheduler = AndroidSchedulers.mainThread()
) : HistoricalContract.Presenter {

    companion object {
        private val TAG = HistoricalPresenter::class.java.simpleName
        /**
         * These strings choose the repository queries and are also sent to `getVouchersPage` as
         * the list type.
         */
        const val FUTURE_VOUCHERS = "FUTURE"
        const val HISTORICAL_VOUCHERS = "HISTORICAL"
        const val ALL_VOUCHERS = "ALL"
        /**
         * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. The `L` suffixes keep the product in Long,
         * because it is larger than Int's maximum of 2,147,483,647.
         */
        const val MONTH_IN_MILLIS = 30L * 24L * 60L * 60L * 1000L
        private const val MINIMUM_VOUCHERS_FOR_RATE_REVIEW = 2
    }

    private val compositeSubscription = CompositeSubscription()
    // Starts as future and changes only through `updateVoucherType`.
    private var voucherType = FUTURE_VOUCHERS
    // Null means no filtering: callers fall back to the unfiltered list.
    override var voucherFilter: VoucherFilter? = VoucherFilter()
        private set
    private var vouchers = listOf<PaymentRequest>()

    // Shows cached vouchers straight away. Any network fetch happens later, in `onVisibleToUser`.
    override fun initialize() {
        refreshVouchers()
        verifyRateReview()
        setFilterViews()
    }

    // Cancels only the anonymous request in `subscription`. Paged loads in `compositeSubscription`
    // keep running.
    override fun releaseSubscribers() {
        if (subscription != null && !subscription!!.isUnsubscribed) subscription!!.unsubscribe()
    }

    override fun onVisibleToUser() {
        logViewVouchersListType(voucherType)

        // Starts a fetch only when no anonymous request is active. A paged load still in progress
        // is not checked here.
        if (subscription == null || subscription!!.isUnsubscribed) requestOrRefreshVouchers()
    }

    // `clear` cancels pending paged loads and leaves the composite usable for later adds, unlike
    // `unsubscribe` in `onDestroyView`. The list is then rebuilt from whatever pages were already
    // saved.
    override fun onCancelLoading() {
        compositeSubscription.clear()
        view.dismissLoading()
        view.dismissSwipeRefresh()
        refreshVouchers()
    }

    override fun refreshVouchers() {
        updateVouchersFromRepository()
        // The filtered list is stored back into `vouchers`. Filters still don't pile up, because
        // the next refresh reloads `vouchers` from the repository first.
        vouchers = voucherFilter?.executeFilter(vouchers) ?: vouchers
        showVouchers(vouchers)
    }

    private fun updateVouchersFromRepository() {
        // For all vouchers, future ones come first and then past ones, each in its query's sort
        // order.
        vouchers = when (voucherType) {
            FUTURE_VOUCHERS -> voucherRepository.findAllFutureSortedByDateAndConfirmedStatusFirst()
            HISTORICAL_VOUCHERS -> voucherRepository.findAllPastSortedByDate()
            else -> voucherRepository.findAllFutureSortedByDateAndConfirmedStatusFirst() +
                    voucherRepository.findAllPastSortedByDate()
        }
    }

    private fun showVouchers(vouchers: List<PaymentRequest>) {
        if (vouchers.isEmpty()) {
            view.showEmptyVoucherList()
        } else {
            view.showVouchers(vouchers)
        }
    }

    override fun requestVouchers() {
        if (currentUser.isIdentifiedLoggedIn) {
            loadVouchers()
        } else {
            updateAnonymousVoucher()
        }
    }

    // Only a pending operation with a payment of type TRANSFER or PIX gets a dedicated pending
    // screen. Confirmed vouchers, pending ones with no payment and other payment types open the
    // detail screen.
    override fun onVoucherSelected(paymentRequest: PaymentRequest) {
        val operation = paymentRequest.operation
        val payment = paymentRequest.payment
        if (operation.isPending && payment != null) {
            if (PaymentType.TRANSFER.name == payment.type) {
                view.showTransferPending(paymentRequest)
            } else if (PaymentType.PIX.name == payment.type) {
                view.showPixPending(paymentRequest)
            } else {
                view.goToVoucherDetail(paymentRequest)
            }
        } else {
            view.goToVoucherDetail(paymentRequest)
        }
    }

    override fun updateVouchersFilter(voucherFilter: VoucherFilter?) {
        this.voucherFilter = voucherFilter

        updateVoucherType(voucherFilter)
        setFilterViews()

        updateVouchersFromRepository()
        // Unlike `refreshVouchers`, the filtered result is shown without replacing `vouchers`.
        showVouchers(voucherFilter?.executeFilter(vouchers) ?: vouchers)
    }

    // Drops the previous user's stored refresh times along with any running anonymous request.
    override fun userAuthenticationChanged() {
        releaseSubscribers()
        voucherSharedPreferences.clearPreferences()
    }

    override fun onDestroyView() {
        // An unsubscribed RxJava `CompositeSubscription` unsubscribes anything added later, so
        // paged loads cannot run after this call.
        compositeSubscription.unsubscribe()
    }

    private fun verifyRateReview() {
        try {
            if (rateReviewEnabled) {
                if (voucherRepository.size() >= MINIMUM_VOUCHERS_FOR_RATE_REVIEW) {
                    if (!rateReviewSharedPreferences.hasReviewed()) {
                        val lastTimestampViewed = rateReviewSharedPreferences.timestamp
                        // Zero means the prompt was never timed. Example: last shown at T and now
                        // T + 31 days gives 2,678,400,000 ≥ 2,592,000,000, so the prompt shows. At
                        // T + 29 days it does not.
                        if (lastTimestampViewed == 0L || dateNow.time - lastTimestampViewed >= MONTH_IN_MILLIS) {
                            view.showRateReview()
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            // The failure is logged and not rethrown, so `initialize` still goes on to
            // `setFilterViews`.
            CrashHelper.log("Fail to verify rate review", exception)
        }
    }

    private fun requestOrRefreshVouchers() {
        if (hasToUpdate()) {
            requestVouchers()
        } else {
            refreshVouchers()
        }
    }

    // Uses the clock at call time, not `dateNow`. For all vouchers, a fetch is needed when either
    // period has been reached.
    private fun hasToUpdate(): Boolean {
        val currentTime = Date().time

        return when {
            voucherType == FUTURE_VOUCHERS ->
                voucherSharedPreferences.hasReachedFutureVouchersRefreshPeriod(currentTime)
            voucherType == HISTORICAL_VOUCHERS ->
                voucherSharedPreferences.hasReachedPastVouchersRefreshPeriod(currentTime)
            else -> {
                voucherSharedPreferences.hasReachedFutureVouchersRefreshPeriod(currentTime)
                        || voucherSharedPreferences.hasReachedPastVouchersRefreshPeriod(currentTime)
            }
        }
    }

    // Anonymous vouchers are re-fetched one by one from their stored operation id and email. Order
    // doesn't matter here, because the results are only saved and later re-read through the sorted
    // queries.
    private fun updateAnonymousVoucher() {
        val allSavedVouchers = when (voucherType) {
            FUTURE_VOUCHERS -> voucherRepository.findAllFuture()
            HISTORICAL_VOUCHERS -> voucherRepository.findAllPast()
            else -> voucherRepository.findAllFuture() + voucherRepository.findAllPast()
        }

        val vouchersObservable = prepareAnonymousObservables(allSavedVouchers)
        doRequestWith(vouchersObservable)
    }

    private fun prepareAnonymousObservables(allSavedVouchers: List<PaymentRequest>?):
            Observable<List<PaymentRequest>> {
        // With no saved vouchers, a single empty list is emitted. The chain in `doRequestWith`
        // still reaches the updater and saves the refresh time.
        return if (!allSavedVouchers.isNullOrEmpty()) {
            val allUpdateObservables = allSavedVouchers.map { localPaymentRequest ->
                val localOperation = localPaymentRequest.operation
                reserveService.getVoucher(localOperation.operationId, localOperation.email)
                    .map { response -> response.body() }
            }
            // `zip` waits for one response from every voucher request and combines them in input
            // order. An error in any single request fails the whole batch.
            Observable.zip(allUpdateObservables) { responses ->
                if (responses != null && responses.isNotEmpty()) {
                    responses.map { it as PaymentRequest }.toList()
                } else {
                    emptyList()
                }
            }
        } else {
            Observable.just(emptyList())
        }
    }

    // Cancels any earlier anonymous request first, then keeps the new one in `subscription` so
    // `onVisibleToUser` can see it is active. `doOnTerminate` runs on both success and error, so
    // loading is dismissed either way.
    private fun doRequestWith(vouchersObservable: Observable<List<PaymentRequest>>) {
        releaseSubscribers()

        subscription = vouchersObservable
            .doOnNext { if (!it.isNullOrEmpty()) voucherRepository.save(it) }
            .flatMap { stationAndBusCompanyUpdater.updateStationsAndBusCompaniesIfNecessary() }
            .doOnSubscribe { view.showLoading() }
            .lift(NetworkStatus.onNetworkUnavailable { view.showNoConnectionAvailable() })
            .doOnTerminate { onCompleteRequestVouchers() }
            .subscribe(
                { updateVoucherSharedPreferences() },
                { error -> RequestErrorManager.manageError(TAG, error) { view.showTryAgainLaterMessage() } }
            )
    }

    private fun loadVouchers() {
        // This local val shadows the `subscription` field, so the paged load is tracked only by
        // `compositeSubscription`. `flatMap` runs the updater once per emitted Boolean. Example:
        // pages 0 and 1 have items and page 2 is empty, so three values are emitted, and the
        // updater and the refresh-time save each run three times.
        val subscription = loadVoucherPage(0)
            .subscribeOn(subscriberScheduler)
            .observeOn(observerScheduler)
            .flatMap { stationAndBusCompanyUpdater.updateStationsAndBusCompaniesIfNecessary() }
            .doOnSubscribe { view.showLoading() }
            .doOnError { error ->
                RequestErrorManager.manageError(TAG, error) {
                    // Errors are reported here, so the subscriber's error callback is left empty.
                    // `onErrorReturn` in `loadVoucherPage` already turns page errors into `false`.
                    view.showTryAgainLaterMessage()
                }
            }
            .doOnCompleted { onCompleteRequestVouchers() }
            .subscribe(
                { updateVoucherSharedPreferences() },
                { }
            )
        compositeSubscription.add(subscription)
    }

    private fun loadVoucherPage(pageIndex: Int): Observable<Boolean> {
        // Each non-empty page emits true and then chains the request for `pageIndex + 1`. An empty
        // page ends the recursion with a final true. Pages run strictly one after another because
        // of `concatMap`.
        return reserveService.getVouchersPage(currentUser.token.token, voucherType, pageIndex)
            .lift(NetworkStatus.onNetworkUnavailable {
                // With no connection, the message is shown and `false` is supplied in place of
                // page data.
                view.showNoConnectionAvailable()
                Observable.just(false)
            })
            .doOnNext { if (!it.isNullOrEmpty()) voucherRepository.save(it) }
            .concatMap {
                //it has more pages
                if (!it.isNullOrEmpty()) {
                    // A failure on a later page is turned into `false` by `onErrorReturn`. The
                    // earlier pages stay saved.
                    Observable.just(true).concatWith(loadVoucherPage(pageIndex + 1))
                } else {
                    Observable.just(true)
                }
            }
            .onErrorReturn { false }
    }

    private fun onCompleteRequestVouchers() {
        // Shared end step for both request paths: the anonymous one calls it on termination, the
        // paged one only on completion.
        view.dismissLoading()
        view.dismissSwipeRefresh()

        // notify subscribers that the voucher list must be refreshed
        eventBus.post(RefreshVoucherListEvent())
    }

    // Saving both times for all vouchers matches `hasToUpdate`, which checks both periods in that
    // case.
    private fun updateVoucherSharedPreferences() {
        when {
            voucherType == FUTURE_VOUCHERS ->
                voucherSharedPreferences.saveFutureVouchersRefreshPeriod(Date().time)
            voucherType == HISTORICAL_VOUCHERS ->
                voucherSharedPreferences.savePastVouchersRefreshPeriod(Date().time)
            else -> {
                voucherSharedPreferences.saveFutureVouchersRefreshPeriod(Date().time)
                voucherSharedPreferences.savePastVouchersRefreshPeriod(Date().time)
            }
        }
    }

    private fun setFilterViews() {
        val dateFilter = when (voucherType) {
            FUTURE_VOUCHERS -> context.getString(R.string.ticket_next)
            HISTORICAL_VOUCHERS -> context.getString(R.string.ticket_previous)
            else -> context.getString(R.string.all)
        }
        view.setDateFilterOption(dateFilter)

        // A status that is neither pending nor cancelled is labelled as confirmed. With no status
        // filter, the status chip is hidden.
        if (voucherFilter?.statusFilter != null) {
            val statusFilter = when (voucherFilter?.statusFilter) {
                VoucherFilterType.STATUS_PENDING -> context.getString(R.string.historical_voucher_status_pending)
                VoucherFilterType.STATUS_CANCELLED -> context.getString(R.string.historical_voucher_status_cancelled)
                else -> context.getString(R.string.historical_voucher_status_confirmed)
            }

            view.showStatusFilterOption(statusFilter)
        } else {
            view.hideStatusFilterOption()
        }
    }

    private fun updateVoucherType(voucherFilter: VoucherFilter?) {
        // A null filter or any date filter other than past or future selects all vouchers.
        voucherType = when (voucherFilter?.dateFilter) {
            VoucherFilterType.PAST_VOUCHERS -> HISTORICAL_VOUCHERS
            VoucherFilterType.FUTURE_VOUCHERS -> FUTURE_VOUCHERS
            else -> ALL_VOUCHERS
        }
    }

    // Called each time the screen becomes visible, so every view of the list is logged with its
    // current type.
    private fun logViewVouchersListType(voucherType: String) {
        val type = when {
            voucherType == FUTURE_VOUCHERS -> Aggregator.VOUCHERS_LIST_TYPE.NEXT
            voucherType == HISTORICAL_VOUCHERS -> Aggregator.VOUCHERS_LIST_TYPE.HISTORICAL
            else -> Aggregator.VOUCHERS_LIST_TYPE.ALL
        }

        aggregator.log(
            Aggregator.GROUP.PROFILE,
            Aggregator.EVENT.VIEW_VOUCHERS_LIST,
            Properties().add(Aggregator.PROPERTY.TYPE, type)
        )
    }

}
