package com.fenrelix.android.payment.detail

import com.fenrelix.android.R

/**
 * The details of a direction with a connection, run by the companies of its legs
 * (COMPANIES_NICKNAMES).
 */
class ConnectionRouteDetailActivity : DirectRouteDetailActivity() {

    override fun companies(): String? = intent.getStringArrayExtra("COMPANIES_NICKNAMES")?.joinToString(" + ")

    override fun type(): String {
        val connections = if (travelGo) operation.numberOfConnectionsGo else operation.numberOfConnectionsBack
        return resources.getQuantityString(R.plurals.connections, connections, connections)
    }
}
