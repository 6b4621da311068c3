/*
 * Replaces the direct route's type text with a pluralised stopover count for the direction chosen
 * by travelGo, so one stopover and several stopovers read differently.
 */
package com.fenrelix.android.payment.detail

import com.fenrelix.android.R

/**
 * The details of a direction with stopovers.
 */
class StopoverRouteDetailActivity : DirectRouteDetailActivity() {

    override fun type(): String {
        val stopovers = if (travelGo) operation.numberOfStopoverGo else operation.numberOfStopoverBack
        return resources.getQuantityString(R.plurals.stopovers, stopovers, stopovers)
    }
}
