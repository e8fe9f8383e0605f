/*
 * Builds the main events page: a two-page Today/Trending pager with its tabs, a calendar button, a
 * retry card and a featured-event card. The pager creates the list pages as
 * EventsCommonListFragment instances; this fragment only drives what surrounds them. Two observers
 * on the shared view model set visibility. The failure flag controls the error area and the
 * spinner, and each events update hides the spinner and fills or hides the featured card. Tab
 * changes are reported to the view model, including the first tab on a fresh start.
 */
package com.renvodex.android.te2.events.events2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayout
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.databinding.EventListFeaturedEventBinding
import com.renvodex.android.te2.events.databinding.EventListTabsBinding
import com.renvodex.android.te2.events.databinding.EventsErrorFragmentBinding
import com.renvodex.android.te2.events.databinding.FragmentEventsList2Binding
import java.util.Date

/**
 * The events list: Today and Trending tabs over a pager, the calendar button and the featured event.
 */
class EventsListFragment : Fragment() {

    private val viewModel: Events2ViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEventsList2Binding.inflate(inflater, container, false)
        val root = binding.root
        // These sub-layouts are found by id and bound by hand; the featured card is the first
        // child of its layout.
        val tabs = EventListTabsBinding.bind(root.findViewById(R.id.events_today_trending_layout))
        val featured = EventListFeaturedEventBinding.bind(binding.featuredEventLayout.getChildAt(0))
        val error = EventsErrorFragmentBinding.bind(root.findViewById(R.id.top_card))
        val loading = root.findViewById<View>(R.id.loading_container)

        // Only the shown page reaches the resumed state. The state adapter may destroy off-screen
        // pages while keeping their saved state.
        binding.pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2
            // Position 0 matches PAGE_TODAY; position 1 becomes Trending.
            override fun getItem(position: Int): Fragment = EventsCommonListFragment.newInstance(position)
            override fun getPageTitle(position: Int): CharSequence =
                getString(if (position == 0) R.string.today else R.string.events_trending)
        }
        // The tabs are created from the pager's getPageTitle.
        tabs.eventsTodayTrendingTabLayout.setupWithViewPager(binding.pager)
        tabs.eventsTodayTrendingTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reports the tab position: 0 for Today, 1 for Trending.
            override fun onTabSelected(tab: TabLayout.Tab) = viewModel.onTabSelected(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // The listener doesn't fire for the page shown at start, so that page is reported here, on
        // a fresh start only.
        if (savedInstanceState == null) viewModel.onTabSelected(binding.pager.currentItem)
        tabs.eventsCalendarButton.setOnClickListener { pickEventsDate(viewModel.selectedDate) }
        error.topCard.setOnClickListener { viewModel.loadEvents() }

        viewModel.eventsFailedLiveData.observe(viewLifecycleOwner) { failed ->
            binding.pageEmptyContainer.visibility = if (failed == true) View.VISIBLE else View.GONE
            // The spinner shows only while nothing has failed and no events have arrived.
            loading.visibility = if (failed != true && viewModel.eventsLiveData.value == null) View.VISIBLE else View.GONE
        }
        viewModel.eventsLiveData.observe(viewLifecycleOwner) { events ->
            loading.visibility = View.GONE
            val event = viewModel.featuredEvent(events)
            // With no featured event the card is hidden and its old contents stay untouched.
            binding.featuredEventLayout.visibility = if (event == null) View.GONE else View.VISIBLE
            if (event != null) {
                featured.featuredEventTitleTv.text = event.title
                featured.featuredEventDescriptionTv.text = event.description
                featured.featuredEventsImage.loadEventImage(event.mainImageUrl)
                // Empty when nextTime finds no showing; otherwise it reads like "Tomorrow, 5:00 PM
                // - 6:00 PM".
                featured.dateAndTimeLabel.text = event.nextTime(Date())?.let { time ->
                    "${requireContext().dayText(viewModel.timeZone, time.start!!)}, ${requireContext().timeText(viewModel.timeZone, time)}"
                }
                featured.root.setOnClickListener { viewModel.onEventClicked(event, Events2ViewModel.Source.FEATURED) }
            }
        }
        return root
    }
}
