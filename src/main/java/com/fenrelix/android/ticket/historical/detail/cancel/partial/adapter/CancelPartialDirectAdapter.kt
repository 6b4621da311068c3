/*
 * Renders a flat list that mixes CancelHeader and Reserved items as two kinds of row.
 * getItemViewType picks the row kind from each item's runtime class, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder dispatches on the holder class and casts the item to
 * fill it. Each reserve row has a checkbox: toggling it updates the shared picked set, calls
 * onAddReserves or onRemoveReserves, and swaps the row background. An item of any other type
 * throws.
 */
package com.fenrelix.android.ticket.historical.detail.cancel.partial.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.fenrelix.android.R
import com.fenrelix.android.payment.main.dto.Reserved
import com.fenrelix.android.shared.BaseUrl
import com.fenrelix.android.shared.extensions.inflate
import com.fenrelix.android.shared.ui.ViewHelper
import com.fenrelix.android.ticket.historical.detail.cancel.partial.CancelHeader
import com.squareup.picasso.Picasso

class CancelPartialDirectAdapter (
    private val items: List<Any>,
    private val picasso: Picasso,
    private val onAddReserves: (Reserved) -> Unit,
    private val onRemoveReserves: (Reserved) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the only view type values; getItemViewType and onCreateViewHolder must stay in
     * step on them.
     */
    companion object {
        private const val HEADER = 1
        private const val RESERVED = 2
    }

    /** The reserves whose rows are checked, so a recycled row shows its own reserve's state. */
    private val picked = mutableSetOf<Reserved>()

    /**
     * Any viewType other than the two constants throws, which only happens if getItemViewType
     * returns something new.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> CancelHeaderViewHolder(parent.inflate(R.layout.holder_cancel_partial_header))
            RESERVED -> CancelListViewHolder(parent.inflate(R.layout.holder_cancel_partial_list))
            else -> throw Exception("Error when create view holder")
        }
    }

    /**
     * The cast holds because each holder was made for the same position's view type: a
     * CancelHeader at position 0 yields HEADER, so a CancelHeaderViewHolder, so the cast to
     * CancelHeader succeeds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CancelHeaderViewHolder -> holder.bind(items[position] as CancelHeader)
            is CancelListViewHolder -> holder.bind(items[position] as Reserved)
            else -> throw Exception("Error when type clazz in on bind view holder")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * An item that is neither a CancelHeader nor a Reserved throws here, before any holder is
     * made.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is CancelHeader -> HEADER
            is Reserved -> RESERVED
            else -> throw Exception("Error when get position view type")
        }
    }

    /**
     * Declared inner so it can reach the adapter's picasso.
     */
    inner class CancelHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(cancelHeader: CancelHeader) {
            // The logo address is BaseUrl.get() joined with the company's image path, passed to
            // ViewHelper with the nickname and both target views.
            ViewHelper.showCompanyLogoWithName(picasso, BaseUrl.get() + cancelHeader.busCompany.image,
                cancelHeader.busCompany.nickname, itemView.findViewById(R.id.logo_company), itemView.findViewById(R.id.company_name))

            itemView.findViewById<TextView>(R.id.travel_date_time_information).text = cancelHeader.travelDateTimeInformation
            itemView.findViewById<TextView>(R.id.travel_departure).text = cancelHeader.travelDeparture
            itemView.findViewById<TextView>(R.id.travel_departure_date).text = cancelHeader.travelDepartureDate
            itemView.findViewById<TextView>(R.id.travel_duration).text = cancelHeader.travelDuration
            itemView.findViewById<TextView>(R.id.travel_arrival).text = cancelHeader.travelArrival
            itemView.findViewById<TextView>(R.id.travel_arrival_date).text = cancelHeader.travelArrivalDate
            itemView.findViewById<TextView>(R.id.travel_origin).text = cancelHeader.travelOrigin
            itemView.findViewById<TextView>(R.id.travel_destination).text = cancelHeader.travelDestination
        }
    }

    inner class CancelListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(reserved: Reserved) {
            itemView.findViewById<TextView>(R.id.passenger_name_text_view).text = reserved.passengerName
            itemView.findViewById<TextView>(R.id.passenger_doc_text_view).text = reserved.document
            itemView.findViewById<TextView>(R.id.seat_number_text_view).text = reserved.seatNumber
            // Each bind replaces the listener, so a recycled row reports only the reserve it
            // currently shows. The old listener is dropped first, so showing this reserve's own
            // checked state and background reports nothing.
            val checkBox = itemView.findViewById<CheckBox>(R.id.select_check_box)
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = reserved in picked
            // The background follows the checked state, so a recycled row that last showed a
            // picked reserve doesn't keep the selected look.
            itemView.findViewById<ConstraintLayout>(R.id.select_reserve_layout).background = AppCompatResources.getDrawable(itemView.context,
                if (checkBox.isChecked) R.drawable.background_select_reserve else R.drawable.background_not_select_reserve)
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Recording the reserve lets a later bind restore its checked state once the
                    // row scrolls away. Adding an equal reserve twice leaves the set unchanged,
                    // but onAddReserves still fires each time the box turns checked.
                    picked.add(reserved)
                    onAddReserves(reserved)
                    itemView.findViewById<ConstraintLayout>(R.id.select_reserve_layout).background = AppCompatResources.getDrawable(itemView.context, R.drawable.background_select_reserve)
                } else {
                    // Removing a reserve that isn't in the set does nothing to it, but
                    // onRemoveReserves still fires.
                    picked.remove(reserved)
                    onRemoveReserves(reserved)
                    itemView.findViewById<ConstraintLayout>(R.id.select_reserve_layout).background = AppCompatResources.getDrawable(itemView.context, R.drawable.background_not_select_reserve)
                }
            }
        }
    }
}
