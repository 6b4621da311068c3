/*
 * Binds each passenger in the list to a row with its seat, its name or a prompt to fill it, and an
 * insurance link. Taps are handed to the two callbacks, which make any change. The adapter never
 * edits the list itself.
 */
package com.fenrelix.android.payment.passenger

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrelix.android.R

/**
 * The seats of one direction with their passengers: a tap picks the seat's passenger, and an
 * insurance offer shows for a named passenger without insurance on a route that has it.
 */
class SeatPassengerAdapter(
    private val passengers: List<Passenger>,
    private val onSelect: (Passenger, Int) -> Unit,
    private val onInsurance: (Passenger) -> Unit,
    private val insuranceEnabled: Boolean
) : RecyclerView.Adapter<SeatPassengerAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val seat: TextView = view.findViewById(R.id.seat_number)
        val name: TextView = view.findViewById(R.id.seat_passenger_name)
        val insurance: TextView = view.findViewById(R.id.seat_passenger_insurance)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_seat_passenger, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val passenger = passengers[position]
        val context = holder.itemView.context
        holder.seat.text = context.getString(R.string.seat_number, passenger.seatNumber)
        // A seat with no name yet shows the fill prompt.
        holder.name.text = passenger.name ?: context.getString(R.string.fill_passenger)
        // The insurance link shows only when all four checks hold, e.g. insurance is enabled, the
        // route has insurance, the passenger is named "Ana" and has no insurance. An unnamed seat
        // never shows it.
        holder.insurance.visibility =
            if (insuranceEnabled && passenger.routeHasInsurance && passenger.name != null && !passenger.hasInsurance) View.VISIBLE else View.GONE
        // adapterPosition is read at tap time, so it reflects moves since binding. It is
        // RecyclerView.NO_POSITION (-1) once the row has been removed.
        holder.itemView.setOnClickListener { onSelect(passenger, holder.adapterPosition) }
        holder.insurance.setOnClickListener { onInsurance(passenger) }
    }

    /**
     * The count follows the list given at construction, so the owner must notify the adapter after
     * changing it.
     */
    override fun getItemCount() = passengers.size
}
