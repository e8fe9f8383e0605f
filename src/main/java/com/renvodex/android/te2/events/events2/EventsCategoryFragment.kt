/*
 * Shows the events of the selected categories and keeps two pickers, the tab row and the
 * collapsible grid, in step with the view model's shared filter list. Both pickers change
 * isSelected on the same EventFilter objects that viewModel.filters holds. Taps on tabs and grid
 * end in changed(), which tells the view model, repaints the tab icons from the filters and
 * rebuilds the list. show() reads the live data's current values rather than the observers'
 * arguments, so any of these paths can call it. The binding is dropped in onDestroyView, and the
 * helpers that use it return early once it is gone.
 */
package com.renvodex.android.te2.events.events2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.adapter.EventFilterGridViewAdapter
import com.renvodex.android.te2.events.databinding.FragmentEventsFilterBinding
import com.renvodex.android.te2.events.databinding.FragmentEventsListBinding
import com.renvodex.te2.core.model.EventFilter

/**
 * The events of the selected categories. The filter tabs switch one category on (tapping it again
 * switches it off); the header opens the grid of all categories, where several can be on.
 */
class EventsCategoryFragment : Fragment() {

    /**
     * Scoped to the activity, so the filters, events and selected date are the same objects the
     * other events pages read and change.
     */
    private val viewModel: Events2ViewModel by activityViewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView; syncTabs and show return early while it is
     * null.
     */
    private var binding: FragmentEventsListBinding? = null
    private var adapter: EventsListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEventsListBinding.inflate(inflater, container, false)
        this.binding = binding
        // The grid panel sits inside the list layout and is found by its id, then bound by hand.
        val grid = FragmentEventsFilterBinding.bind(binding.root.findViewById(R.id.events_filter_panel))
        // byTime is false, so each header holds a day and an empty time, and the adapter hides the
        // time text.
        val adapter = EventsListAdapter(viewModel.timeZone, false) { event ->
            viewModel.onEventClicked(event, Events2ViewModel.Source.CATEGORY)
        }
        this.adapter = adapter
        binding.eventsListView.layoutManager = LinearLayoutManager(context)
        binding.eventsListView.adapter = adapter

        val tabs = binding.eventsFilterTabLayout
        // The tabs are built from the shared filters; the code below reads each tab's tag back as
        // its EventFilter.
        tabs.setUpTabs(viewModel.filters)
        // Runs before any tap so the icons match filters already switched on, for example from an
        // earlier view or the grid.
        syncTabs()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selecting a tab makes its filter the only one on. Every other filter is switched
                // off by an identity check against the tab's tag, including filters switched on in
                // the grid.
                viewModel.filters.forEach { it.isSelected = it === tab.tag }
                changed()
            }

            // Nothing to do here, because onTabSelected has already switched the previous filter
            // off.
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            // The tab has just flipped its own selected state (FilterTabLayout); the filter follows.
            override fun onTabReselected(tab: TabLayout.Tab) {
                (tab.tag as EventFilter).isSelected = tab.customView?.isSelected == true
                changed()
            }
        })

        // The grid changes the same filter list as the tabs. Choosing several filters here lights
        // several tab icons after syncTabs.
        val gridAdapter = EventFilterGridViewAdapter(viewModel.filters, object : EventFilterGridViewAdapter.FilterAdapterListener {
            // Called before the filter flips, so the change is read once the tap is done.
            override fun onFilterSelected(filter: EventFilter) {
                binding.root.post { changed() }
            }

            override fun onFilterUnselected(filter: EventFilter) {
                // Deferred like selection, so the filters are read after the tap has switched this
                // one off.
                binding.root.post { changed() }
            }
        })
        grid.eventGridView.adapter = gridAdapter
        grid.clearButton.setOnClickListener { gridAdapter.clearSelections(requireContext()) }
        grid.collapseImageButton.setOnClickListener { grid.root.visibility = View.GONE }
        // Tapping the header toggles the grid. The adapter is refreshed first so the grid shows
        // choices made from the tabs since it was last open.
        binding.eventHeaderParent.setOnClickListener {
            gridAdapter.notifyDataSetChanged()
            grid.root.visibility = if (grid.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // Does nothing unless this fragment sits in an EventsModuleFragment; the picked day opens
        // that module's selected-date page.
        binding.eventsCalendarButton.setOnClickListener { pickEventsDate(viewModel.selectedDate) }
        // The error text doubles as a retry button.
        binding.networkErrorTextView.setOnClickListener { viewModel.loadEvents() }

        // Both observers only call show(), which reads both live values itself, so the screen is
        // drawn the same whichever update comes first.
        viewModel.eventsFailedLiveData.observe(viewLifecycleOwner) { show() }
        viewModel.eventsLiveData.observe(viewLifecycleOwner) { show() }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later calls to syncTabs or show find null and leave the old view alone.
        binding = null
    }

    /**
     * The view model is told first; the tab icons and the list are then redrawn from its state.
     */
    private fun changed() {
        viewModel.onFiltersChanged()
        syncTabs()
        show()
    }

    /** Each tab's icon is bright while its category is on. */
    private fun syncTabs() {
        val tabs = binding?.eventsFilterTabLayout ?: return
        for (i in 0 until tabs.tabCount) {
            val tab = tabs.getTabAt(i) ?: continue
            // The icon's own selected state marks a filter as on, so several icons can be bright
            // at once.
            tab.customView?.isSelected = (tab.tag as EventFilter).isSelected
        }
    }

    private fun show() {
        val binding = binding ?: return
        // A null value counts as not failed.
        val failed = viewModel.eventsFailedLiveData.value == true
        // Used only to tell loading (null) from loaded; the rows themselves come from
        // categoryEvents().
        val events = viewModel.eventsLiveData.value
        val items = viewModel.nextShowings(viewModel.categoryEvents())
        val names = viewModel.selectedFilters.joinToString(", ") { it.filterDescription }
        // With no filter on, the header names all categories. Filters described "Music" and "Film"
        // give "Music, Film".
        binding.eventHeaderDayTextView.text = names.ifEmpty { getString(R.string.events_all_categories) }
        // Counts the pairs handed to the adapter, headers excluded.
        binding.eventHeaderTimeTextView.text = resources.getQuantityString(R.plurals.events_count, items.size, items.size)
        // The spinner shows only while events are null and no failure is reported; a failure hides
        // it even though events are still null.
        binding.eventsListLoadingContainer.visibility = if (events == null && !failed) View.VISIBLE else View.GONE
        binding.networkErrorTextView.visibility = if (failed) View.VISIBLE else View.GONE
        // The no-search-result view shares this layout and is always hidden here.
        binding.noSearchResultContainer.visibility = View.GONE
        // The empty text waits until events have loaded, so an empty list shows the spinner while
        // loading.
        binding.eventsListEmptyContainer.visibility = if (events != null && items.isEmpty()) View.VISIBLE else View.GONE
        adapter?.submit(items, requireContext())
    }
}
