/*
 * Shows the user's voucher history and passes every decision to a HistoricalPresenter, which
 * answers through the HistoricalContract.View methods below. Data flows one way: clicks,
 * pull-to-refresh, filter results and EventBus events go to the presenter, and the presenter calls
 * back with loading, list, empty, error and navigation instructions. The fragment registers with
 * EventBus in onActivityCreated and unregisters in onDestroy, so events can arrive while the view
 * is gone. Because of this, the callbacks that may come in late look up views through the nullable
 * view, while those meant to run only with a live view use requireView.
 */
package com.fenrelix.android.ticket.historical.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.payment.main.results.PaidWithPixActivity
import com.fenrelix.android.payment.main.results.PaidWithTransferActivity
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.BaseFragment
import com.fenrelix.android.shared.CurrentUserSharedPreferences
import com.fenrelix.android.shared.GatewayReserveService
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.config.firebase.RemoteConfig
import com.fenrelix.android.shared.dialog.review.RateReviewDialog
import com.fenrelix.android.shared.events.CancelVoucherEvent
import com.fenrelix.android.shared.events.NetworkUnavailableEvent
import com.fenrelix.android.shared.events.RefreshBarCodeDownloadStatusEvent
import com.fenrelix.android.shared.events.RefreshVoucherListEvent
import com.fenrelix.android.shared.events.UnexpectedAddVoucherErrorEvent
import com.fenrelix.android.shared.events.UserAuthenticationEvent
import com.fenrelix.android.shared.events.VoucherNotFoundEvent
import com.fenrelix.android.shared.extensions.pushTransition
import com.fenrelix.android.shared.helper.DynamicBoxHelper
import com.fenrelix.android.shared.preferences.RateReviewSharedPreferences
import com.fenrelix.android.shared.preferences.VoucherSharedPreferences
import com.fenrelix.android.ticket.barcode.BarCodeDataManager
import com.fenrelix.android.ticket.historical.AddVoucherDialog
import com.fenrelix.android.ticket.historical.ReserveService
import com.fenrelix.android.ticket.historical.detail.HistoricalDetailActivity
import com.fenrelix.android.ticket.historical.filter.VoucherFilter
import com.fenrelix.android.ticket.historical.filter.VoucherFilterActivity
import com.fenrelix.android.ticket.historical.main.adapter.HistoricalAdapter

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import rx.functions.Action1

class HistoricalFragment : BaseFragment(), HistoricalContract.View {

    override lateinit var presenter: HistoricalContract.Presenter
    private lateinit var dynamicBoxHelper: DynamicBoxHelper
    private lateinit var historicalAdapter: HistoricalAdapter

    /**
     * Worked out again on every read, but read only once, when the presenter is built. It is true
     * only when the arguments hold TRY_TO_REVIEW=true and remote config enables rate review.
     * Missing arguments, a missing key or any exception from either lookup gives false.
     */
    private val rateReviewEnabled : Boolean
        get() {
            return try {
                val bundle = arguments
                val isFromRateReviewClicked = bundle?.getBoolean("TRY_TO_REVIEW", false) ?: false
                isFromRateReviewClicked && RemoteConfig.getInstance().rateReviewEnabled()
            } catch (e: Exception) {
                false
            }
        }

    companion object {
        const val VOUCHER_DETAIL_DATA: String = "VOUCHER_DETAIL_DATA"

        /**
         * Request code for the filter screen; onActivityResult matches on it to tell the filter
         * result apart.
         */
        const val VOUCHER_FILTER_CODE: Int = 1000
        const val VOUCHER_FILTER_DATA: String = "VOUCHER_FILTER_DATA"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_historical, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated can run again on the same fragment instance, and EventBus throws when
        // a subscriber that is already registered registers again, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Must run before the presenter is assigned, but its listeners read presenter only when
        // clicked, so they need the assignment only by the time a user can interact.
        setupView()

        // dateNow is fixed at creation, so the presenter's notion of "now" does not advance while
        // this fragment lives. initialize() runs inside apply, before the property is assigned, so
        // nothing it triggers synchronously may go through this fragment's presenter.
        presenter = HistoricalPresenter(
            context = requireContext(),
            view = this,
            currentUser = CurrentUserSharedPreferences.create(requireActivity().applicationContext),
            reserveService = GatewayReserveService(
                service = RetrofitConfig.getInstance().createService(ReserveService::class.java),
                dataManager = BarCodeDataManager(context),
                currentUserSharedPreferences = CurrentUserSharedPreferences.create(context)
            ),
            eventBus = EventBus.getDefault(),
            aggregator = Aggregator.getDefault(),
            rateReviewSharedPreferences = RateReviewSharedPreferences.getInstance(requireContext()),
            voucherSharedPreferences = VoucherSharedPreferences.getInstance(requireContext()),
            rateReviewEnabled = rateReviewEnabled,
            dateNow = Date(),
            subscription = null
        ).apply {
            initialize()
        }
    }

