package com.fenrelix.android.ticket.route.results

import com.fenrelix.android.shared.CrashHelper
import com.fenrelix.android.shared.model.NotifyMeRouteAvailableRequest
import com.fenrelix.android.shared.services.NotificationService

/**
 * Registers requests to be told when a route has trips.
 */
class RegisterRouteAvailableNotificationService(
    private val view: RegisterRouteAvailableNotificationView,
    private val notificationService: NotificationService
) {

    /**
     * The screen is told once the request is kept.
     */
    fun registerUserToReceiveRouteAvailableNotification(request: NotifyMeRouteAvailableRequest) {
        notificationService.registerRouteAvailable(request)
            .subscribe({ if (it.isSuccessful) view.showRegisteredWithSuccessful() }, { CrashHelper.log(TAG, it) })
    }

    /**
     * Kept without telling the buyer.
     */
    fun registerHidden(request: NotifyMeRouteAvailableRequest) {
        notificationService.registerRouteAvailable(request).subscribe({}, { CrashHelper.log(TAG, it) })
    }

    companion object {
        private const val TAG = "RegisterRouteAvailableNotificationService"
    }
}
