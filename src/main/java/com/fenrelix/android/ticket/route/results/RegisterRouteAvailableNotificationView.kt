/*
 * Called by RegisterRouteAvailableNotificationService once a notify-me registration succeeds.
 */
package com.fenrelix.android.ticket.route.results

interface RegisterRouteAvailableNotificationView {

    fun showRegisteredWithSuccessful()
}
