/*
 * Shows the showings on the day chosen in the calendar, grouped by start time. Two observers on
 * the shared view model work apart. One writes the chosen date into the title. The other turns
 * that day's events into (event, showing) pairs sorted by start and picks the empty text. The day
 * used for the pairs is read from viewModel.selectedDate when events arrive, not from the title's
 * value.
 */
package com.renvodex.android.te2.events.events2

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.databinding.FragmentSelectedEventBinding
import com.renvodex.android.te2.events.databinding.SelectedEventListTabsBinding
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The events of the day picked in the calendar, by time; the calendar button picks another day.
 */
class SelectedDateEventsFragment : Fragment() {

    private val viewModel: Events2ViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSelectedEventBinding.inflate(inflater, container, false)
        val tabs = SelectedEventListTabsBinding.bind(binding.root.findViewById(R.id.events_today_trending_layout))
        val adapter = EventsListAdapter(viewModel.timeZone, true) { event ->
            viewModel.onEventClicked(event, Events2ViewModel.Source.SELECTED_DATE)
        }
        binding.eventsListRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.eventsListRecyclerView.adapter = adapter
        tabs.eventsCalendarButton.setOnClickListener { pickEventsDate(viewModel.selectedDate) }

        viewModel.selectedCalendarDate.observe(viewLifecycleOwner) { event ->
            val date = event?.peekContent() ?: return@observe
            // Lets the locale choose the order of weekday, full month name and day.
            val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEMMMMd")
            // Formatted in the view model's time zone so the title's day matches the showings
            // listed.
            tabs.eventsTodayTrendingTabLayout.text = SimpleDateFormat(pattern, Locale.getDefault())
                .also { it.timeZone = viewModel.timeZone }.format(date)
        }
        viewModel.selectedDateEventsLiveData.observe(viewLifecycleOwner) { events ->
            val date = viewModel.selectedDate
            val items = if (events == null || date == null) emptyList()
            else events.flatMap { event -> event.timesOn(date, viewModel.timeZone).map { event to it } }.sortedBy { it.second.start }
            adapter.submit(items, requireContext())
            binding.emptyListTextView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            binding.emptyListTextView.setText(
                when {
                    events == null -> R.string.events_loading
                    viewModel.selectedDateFailedLiveData.value == true -> R.string.events_load_failed
                    else -> R.string.events_no_events_on_day
                }
            )
        }
        return binding.root
    }
}
