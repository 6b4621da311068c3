/*
 * Reads the optional title and date extras, limits the picker so no day before today or the
 * departure date can be chosen, and opens it on a valid day. On confirm it returns the picked day
 * with RESULT_OK and finishes. Along the way it converts between the picker's 0-based months and
 * Joda's 1-based months.
 */
package com.fenrelix.android.ticket.date

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.shared.BaseActivity
import kotlinx.android.synthetic.main.activity_date.*
import org.joda.time.LocalDate

/**
 * Picks a day of travel and returns it as DATE_CHOSEN. Days before today, or before
 * DEPARTURE_DATE when one is given, cannot be picked; it opens on SELECTED_DATE when given.
 */
class DateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_date)
        setUpToolbar(intent.getStringExtra(CALENDAR_TITLE))
        val departureDate = intent.getSerializableExtra(DEPARTURE_DATE) as LocalDate?
        val selectedDate = intent.getSerializableExtra(SELECTED_DATE) as LocalDate?
        val firstDate = if (departureDate != null && departureDate.isAfter(LocalDate.now())) departureDate else LocalDate.now()
        // A selected date before the minimum is dropped, so the picker never opens on a day it
        // would refuse.
        val shownDate = if (selectedDate != null && !selectedDate.isBefore(firstDate)) selectedDate else firstDate
        date_picker.minDate = firstDate.toDate().time
        // DatePicker months run 0 to 11 while Joda's monthOfYear runs 1 to 12, hence the minus one
        // here and the plus one in the click handler. March, for example, is 3 in Joda and 2 in
        // the picker.
        date_picker.updateDate(shownDate.year, shownDate.monthOfYear - 1, shownDate.dayOfMonth)
        choose_date.setOnClickListener { choose(LocalDate(date_picker.year, date_picker.month + 1, date_picker.dayOfMonth)) }
    }

    private fun choose(date: LocalDate) {
        setResult(Activity.RESULT_OK, Intent().putExtra(DATE_CHOSEN, date))
        finish()
        popTransition()
    }

    companion object {
        const val CALENDAR_TITLE = "CALENDAR_TITLE"
        const val DEPARTURE_DATE = "DEPARTURE_DATE"
        const val SELECTED_DATE = "SELECTED_DATE"
        const val DATE_CHOSEN = "DATE_CHOSEN"
    }
}
