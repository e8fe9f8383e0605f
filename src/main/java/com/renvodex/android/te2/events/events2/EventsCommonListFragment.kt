/*
 * Shows one page of the Today/Trending pager, chosen by the page number in its arguments. It keeps
 * no state of its own. On each events update it asks the shared view model for its page's rows and
 * hands them to an EventsListAdapter. It then tells the view model whether the page came out
 * empty. Only PAGE_TODAY gives Today; any other number gives Trending.
 */
package com.renvodex.android.te2.events.events2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.databinding.EventsCommonListFragmentBinding

/**
 * One page of the events list: today's showings by time, or the trending events by day.
 */
class EventsCommonListFragment : Fragment() {

    private val viewModel: Events2ViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EventsCommonListFragmentBinding.inflate(inflater, container, false)
        val today = requireArguments().getInt(ARG_PAGE) == PAGE_TODAY
        // Today is grouped by start time, Trending by day only.
        val adapter = EventsListAdapter(viewModel.timeZone, today) { event ->
            viewModel.onEventClicked(event, if (today) Events2ViewModel.Source.TODAY else Events2ViewModel.Source.TRENDING)
        }
        binding.eventsListRecyclerview.layoutManager = LinearLayoutManager(context)
        binding.eventsListRecyclerview.adapter = adapter
        binding.recyclerviewEmptyView.setText(if (today) R.string.events_no_events_today else R.string.events_no_trending)
        // Runs on every update, so the empty view and the empty report always follow the latest
        // events.
        viewModel.eventsLiveData.observe(viewLifecycleOwner) { events ->
            val items = if (today) viewModel.todayItems(events) else viewModel.trendingItems(events)
            adapter.submit(items, requireContext())
            binding.recyclerviewEmptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            if (today) viewModel.onTodayListShown(items.isEmpty()) else viewModel.onTrendingListShown(items.isEmpty())
        }
        return binding.root
    }

    companion object {
        private const val ARG_PAGE = "page"
        const val PAGE_TODAY = 0

        /**
         * The page goes into the arguments so that a fragment the system recreates gets the same
         * page back.
         */
        fun newInstance(page: Int) = EventsCommonListFragment().apply {
            arguments = Bundle().apply { putInt(ARG_PAGE, page) }
        }
    }
}
