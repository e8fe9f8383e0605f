/*
 * Binds PoiEvent items to rows showing a title and a time range. setData replaces the list and the
 * time zone together, then redraws every row. Times are formatted in the zone last given to
 * setData, and in the device's default zone before that. A tap on a row passes the event's id and
 * title to the listener, with an empty string when the title is null.
 */
package com.renvodex.android.te2.maps.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.poi.PoiEvent
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * The events that take place at a POI: title and time (in the venue's time zone); a tap opens the
 * event.
 */
class PoiAssociatedEventsAdapter(
    private val context: Context,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<PoiAssociatedEventsAdapter.EventViewHolder>() {

    interface OnItemClickListener {
        fun onClick(eventId: String, eventTitle: String)
    }

    private var events: List<PoiEvent> = emptyList()
    private var timeZone: DateTimeZone = DateTimeZone.getDefault()

    fun setData(events: List<PoiEvent>, timeZone: TimeZone) {
        this.events = events
        this.timeZone = DateTimeZone.forTimeZone(timeZone)
        // The whole list is replaced, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder =
        EventViewHolder(LayoutInflater.from(context).inflate(R.layout.poi_associated_event_item, parent, false))

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val event = events[position]
        holder.titleTextView.text = event.title
        // A null start or end is dropped: with both present the two times are joined by a spaced
        // en dash, with one present only that time shows, and with none the text is empty.
        holder.timeTextView.text = listOfNotNull(event.start, event.end).joinToString(" ${context.getString(R.string.en_dash)} ") {
            DateTime(it).withZone(timeZone).toString(TIME_FORMAT)
        }
        // A null title reaches the listener as an empty string.
        holder.itemView.setOnClickListener { listener.onClick(event.id, event.title ?: "") }
    }

    override fun getItemCount(): Int = events.size

    class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: TextView = view.findViewById(R.id.poi_event_title_text_view)
        val timeTextView: TextView = view.findViewById(R.id.poi_event_time_text_view)
    }

    companion object {
        /**
         * Abbreviated weekday, day, abbreviated month, then 12-hour time with AM/PM. Joda
         * formatters are immutable, so this one is shared by all rows.
         */
        private val TIME_FORMAT = DateTimeFormat.forPattern("EEE d MMM, h:mm a")
    }
}
