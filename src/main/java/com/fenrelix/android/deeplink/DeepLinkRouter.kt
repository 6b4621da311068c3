package com.fenrelix.android.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.fenrelix.android.notification.activity.NotificationListActivity
import com.fenrelix.android.rewards.RewardsActivity
import com.fenrelix.android.shared.OrderFlow
import com.fenrelix.android.shared.extensions.pushTransition
import com.fenrelix.android.shared.ui.SearchQuery
import com.fenrelix.android.ticket.route.RouteActivity

/**
 * Opens the screen a deep link (a push or a stored notification) asks for, on top of activity.
 */
class DeepLinkRouter(private val activity: Activity) {

    fun showSearchRoutes(query: SearchQuery) {
        open(Intent(activity, RouteActivity::class.java).putExtra("QUERY_DATA", OrderFlow(query)).putExtra("DEEP_LINK", true))
    }

    /**
     * The profile (rewards) screen, which asks a guest to sign in.
     */
    fun showProfile() {
        open(Intent(activity, RewardsActivity::class.java))
    }

    fun showNotificationList() {
        open(Intent(activity, NotificationListActivity::class.java))
    }

    /**
     * A notification's link, opened by whichever app (this one included) handles it; nothing
     * happens when none does.
     */
    fun showDeepLink(deepLink: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        if (intent.resolveActivity(activity.packageManager) != null) open(intent)
    }

    private fun open(intent: Intent) {
        activity.startActivity(intent)
        activity.pushTransition()
    }
}
