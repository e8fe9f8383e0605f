/*
 * Lists an event's places so one can be chosen, each row with a name and a distance line. A
 * distance below 1000 is shown whole with the meters string. Larger distances are divided by 1000
 * and shown with the kilometers string.
 */
package com.renvodex.android.te2.events.events2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.databinding.EventsDetailChooseLocationItemBinding

/**
 * The places of an event, each with its distance from the user when known.
 */
class LocationsAdapter(
    private val places: List<EventLocation>,
    private val onClick: (EventLocation) -> Unit
) : RecyclerView.Adapter<LocationsAdapter.Holder>() {

    class Holder(val binding: EventsDetailChooseLocationItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = places.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(EventsDetailChooseLocationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val place = places[position]
        val context = holder.binding.root.context
        // The poiId stands in when the place has no name.
        holder.binding.eventsDetailChooseLocationItemTv.text = place.name ?: place.poiId
        val distance = place.distance
        holder.binding.eventsDetailDistanceItemTv.text = when {
            // An unknown distance leaves the line empty.
            distance == null -> ""
            distance < 1000 -> context.getString(R.string.events_meters, distance.toInt())
            else -> context.getString(R.string.events_kilometers, distance / 1000)
        }
        // The last row gets no divider; INVISIBLE keeps its space.
        holder.binding.divider.visibility = if (position == places.size - 1) View.INVISIBLE else View.VISIBLE
        holder.binding.root.setOnClickListener { onClick(place) }
    }
}
