/*
 * Parses an install referrer string and logs its campaign fields as an app-open event through the
 * given aggregator.
 */
package com.fenrelix.android.analytics.installreferrer

import android.net.Uri
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Properties

/**
 * Logs where the install came from: the campaign fields of the store's install referrer, e.g.
 * "utm_source=google&utm_medium=cpc&gclid=abc".
 */
class InstallReferrerController(private val aggregator: Aggregator) {

    fun initialize(installReferrer: String) {
        // The leading "?" makes Uri read the referrer as a query string. A missing key gives null,
        // so "utm_source=mail" logs only a source.
        val referrer = Uri.parse("?$installReferrer")
        aggregator.log(
            Aggregator.GROUP.APP_OPEN, Aggregator.EVENT.APP_OPEN, Properties()
                .add(Aggregator.PROPERTY.UTM_SOURCE, referrer.getQueryParameter("utm_source"))
                .add(Aggregator.PROPERTY.UTM_MEDIUM, referrer.getQueryParameter("utm_medium"))
                .add(Aggregator.PROPERTY.GCLID, referrer.getQueryParameter("gclid"))
        )
    }
}
