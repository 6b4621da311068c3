/*
 * Fills two hour spinners with 25 labels from 00:00 to 24:00, so a spinner position equals the
 * hour it shows, and sets the sort radio group. A missing extra falls back to the default
 * RouteFilter. Apply builds a new RouteFilter from the two positions and the checked sort, and
 * returns it with RESULT_OK.
 */
package com.fenrelix.android.ticket.route.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import com.fenrelix.android.R
import com.fenrelix.android.shared.BaseActivity
import kotlinx.android.synthetic.main.activity_route_filter.*

/**
 * Edits the filter given as ROUTE_FILTER and hands it back as ROUTE_FILTER.
 */
class RouteFilterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_filter)
        setUpToolbar(getString(R.string.filter))
        val filter = intent.getSerializableExtra("ROUTE_FILTER") as RouteFilter? ?: RouteFilter()
        // For example, position 7 shows "07:00" and is stored as beginHour 7. The extra 24 lets
        // the end include trips leaving at 23:xx, since RouteFilter keeps hours strictly below
        // endHour.
        val hours = (0..24).map { "%02d:00".format(it) }
        filter_begin_hour.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, hours)
        filter_end_hour.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, hours)
        // Stored hours are used directly as positions, which works because the labels start at
        // 00:00.
        filter_begin_hour.setSelection(filter.beginHour)
        filter_end_hour.setSelection(filter.endHour)
        filter_sort.check(if (filter.routeSort == RouteSort.PRICE) R.id.filter_sort_price else R.id.filter_sort_departure)
        apply_filter.setOnClickListener {
            val result = RouteFilter(
                filter_begin_hour.selectedItemPosition,
                filter_end_hour.selectedItemPosition,
                if (filter_sort.checkedRadioButtonId == R.id.filter_sort_price) RouteSort.PRICE else RouteSort.DEPARTURE_TIME
            )
            setResult(Activity.RESULT_OK, Intent().putExtra("ROUTE_FILTER", result))
            finish()
        }
    }
}
