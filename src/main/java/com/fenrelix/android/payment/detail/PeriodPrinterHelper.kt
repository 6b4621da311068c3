package com.fenrelix.android.payment.detail

import org.joda.time.LocalDateTime
import org.joda.time.Minutes
import java.util.Locale

/**
 * A trip's duration as text, e.g. "6h 05min"; empty when a date is missing.
 */
class PeriodPrinterHelper(private val locale: Locale) {

    fun printablePeriod(from: LocalDateTime?, to: LocalDateTime?): String {
        if (from == null || to == null) return ""
        val minutes = Minutes.minutesBetween(from, to).minutes
        return String.format(locale, "%dh %02dmin", minutes / 60, minutes % 60)
    }
}
