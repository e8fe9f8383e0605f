/*
 * Lists logger events in a RecyclerView under a spinner of filters from R.array.logger_filters.
 * Each pick is mapped through CRITERIA to either the unfiltered LiveData or the filtered LiveData
 * of LoggerEventsViewModel, whose database comes from the hosting LoggerActivity's interactor.
 * Only one source feeds the list at a time: the observers of the previous one are removed before
 * the new one is observed. export runs the query again for the current filter, waits for the first
 * non-null list and shares it as JSON through a chooser.
 */
package com.renvodex.android.te2.infos.logger

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvodex.android.te2.infos.R
import com.renvodex.android.te2.infos.adapter.LoggerListAdapter
import com.renvodex.android.te2.infos.databinding.FragmentLoggerBinding
import com.renvodex.android.te2.infos.databinding.SpinnerRowsBinding
import com.renvodex.android.te2.infos.logger.loggerevents.LoggerEventsViewModel
import com.renvodex.te2.core.entity.LoggerEventsEntity

/**
 * The logged events, newest as the database gives them, narrowed by the filter picked in the
 * spinner; export sends the events of that filter as JSON.
 */
class LoggerFragment : Fragment() {

    /**
     * Scoped to this fragment, so it survives recreation of the view but not of the fragment.
     */
    private lateinit var eventsViewModel: LoggerEventsViewModel
    /**
     * The LiveData that currently feeds the list; null until the spinner first reports a row.
     */
    private var shown: LiveData<List<LoggerEventsEntity>>? = null
    /**
     * The spinner row picked last. It starts at 0, which CRITERIA maps to all events, and export
     * reads it.
     */
    private var filter = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLoggerBinding.inflate(inflater, container, false)
        eventsViewModel = ViewModelProvider(this).get(LoggerEventsViewModel::class.java)
        // Set on every view creation, because the view model can outlive the view; the cast
        // requires the host to be LoggerActivity.
        eventsViewModel.appDatabase = (requireActivity() as LoggerActivity).interactor.appDb
        // Taps on rows are ignored.
        val adapter = LoggerListAdapter({ _, _ -> }, resources.displayMetrics)
        binding.loggerListView.layoutManager = LinearLayoutManager(context)
        binding.loggerListView.adapter = adapter

        val labels = resources.getStringArray(R.array.logger_filters)
        binding.spinner.adapter = object : BaseAdapter() {
            override fun getCount() = labels.size
            override fun getItem(position: Int) = labels[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row is bound again instead of being inflated anew.
                val row = convertView?.let { SpinnerRowsBinding.bind(it) } ?: SpinnerRowsBinding.inflate(inflater, parent, false)
                row.label.text = labels[position]
                return row.root
            }
        }
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The spinner also reports its initial row once it is laid out, and that first call is
            // what fills the list.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                filter = position
                // Without this, the old source and the new one would both push lists into the
                // adapter. Picking a second filter reuses the same filtered LiveData, which is why
                // its observers are removed before it is observed again.
                shown?.removeObservers(viewLifecycleOwner)
                // The row index is used directly into CRITERIA, so R.array.logger_filters must
                // have no more rows than CRITERIA has entries, which is two: row 0 gives null and
                // all events, row 1 gives NOTIFICATION_STATE.
                val criteria = CRITERIA[position]
                shown = if (criteria == null) {
                    eventsViewModel.unfilterLoggerEvents()
                    eventsViewModel.unfilteredLoggerEventsLiveData
                } else {
                    eventsViewModel.filterLoggerEvents(criteria)
                    eventsViewModel.filteredLoggerEventsLiveData
                }
                // Tied to viewLifecycleOwner, so the observer ends with the view.
                shown?.observe(viewLifecycleOwner) { adapter.setLoggerEventsList(it) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        return binding.root
    }

    /** Sends the events of the picked filter, as JSON, to the app the user chooses. */
    fun export() {
        // The query is issued again here rather than reading shown, and a filtered export goes
        // through filterExportLoggerEvents.
        val criteria = CRITERIA[filter]
        val events: LiveData<List<LoggerEventsEntity>> = if (criteria == null) {
            eventsViewModel.unfilterLoggerEvents()
            eventsViewModel.unfilteredLoggerEventsLiveData
        } else {
            eventsViewModel.filterExportLoggerEvents(criteria)
            eventsViewModel.filteredLoggerEventsLiveData
        }
        // The observer skips null lists and removes itself on the first real one, so the chooser
        // opens once per export. If the view is destroyed first, the observation ends and nothing
        // is sent.
        events.observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<List<LoggerEventsEntity>> {
            override fun onChanged(list: List<LoggerEventsEntity>?) {
                list ?: return
                events.removeObserver(this)
                val json = LoggerExportHelper.generateLoggerJSONExport(list)
                // The JSON travels as plain EXTRA_TEXT with the MIME type application/json.
                val send = Intent(Intent.ACTION_SEND).setType("application/json").putExtra(Intent.EXTRA_TEXT, json)
                startActivity(Intent.createChooser(send, getString(R.string.logger_export)))
            }
        })
    }

    private companion object {
        /** Per spinner row (R.array.logger_filters): the filters matched, or null for all events. */
        val CRITERIA = listOf(null, arrayOf("NOTIFICATION_STATE"))
    }
}
