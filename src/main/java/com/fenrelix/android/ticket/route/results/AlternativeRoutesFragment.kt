/*
 * Builds the list of other station pairs by hand: it inflates a LinearLayout and adds one Button
 * per AlternativeRoute from the arguments. A tap posts an AlternativeRouteEvent carrying that
 * route on the default EventBus, so the fragment keeps no state and does not depend on its host
 * type.
 */
package com.fenrelix.android.ticket.route.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.fenrelix.android.R
import com.fenrelix.android.shared.events.AlternativeRouteEvent
import com.fenrelix.android.ticket.travel.route.AlternativeRoute
import org.greenrobot.eventbus.EventBus

/**
 * Other station pairs (ALTERNATIVE_ROUTES_DATA) to search instead; picking one posts
 * AlternativeRouteEvent.
 */
class AlternativeRoutesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.fragment_alternative_routes, container, false) as LinearLayout
        // A missing list adds no buttons, leaving an empty layout, and the buttons keep the list's
        // order.
        requireArguments().getParcelableArrayList<AlternativeRoute>("ALTERNATIVE_ROUTES_DATA").orEmpty().forEach { route ->
            list.addView(Button(requireContext()).apply {
                text = getString(R.string.alternative_route, route.origin.label, route.destination.label)
                // The default bus is used, so the handler must subscribe to EventBus.getDefault().
                setOnClickListener { EventBus.getDefault().post(AlternativeRouteEvent(route)) }
            })
        }
        return list
    }
}