    override fun onResume() {
        super.onResume()
        showAddVoucherButton()
    }

    /**
     * Forwards visibility only when the fragment is resumed and no full-screen load is running, so
     * a tab switch during loading does not start a second request.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            // With no view the safe-call chain yields null, and null != GONE is true, so a missing
            // view counts as loading and nothing happens.
            val isLoadingShown = (view?.findViewById<LinearLayout>(R.id.loading_view)?.visibility != View.GONE)
            if (!isLoadingShown) {
                presenter.onVisibleToUser()
                if (isResumed) {
                    showAddVoucherButton()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscribers are released before unregistering, pairing with the construction and
        // registration in onActivityCreated.
        presenter.releaseSubscribers()
        EventBus.getDefault().unregister(this)
    }

    private fun setupView() {
        (activity as BaseActivity).setUpToolbar(getString(R.string.app_name))
        // Empty and error boxes are anchored to the recycler view, so showing one replaces the
        // list area.
        dynamicBoxHelper = DynamicBoxHelper(requireContext(), requireView().findViewById(R.id.recycler_view))
        historicalAdapter = HistoricalAdapter(
            context = requireContext(),
            selectListener = Action1 { paymentRequest -> presenter.onVoucherSelected(paymentRequest) },
            locale = (activity as BaseActivity).defaultLocale
        ).apply {
            // Stable ids mean the adapter must give each voucher an id that stays the same across
            // refreshes; otherwise the list animates or recycles the wrong rows.
            setHasStableIds(true)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = historicalAdapter
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
            setOnRefreshListener {
                // isEnabled here belongs to the SwipeRefreshLayout. showLoading turns it off and
                // dismissSwipeRefresh turns it on again, so a pull during a full-screen load
                // starts no request.
                if (isEnabled) {
                    presenter.requestVouchers()
                }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.add_voucher).apply {
            setOnClickListener {
                showVoucherDialog()
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.filter_view).apply {
            setOnClickListener {
                goToVoucherFilter()
            }
        }

        requireView().findViewById<Button>(R.id.cancel_loading_button).apply {
            setOnClickListener {
                presenter.onCancelLoading()
            }
        }
    }

    private fun goToVoucherFilter() {
        // Sends the current filter so the filter screen opens with the current choices. The edited
        // filter comes back through onActivityResult under the same key.
        startActivityForResult(
            Intent(requireContext(), VoucherFilterActivity::class.java)
                .putExtra(VOUCHER_FILTER_DATA, presenter.voucherFilter),
            VOUCHER_FILTER_CODE
        )
    }

    private fun showAddVoucherButton() {
        view?.findViewById<LinearLayout>(R.id.add_voucher)?.apply {
            // isShown also checks the ancestors, so the button is set visible whenever it or any
            // parent is hidden.
            if (!isShown) {
                visibility = View.VISIBLE
            }
        }
    }

    override fun showVouchers(vouchers: List<PaymentRequest>) {
        // Clears any empty or error box first, since the list and a box would otherwise overlap,
        // then replaces the rows and jumps to the top.
        dynamicBoxHelper.hideAll()
        historicalAdapter.showVouchers(vouchers)
        scrollToFirstPosition()
    }

    override fun showEmptyVoucherList() {
        // The rows are cleared so stale vouchers don't remain under the empty-state box.
        historicalAdapter.clearVouchers()
        dynamicBoxHelper.show(DynamicBoxHelper.Tag.VOUCHER_EMPTY_VIEW)
    }

    override fun showRateReview() {
        val rateReviewDialog = RateReviewDialog()
        rateReviewDialog.show(childFragmentManager, "new rate review")
    }

    override fun showNoConnectionAvailable() {
        showSnackErrorMessageWithAction(
            container = view?.findViewById(R.id.recycler_view),
            message = R.string.no_network_service,
            actionListener = { presenter.requestVouchers() },
            actionName = R.string.try_again
        )
        // The snackbar's retry repeats requestVouchers. The refresh spinner stops at once because
        // the failed request will not end it.
        dismissSwipeRefresh()
    }

    /**
     * Full-screen load: clears rows, hides the add and filter controls and locks pull-to-refresh
     * until dismissSwipeRefresh runs.
     */
    override fun showLoading() {
        dynamicBoxHelper.hideAll()
        historicalAdapter.clearVouchers()
        requireView().findViewById<LinearLayout>(R.id.add_voucher).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.filter_view).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isEnabled = false
        requireView().findViewById<LinearLayout>(R.id.loading_view).visibility = View.VISIBLE
    }

    /**
     * Restores the controls hidden by showLoading, but leaves pull-to-refresh disabled; the
     * presenter must also call dismissSwipeRefresh to turn it back on.
     */
    override fun dismissLoading() {
        requireView().findViewById<LinearLayout>(R.id.loading_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.add_voucher).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.filter_view).visibility = View.VISIBLE
    }

    override fun dismissSwipeRefresh() {
        // Uses the nullable view so a presenter callback that arrives after onDestroyView does
        // nothing instead of throwing.
        if (view?.findViewById<RecyclerView>(R.id.recycler_view) != null) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.apply {
                isEnabled = true
                isRefreshing = false
            }
        }
    }

    override fun goToVoucherDetail(voucher: PaymentRequest) {
        val i = Intent(requireActivity(), HistoricalDetailActivity::class.java)
            .putExtra(VOUCHER_DETAIL_DATA, voucher)

        startActivity(i)
        // The transition runs after startActivity so it applies to the screen just launched.
        requireActivity().pushTransition()
    }

    override fun showTransferPending(paymentRequest: PaymentRequest) {
        // operationId must be present. A null value throws NullPointerException before any screen
        // opens.
        val operationNumber: Long = paymentRequest.operation.operationId!!

        val i = Intent(requireActivity(), PaidWithTransferActivity::class.java)
            .putExtra(PaidWithTransferActivity.PAYMENT, paymentRequest.payment)
            .putExtra(PaidWithTransferActivity.OPERATION_NUMBER, operationNumber)
            .putExtra(PaidWithTransferActivity.VOUCHER_DETAILS, true)

        startActivity(i)
    }

    override fun showPixPending(paymentRequest: PaymentRequest) {
        // Same precondition as the transfer case: a non-null operationId.
        val operationNumber: Long = paymentRequest.operation.operationId!!

        val i = Intent(requireActivity(), PaidWithPixActivity::class.java)
            .putExtra(PaidWithPixActivity.PAYMENT, paymentRequest.payment)
            .putExtra(PaidWithPixActivity.OPERATION_NUMBER, operationNumber)
            .putExtra(PaidWithPixActivity.VOUCHER_DETAILS, true)

        startActivity(i)
    }

    /**
     * The date label is always shown, while the status label is shown or hidden by the presenter
     * through the two methods below.
     */
    override fun setDateFilterOption(filter: String) {
        requireView().findViewById<Button>(R.id.date_filter).apply {
            text = filter
        }
    }

    override fun showStatusFilterOption(filter: String) {
        requireView().findViewById<Button>(R.id.status_filter).apply {
            text = filter
            visibility = View.VISIBLE
        }
    }

    override fun hideStatusFilterOption() {
        requireView().findViewById<Button>(R.id.status_filter).apply {
            visibility = View.GONE
        }
    }

    private fun showVoucherDialog() {
        AddVoucherDialog().show(childFragmentManager, "new voucher")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Only successful filter results are handled. A null intent or a missing extra passes
            // null to updateVouchersFilter.
            resultCode == Activity.RESULT_OK && requestCode == VOUCHER_FILTER_CODE -> {
                presenter.updateVouchersFilter(data?.getParcelableExtra<VoucherFilter>(VOUCHER_FILTER_DATA))
            }
        }
    }

    override fun onDestroyView() {
        // The presenter is told before super runs, while the views it may still touch exist.
        presenter.onDestroyView()
        super.onDestroyView()
    }

    @Subscribe
    fun onRefreshVoucherList(event: RefreshVoucherListEvent?) {
        // This event, the bar-code status event and the cancel event all lead to the same
        // refreshVouchers call.
        presenter.refreshVouchers()
    }

    @Subscribe
    fun onUserAuthentication(event: UserAuthenticationEvent?) {
        presenter.userAuthenticationChanged()
    }

    @Subscribe
    fun onRefreshBarCodeDownloadStatusEvent(event: RefreshBarCodeDownloadStatusEvent?) {
        presenter.refreshVouchers()
    }

    @Subscribe
    fun onCancelVoucher(event: CancelVoucherEvent?) {
        presenter.refreshVouchers()
    }

    /**
     * The retry action opens the add-voucher dialog again, so the user can type a different code.
     */
    @Subscribe
    fun showNotFoundVoucher(event: VoucherNotFoundEvent?) {
        showSnackErrorMessageWithAction(
            container = view?.findViewById(R.id.recycler_view),
            message = R.string.voucher_not_found,
            actionListener = { showVoucherDialog() },
            actionName = R.string.try_again
        )
    }

    @Subscribe
    fun unexpectedErrorInAddVoucher(event: UnexpectedAddVoucherErrorEvent?) {
        showSnackErrorMessage(
            view?.findViewById(R.id.recycler_view),
            R.string.internal_error_message
        )
    }

    @Subscribe
    fun showNetworkUnavailable(event: NetworkUnavailableEvent?) {
        showSnackErrorMessage(
            view?.findViewById(R.id.recycler_view),
            R.string.no_network_service
        )
    }

    private fun scrollToFirstPosition() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            (layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(0, 0)
        }
    }
}
