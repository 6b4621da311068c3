/*
 * Fills a single TextView with the route_other_day text, using the departure date of the route
 * passed in the arguments.
 */
package com.fenrelix.android.ticket.route.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenrelix.android.R
import com.fenrelix.android.ticket.route.RouteActivity
import com.fenrelix.android.ticket.travel.route.Route

/**
 * No trip on the chosen day; tells the next day with trips (ROUTE_DATA).
 */
class RouteOtherDayFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ROUTE_DATA must be set, since a missing route makes !! throw before anything is shown.
        val route = requireArguments().getParcelable<Route>(RouteActivity.ROUTE_DATA)!!
        // The layout's root must be a TextView, or the cast fails.
        return (inflater.inflate(R.layout.fragment_route_message, container, false) as TextView).apply {
            text = getString(R.string.route_other_day, route.departureDate)
        }
    }
}
