/*
 * Drives the main screen. initialize runs a one-time start-up sequence: it routes any deep link
 * from the launching intent, starts background work, forwards a stored install referrer, and then
 * decides which start-up dialogs to show. Those dialog decisions rest on remote config flags and
 * two stored markers: a last-shown date kept in Realm and an upgrade-message value kept in shared
 * preferences. Tab callbacks only log analytics events. refreshBarCodeDownloadStatus can be called
 * again to re-sync the travels error indicator with the stored payment requests.
 */
package com.fenrelix.android.ticket.main

import android.content.Intent

import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.installreferrer.InstallReferrerController
import com.fenrelix.android.analytics.installreferrer.InstallReferrerSharedPreferences
import com.fenrelix.android.authentication.User
import com.fenrelix.android.payment.RealmPaymentRequestRepository
import com.fenrelix.android.payment.main.PaymentRequestRepository
import com.fenrelix.android.shared.CrashHelper
import com.fenrelix.android.shared.config.firebase.MyFirebaseInstanceIdManager
import com.fenrelix.android.shared.config.firebase.RemoteConfig
import com.fenrelix.android.shared.listener.location.MyLocationListener
import com.fenrelix.android.shared.notification.VoucherNotificationBackgroundStarter
import com.fenrelix.android.shared.preferences.ApplicationSharedPreferences
import com.fenrelix.android.shared.ui.SearchQuery
import com.fenrelix.android.shared.utils.LocalDateTimeConverter
import com.fenrelix.android.ticket.barcode.BarCodeDataManager
import com.fenrelix.android.ticket.main.message.InitialMessageLastShownRepository

import io.realm.Realm

import org.joda.time.LocalDate

/**
 * Both repositories default to instances built on Realm.getDefaultInstance(), and the payment one
 * gets a converter for the pattern yyyy-MM-dd HH:mm. verifyShowMessageView matches versionName by
 * prefix.
 */
