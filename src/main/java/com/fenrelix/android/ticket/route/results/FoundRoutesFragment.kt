/*
 * Shows the found trips in a RecyclerView whose rows are filled from the ROUTES_FOUND_DATA list.
 * The ROUTE_TYPE argument decides whether rows can be tapped and whether the notify-me message and
 * button are shown. Taps go straight to the hosting RouteActivity, through onTicketSelected for a
 * trip or onClickNotifyMe for the button, so this fragment must be hosted by RouteActivity.
 */
package com.fenrelix.android.ticket.route.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrelix.android.R
import com.fenrelix.android.ticket.route.RouteActivity
import com.fenrelix.android.ticket.route.RouteType
import com.fenrelix.android.ticket.travel.route.Route
import kotlinx.android.synthetic.main.fragment_found_routes.*

/**
 * The found trips (ROUTES_FOUND_DATA) of one kind (ROUTE_TYPE). Online trips are picked to buy;
 * the others can only be followed with notify-me.
 */
class FoundRoutesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_found_routes, container, false)

    // Views are reached through the synthetic properties here rather than in onCreateView, because
    // those properties look them up in the fragment's view, which exists only after onCreateView
    // returns.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing list becomes an empty one, giving an adapter with zero rows rather than a
        // crash.
        val routes = requireArguments().getParcelableArrayList<Route>(RouteActivity.ROUTES_FOUND_DATA).orEmpty()
        // Only ONLINE counts, so a missing ROUTE_TYPE or any other type is treated as not online.
        val online = requireArguments().getSerializable(RouteActivity.ROUTE_TYPE) == RouteType.ONLINE
        found_routes_message.visibility = if (online) View.GONE else View.VISIBLE
        found_routes_notify_me.visibility = if (online) View.GONE else View.VISIBLE
        // The listener is set in every case, but for online trips the button is hidden, so it
        // cannot be tapped.
        found_routes_notify_me.setOnClickListener { (requireActivity() as RouteActivity).onClickNotifyMe() }
        found_routes_list.layoutManager = LinearLayoutManager(requireContext())
        found_routes_list.adapter = RoutesAdapter(routes, online)
    }

    // An inner class so that rows can use the fragment's getString and requireActivity.
    private inner class RoutesAdapter(private val routes: List<Route>, private val online: Boolean) : RecyclerView.Adapter<RoutesAdapter.Holder>() {

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val times: TextView = view.findViewById(R.id.route_times)
            val company: TextView = view.findViewById(R.id.route_company)
            val price: TextView = view.findViewById(R.id.route_price)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.holder_route, parent, false))

        /**
         * Fills the times, company with free seats, and price of the row's trip into their format
         * strings.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val route = routes[position]
            holder.times.text = getString(R.string.route_times, route.departureHour, route.arrivalHour)
            holder.company.text = getString(R.string.route_company_seats, route.companyName, route.freeSeats)
            holder.price.text = getString(R.string.price_title, route.price)
            // Online is fixed for the whole adapter, so either every row gets a listener or none
            // does. A recycled row therefore never carries a listener it should lack. The position
            // is read from the holder when the row is tapped.
            if (online) holder.itemView.setOnClickListener { (requireActivity() as RouteActivity).onTicketSelected(holder.adapterPosition, route, false) }
        }

        override fun getItemCount() = routes.size
    }
}
