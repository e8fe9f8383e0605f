/*
 * Turns an ordered list of (event, showing) pairs into RecyclerView rows. A header row is inserted
 * whenever the day, or the day and time when grouping by time, differs from the previous pair.
 * submit() builds the whole row list at once and redraws everything. The bind methods then read
 * rows by position, and the view type tells headers from items. A header appears only on a change,
 * so the input must already be sorted for each day or time to get a single header.
 */
package com.renvodex.android.te2.events.events2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.databinding.EventListItem2Binding
import com.renvodex.android.te2.events.databinding.EventsListHeaderBinding
import java.util.TimeZone

/**
 * Event showings under headers: by start time within one day ([byTime]), or by day.
 */
class EventsListAdapter(
    private val timeZone: TimeZone,
    private val byTime: Boolean,
    private val onClick: (CompleteEvent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private sealed class Row {
        class Header(val day: String, val time: String) : Row()
        class Item(val event: CompleteEvent, val time: EventTime) : Row()
    }

    /**
     * Headers and items interleaved; replaced as a whole by submit.
     */
    private var rows: List<Row> = emptyList()

    /** Showings in time order; a header starts each new day (and time, when by time). */
    fun submit(items: List<Pair<CompleteEvent, EventTime>>, context: Context) {
        val list = ArrayList<Row>()
        var lastKey: String? = null
        for ((event, time) in items) {
            // A showing without a start can't be placed under a header, so it is dropped.
            val start = time.start ?: continue
            val day = context.dayText(timeZone, start)
            // The header clock uses the start only. Showings 5:00 PM - 6:00 PM and 5:00 PM - 7:00
            // PM both fall under one "5:00 PM" header.
            val clock = if (byTime) context.timeText(timeZone, EventTime(start)) else ""
            // By day the clock is empty, so the key is just the day: every showing today gives
            // "Today|".
            val key = "$day|$clock"
            // Only a change from the previous key starts a header. Unsorted input such as Today,
            // Tomorrow, Today gives three headers.
            if (key != lastKey) {
                list.add(Row.Header(day, clock))
                lastKey = key
            }
            list.add(Row.Item(event, time))
        }
        rows = list
        // Every row is redrawn; there is no diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = if (rows[position] is Row.Header) HEADER else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) HeaderHolder(EventsListHeaderBinding.inflate(inflater, parent, false))
        else ItemHolder(EventListItem2Binding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = rows[position]) {
            is Row.Header -> (holder as HeaderHolder).binding.run {
                eventHeaderDayTextView.text = row.day
                eventHeaderTimeTextView.text = row.time
                eventHeaderTimeTextView.visibility = if (row.time.isEmpty()) View.GONE else View.VISIBLE
            }
            is Row.Item -> (holder as ItemHolder).binding.run {
                val context = root.context
                eventListItemTitleTv.text = row.event.title
                eventListItemIv.loadEventImage(row.event.mainImageUrl)
                // The clock tag shows the showing's own time with its end, even under a time
                // header.
                bindTag(tagOne, R.drawable.events_ic_clock, null, context.timeText(timeZone, row.time))
                val category = row.event.categories.firstOrNull()
                tagTwo.visibility = if (category == null) View.GONE else View.VISIBLE
                if (category != null) bindTag(tagTwo, R.drawable.events_ic_category, null, category)
                // A divider shows only when the next row is an item, so the last item before a
                // header and the last row have none.
                itemDivider.visibility = if (position + 1 < rows.size && rows[position + 1] is Row.Item) View.VISIBLE else View.INVISIBLE
                // Set on every bind so a recycled view reports its current event.
                anchorCv.setOnClickListener { onClick(row.event) }
            }
        }
    }

    private class HeaderHolder(val binding: EventsListHeaderBinding) : RecyclerView.ViewHolder(binding.root)
    private class ItemHolder(val binding: EventListItem2Binding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val HEADER = 0
        const val ITEM = 1
    }
}
