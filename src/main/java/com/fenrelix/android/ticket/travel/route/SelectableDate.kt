package com.fenrelix.android.ticket.travel.route

import org.joda.time.LocalDate

/**
 * A day of the date strip; it can be picked from today up to monthsLimit months ahead.
 */
class SelectableDate(val date: LocalDate, val selected: Boolean, private val monthsLimit: Int) {

    val isSelectable: Boolean
        get() = !date.isBefore(LocalDate.now()) && !date.isAfter(LocalDate.now().plusMonths(monthsLimit))
}
