/*
 * Request body built from an OrderFlow's search query. It holds the origin and destination ids,
 * the departure and return dates as SearchRoute.DATE_PATTERN strings or null, and the email and
 * its flag as set by the factory that was used.
 */
package com.fenrelix.android.shared.model

import com.fenrelix.android.shared.OrderFlow
import com.fenrelix.android.ticket.search.SearchRoute

/**
 * A request to be told when trips of a search become available: by email, or kept without one.
 */
class NotifyMeRouteAvailableRequest(
    val email: String?,
    val emailEnabled: Boolean,
    val originId: Long?,
    val destinationId: Long?,
    val departureDate: String?,
    val returnDate: String?
) {

    companion object {
        fun createWithEmailEnabled(order: OrderFlow, email: String?) = create(order, email, true)

        /**
         * The email is always null here, and emailEnabled is false.
         */
        fun createWithEmailDisabled(order: OrderFlow) = create(order, null, false)

        private fun create(order: OrderFlow, email: String?, emailEnabled: Boolean) = NotifyMeRouteAvailableRequest(
            email, emailEnabled, order.query.origin.id, order.query.destination.id,
            order.query.departureDate?.toString(SearchRoute.DATE_PATTERN), order.query.returnDate?.toString(SearchRoute.DATE_PATTERN)
        )
    }
}
