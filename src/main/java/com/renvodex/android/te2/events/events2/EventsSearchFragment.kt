/*
 * Shows the search page: the category list while the query is blank, the matching events
 * otherwise. The query lives in the shared view model. The fragment reruns the search for it when
 * the view is made and redraws on each results update, choosing the mode from the query at that
 * moment. Tapping a category asks the enclosing module fragment to open that category. Without
 * such a parent, the tap does nothing.
 */
package com.renvodex.android.te2.events.events2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.EventsModuleFragment
import com.renvodex.android.te2.events.databinding.EventsSearchCategoryListItemBinding
import com.renvodex.android.te2.events.databinding.FragmentSearchBinding
import com.renvodex.te2.core.model.EventFilter

/**
 * The search page: the categories to browse while the search text is empty, else the events that
 * match it (the text is typed in the module's search bar).
 */
class EventsSearchFragment : Fragment() {

    private val viewModel: Events2ViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSearchBinding.inflate(inflater, container, false)
        binding.eventsSearchCategoryRv.layoutManager = LinearLayoutManager(context)
        // The rows use the same filter objects as the category page.
        binding.eventsSearchCategoryRv.adapter = CategoryAdapter(viewModel.filters) { filter ->
            (parentFragment as? EventsModuleFragment)?.showCategory(filter)
        }
        // Results are grouped by day only.
        val results = EventsListAdapter(viewModel.timeZone, false) { event ->
            viewModel.onEventClicked(event, Events2ViewModel.Source.SEARCH)
        }
        binding.eventsSearchRv.layoutManager = LinearLayoutManager(context)
        binding.eventsSearchRv.adapter = results
        // Reruns the stored query so a rebuilt view gets fresh results.
        viewModel.search(viewModel.searchQuery)
        viewModel.searchResultsLiveData.observe(viewLifecycleOwner) { events ->
            val browsing = viewModel.searchQuery.isBlank()
            binding.groupCategoryContent.visibility = if (browsing) View.VISIBLE else View.GONE
            binding.eventsSearchRv.visibility = if (browsing) View.GONE else View.VISIBLE
            // "No results" shows only in results mode with zero events.
            binding.emptyViewTv.visibility = if (!browsing && events.isEmpty()) View.VISIBLE else View.GONE
            // Results are submitted in both modes; while browsing, the list is only hidden.
            results.submit(viewModel.nextShowings(events), requireContext())
        }
        return binding.root
    }

    /**
     * Each row shows a filter's drawable and description and hands that filter to onClick when
     * tapped.
     */
    private class CategoryAdapter(
        private val filters: List<EventFilter>,
        private val onClick: (EventFilter) -> Unit
    ) : RecyclerView.Adapter<CategoryAdapter.Holder>() {

        class Holder(val binding: EventsSearchCategoryListItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = filters.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(EventsSearchCategoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val filter = filters[position]
            holder.binding.eventsSearchCategoryItemIconIv.setImageResource(filter.filterDrawable)
            holder.binding.eventsSearchCategoryItemNameTv.text = filter.filterDescription
            holder.binding.root.setOnClickListener { onClick(filter) }
        }
    }
}
