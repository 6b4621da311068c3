/*
 * Binds each station to a row with its label in the given colour and, when the data manager gives
 * a distance, that distance. A tap posts StationChosenEvent on the default EventBus, so whoever
 * listens learns of the choice without a reference to the adapter.
 */
package com.fenrelix.android.ticket

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrelix.android.R
import com.fenrelix.android.shared.Station
import com.fenrelix.android.ticket.station.StationDataManagerContract
import org.greenrobot.eventbus.EventBus

/**
 * The picker's stations, each with its distance when the location is known. A tap posts
 * StationChosenEvent.
 */
class StationRecycleAdapter(
    private val stations: MutableList<Station>,
    private val dataManager: StationDataManagerContract,
    private val textColor: Int
) : RecyclerView.Adapter<StationRecycleAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.station_label)
        val distance: TextView = view.findViewById(R.id.station_distance)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.holder_station, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val station = stations[position]
        val distance = dataManager.distanceInKm(station)
        holder.label.text = station.label
        holder.label.setTextColor(textColor)
        // GONE rather than INVISIBLE, so a row without a distance doesn't leave an empty gap.
        holder.distance.visibility = if (distance == null) View.GONE else View.VISIBLE
        holder.distance.text = distance?.let { holder.itemView.context.getString(R.string.station_distance, it) }
        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time, so it follows later moves in the list. It is
            // NO_POSITION (-1) once the row has left the adapter.
            EventBus.getDefault().post(StationChosenEvent(station, holder.adapterPosition))
        }
    }

    override fun getItemCount() = stations.size
}