class MainPresenter(
    private val view: MainView,
    private val intent: Intent?,
    private val voucherNotificationBackgroundStarter: VoucherNotificationBackgroundStarter,
    private val firebaseInstanceIdManager: MyFirebaseInstanceIdManager,
    private val locationListener: MyLocationListener,
    private val barCodeDataManager: BarCodeDataManager,
    private val installReferrerSharedPreferences: InstallReferrerSharedPreferences,
    private val currentUser: User,
    private val aggregator: Aggregator,
    private val installReferrerController: InstallReferrerController,
    private val remoteConfig: RemoteConfig,
    private val applicationSharedPreferences: ApplicationSharedPreferences,
    private val versionName: String = "4.12.4",
    private val paymentRequestRepository: PaymentRequestRepository = RealmPaymentRequestRepository(
        Realm.getDefaultInstance(),
        LocalDateTimeConverter(arrayOf("yyyy-MM-dd HH:mm"))
    ),
    private val initialMessageLastShownRepository: InitialMessageLastShownRepository =
        InitialMessageLastShownRepository(Realm.getDefaultInstance())
) : MainContract.Presenter {

    /**
     * Deep-link routing runs before every other step, and the message dialogs are decided last,
     * after the bar-code status has been pushed to the view.
     */
    override fun initialize() {
        verifyViewRequested()
        voucherNotificationBackgroundStarter.startJob(force = false)
        logInstallReferrer()
        firebaseInstanceIdManager.sendRegistrationToServerAsync()
        locationListener.getLocation()
        refreshBarCodeDownloadStatus()
        verifyShowMessageView()
    }

    override fun refreshBarCodeDownloadStatus() {
        val paymentRequests = paymentRequestRepository.findAll()
        // The error becomes visible exactly when checkBarCodeDownload returns false for the full
        // list of stored payment requests.
        this.view.setMyTravelsErrorVisibility(barCodeDataManager.checkBarCodeDownload(paymentRequests).not())
    }

    override fun onSearchTabSelected() {
        aggregator.log(Aggregator.GROUP.MAIN, Aggregator.EVENT.SEARCH_TAB_SELECTED)
    }

    override fun onVouchersTabSelected() {
        aggregator.log(Aggregator.GROUP.MAIN, Aggregator.EVENT.VOUCHERS_TAB_SELECTED)
    }

    override fun onRecentRoutesTabSelected() {
        aggregator.log(Aggregator.GROUP.MAIN, Aggregator.EVENT.RECENT_ROUTES_TAB_SELECTED)
    }

    override fun onMoreTabSelected() {
        aggregator.log(Aggregator.GROUP.MAIN, Aggregator.EVENT.MORE_TAB_SELECTED)
    }

    private fun logInstallReferrer() {
        // The referrer is cleared right after it is handed to the controller, so a stored referrer
        // is forwarded once; when none is stored, nothing happens.
        installReferrerSharedPreferences.loadInstallReferrer()?.let { installReferrer ->
            installReferrerController.initialize(installReferrer)
            installReferrerSharedPreferences.clearInstallReferrer()
        }
    }

    private fun verifyViewRequested() {
        // All three conditions must hold, so DEEPLINK_EXTRA must be present even for
        // PUSH_NOTIFICATION, which never reads it.
        if (intent != null && intent.getStringExtra("DEEPLINK_TYPE") != null && intent.hasExtra("DEEPLINK_EXTRA")) {

            try {
                // LOGIN navigates only for a user who is not an identified login and whose extra
                // is boolean true, with a missing value read as false. SEARCH_ROUTE navigates only
                // when the extra reads as a non-null SearchQuery, and unknown types do nothing.
                when (intent.getStringExtra("DEEPLINK_TYPE")) {
                    "PUSH_NOTIFICATION" -> view.navigateNotifications()
                    "LOGIN" -> if (!currentUser.isIdentifiedLoggedIn() && intent.getBooleanExtra("DEEPLINK_EXTRA", false)) {
                        view.navigateToLogin()
                    }
                    "SEARCH_ROUTE" -> intent.getParcelableExtra<SearchQuery>("DEEPLINK_EXTRA")?.let { searchQuery ->
                        view.navigateToRouteResults(searchQuery)
                    }
                }
            } catch (exception: Exception) {
                // Any exception from reading extras or navigating is logged rather than thrown, so
                // the rest of initialize still runs.
                CrashHelper.log("Fail to delivery deep link extras", exception)
            }
        }
    }

    private fun verifyShowMessageView() {
        if (remoteConfig.covidAlertEnabled()) {
            val lastShownMessage = initialMessageLastShownRepository.getMessageLastShown()
            // The alert shows at most once per calendar day. A stored date of yesterday is before
            // today, so the alert shows and today is stored; a second launch the same day finds an
            // equal date and skips it. A null marker counts as never shown.
            if (lastShownMessage == null || lastShownMessage.isBefore(LocalDate.now())) {
                view.showCovid19AlertMessage(remoteConfig.fetchCovidInfoUrl())
                initialMessageLastShownRepository.updateLastShown(LocalDate.now())
            }
        }

        // The upgrade message is shown at most once; the stored marker blocks it afterwards
        if (applicationSharedPreferences.getLastVersionUpgradeMessageShown() < 20003844) {
            // The first matching branch wins, and only a matching branch writes the marker. For
            // example, 4.0.3 takes the second branch, while 4.12.4 matches neither prefix, so
            // nothing is shown and the marker is unchanged.
            when {
                (versionName.startsWith(PIX_VERSION_NAME)) && remoteConfig.pixEnabled() -> {
                    view.showAppUpgradeMessage(PIX_VERSION_NAME, remoteConfig.fetchPixInfoUrl())
                    applicationSharedPreferences.updateLastVersionUpgradeMessageShown(20003844)
                }
                (versionName.startsWith(BUSON_VERSION_NAME)) -> {
                    view.showAppUpgradeMessage(BUSON_VERSION_NAME, remoteConfig.fetchBusonInfoUrl())
                    applicationSharedPreferences.updateLastVersionUpgradeMessageShown(20003844)
                }
            }
        }
    }

    companion object {
        /**
         * UpdateDialog compares against these same literals, so changing a prefix here needs the
         * same change there.
         */
        const val PIX_VERSION_NAME = "3.20."
        const val BUSON_VERSION_NAME = "4.0."
    }
}
