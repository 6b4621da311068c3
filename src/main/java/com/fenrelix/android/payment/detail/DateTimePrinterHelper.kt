/*
 * Turns nullable Joda dates, date-times and month numbers into display text, using the injected
 * weekday names and locale. Each method returns an empty string for null input, except
 * getPrintableDateTime, which returns null.
 */
package com.fenrelix.android.payment.detail

import java.text.DateFormatSymbols
import java.util.Locale

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

/**
 * Joda numbers days Monday=1 to Sunday=7, and each method reads dayOfWeek - 1, so daysOfWeek needs
 * seven names starting with Monday.
 */
class DateTimePrinterHelper(
    private val daysOfWeek: Array<String>,
    private val locale: Locale
) {

    fun getPrintableDateTime(localDateTime: LocalDateTime?): String? =
        localDateTime?.let {
            // With daysOfWeek[0] = "Mon", Monday 5 March at 14:30 in an English locale gives "Mon
            // - 05/Mar - 14:30".
            String.format(
                "%s - %s - %s",
                daysOfWeek[it.dayOfWeek - 1],
                it.toString(DD_MMM, locale),
                it.toString(HH_MM, locale)
            )
        }

    fun getPrintableDate(localDateTime: LocalDateTime?): String =
        localDateTime?.let {
            // Drops the trailing dot that some locales add to abbreviated month names.
            val formattedDate = it.toString(DD_SPACE_MMM, locale).removeSuffix(".")
            String.format(
                "%s, %s",
                daysOfWeek[it.dayOfWeek - 1],
                formattedDate
            )
        } ?: ""

    fun getPrintableDateWithDayOfTheWeek(localDate: LocalDate?): String =
        localDate?.let {
            val formattedDate = it.toString(DD_MMM, locale).removeSuffix(".")
            String.format(
                "%s\n%s",
                formattedDate,
                daysOfWeek[it.dayOfWeek - 1].capitalize(locale)
            )
        } ?: ""

    fun getPrintableMonth(month: Int?): String =
        month?.let {
            // Months are 1-based, so 12 reads index 11.
            DateFormatSymbols().months[it - 1].capitalize(locale).removeSuffix(".")
        } ?: ""

    fun getPrintableShortMonth(localDate: LocalDate?): String =
        localDate?.toString(MMM, locale)?.removeSuffix(".") ?: ""

    fun getPrintableDay(localDate: LocalDate?): String =
        localDate?.toString(DD, locale) ?: ""

    companion object {
        private const val DD_MMM = "dd/MMM"
        private const val DD_SPACE_MMM = "dd MMM"
        private const val MMM = "MMM"
        private const val DD = "dd"
        private const val HH_MM = "HH:mm"
    }
}
