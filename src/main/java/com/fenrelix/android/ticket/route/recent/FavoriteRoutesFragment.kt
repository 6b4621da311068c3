/*
 * Builds a SearchRouteDataManager over the default Realm once the view exists. On each resume it
 * reloads the recent and favourite routes into two lists, each with a fresh adapter. Every row
 * keeps its SearchRoute in the view tag and registers for a context menu. Opening the menu copies
 * the tag into selectedRoute, and the remove item deletes that route from the matching store and
 * reloads. A tap finds the search fragment among the parent fragment manager's fragments and hands
 * it the route.
 */
package com.fenrelix.android.ticket.route.recent

import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrelix.android.R
import com.fenrelix.android.shared.repository.realm.RealmSearchRouteRepository
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.utils.LocalDateConverter
import com.fenrelix.android.ticket.main.MainView
import com.fenrelix.android.ticket.search.SearchContract
import com.fenrelix.android.ticket.search.SearchRoute
import com.fenrelix.android.ticket.search.SearchRouteDataManager
import io.realm.Realm
import kotlinx.android.synthetic.main.fragment_favorite_routes.*

/**
 * The recent searches and favourite routes kept on this device. Picking one fills the search tab
 * through its presenter and goes back to that tab; a route's context menu removes it.
 */
class FavoriteRoutesFragment : Fragment() {

    // Formats each row's departure and return dates; it is used only by RoutesAdapter.
    private val localDateConverter = LocalDateConverter("dd/MM/yyyy")
    // Set in onViewCreated, which runs before onResume, so showRoutes can rely on it.
    private lateinit var searchRouteDataManager: SearchRouteDataManager

    /**
     * The route whose context menu is open.
     */
    private var selectedRoute: SearchRoute? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_favorite_routes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val realm = Realm.getDefaultInstance()
        // Both repositories share one Realm instance.
        searchRouteDataManager = SearchRouteDataManager(RealmStationRepository(realm), RealmSearchRouteRepository(realm))
        recent_routes_list.layoutManager = LinearLayoutManager(requireContext())
        favorite_routes_list.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * Searches are made and favourites added on other screens, so the lists are read again on
     * every return.
     */
    override fun onResume() {
        super.onResume()
        showRoutes()
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // The cast holds because onBindViewHolder sets every registered row's tag to its
        // SearchRoute before registering it.
        selectedRoute = v.tag as SearchRoute
        // Remove is the menu's only entry; onContextItemSelected checks its id.
        menu.add(Menu.NONE, R.id.remove_search_route, Menu.NONE, R.string.remove_search_route)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        val route = selectedRoute
        // Falls through to the base handler for any other item, or when no route is recorded.
        if (item.itemId != R.id.remove_search_route || route == null) {
            return super.onContextItemSelected(item)
        }
        // A favourite is deleted from the favourites, and any other route from the recent
        // searches.
        if (route.isFavorite) searchRouteDataManager.deleteFavoriteSearchRoute(route) else searchRouteDataManager.deleteRecentSearchRoute(route)
        // Reloading at once removes the row and hides its section if that list is now empty.
        showRoutes()
        return true
    }

    /**
     * Called by the host activity when a context menu closes, chosen or not.
     */
    fun onContextMenuClosed(menu: Menu) {
        // Cleared so an item selected after the menu closes finds no route and goes to the base
        // handler.
        selectedRoute = null
    }

    // Fresh adapters are built on every call instead of updating the old ones. Each section is
    // hidden when its list is empty, and the empty message shows only when both lists are.
    private fun showRoutes() {
        val recents = searchRouteDataManager.findRecentSearchRoutes()
        val favourites = searchRouteDataManager.findFavoriteSearchRoutes()
        recent_routes_list.adapter = RoutesAdapter(recents)
        favorite_routes_list.adapter = RoutesAdapter(favourites)
        recent_routes_view.visibility = if (recents.isEmpty()) View.GONE else View.VISIBLE
        favorite_routes_view.visibility = if (favourites.isEmpty()) View.GONE else View.VISIBLE
        search_routes_empty.visibility = if (recents.isEmpty() && favourites.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The search tab's stations become the route's, and the departure picker opens on its date.
     */
    private fun select(route: SearchRoute) {
        // The first SearchContract.View among the parent fragment manager's fragments is used, so
        // the search tab has to be added there.
        val search = parentFragmentManager.fragments.filterIsInstance<SearchContract.View>().first()
        search.presenter.updateSearchDataWithSearchRoute(route)
        search.presenter.selectSearchRoute(route)
        (requireActivity() as MainView).changeToSearchFragment()
    }

    // An inner class, so rows can use the fragment's converter, getString and select.
    private inner class RoutesAdapter(private val routes: List<SearchRoute>) : RecyclerView.Adapter<RoutesAdapter.Holder>() {

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val stations: TextView = view.findViewById(R.id.search_route_stations)
            val dates: TextView = view.findViewById(R.id.search_route_dates)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.holder_search_route, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val route = routes[position]
            // A missing date stays null instead of being formatted.
            val departure = route.departureDate?.let { localDateConverter.convertToString(it) }
            val back = route.returnDate?.let { localDateConverter.convertToString(it) }
            holder.stations.text = getString(R.string.search_route_stations, route.originLabel, route.destinationLabel)
            // A route with a return date uses the round-trip string with both dates; without one,
            // the departure-only string is used.
            holder.dates.text = if (back == null) getString(R.string.search_route_departure, departure) else getString(R.string.search_route_round_trip, departure, back)
            holder.itemView.tag = route
            holder.itemView.setOnClickListener { select(route) }
            // Each bound row is registered so a long press opens the menu built in
            // onCreateContextMenu.
            registerForContextMenu(holder.itemView)
        }

        override fun getItemCount() = routes.size
    }
}
