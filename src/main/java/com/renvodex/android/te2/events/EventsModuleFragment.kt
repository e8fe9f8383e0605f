/*
 * Hosts the events module: a search bar over a container that starts on the list, with search,
 * category, calendar-day and event pages stacked on the child back stack. The activity-scoped
 * Events2ViewModel carries the config, filters, search text and the one-off clicks that open
 * pages. updateSearchBar reshapes the bar after every page change. An event id given to
 * newInstance waits until the feed contains it and is then opened once.
 */
package com.renvodex.android.te2.events

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.renvodex.android.te2.events.databinding.EventsSearchToolbarBinding
import com.renvodex.android.te2.events.databinding.FragmentEventsModuleBinding
import com.renvodex.android.te2.events.dataprovider.EventsModuleConfig
import com.renvodex.android.te2.events.events2.EventsCategoryFragment
import com.renvodex.android.te2.events.events2.EventsListFragment
import com.renvodex.android.te2.events.events2.EventsSearchFragment
import com.renvodex.android.te2.events.events2.Events2ViewModel
import com.renvodex.android.te2.events.events2.SelectedDateEventsFragment
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.te2.core.model.EventFilter
import java.util.Date

/**
 * The events module's screen: the search bar over one page at a time (list, search, category,
 * calendar day, event page). Pages after the list go on this fragment's own back stack, which
 * handleBackPressed pops.
 */
class EventsModuleFragment : Fragment() {

    /**
     * Set only by newInstance and not kept in the arguments.
     */
    private var config: EventsModuleConfig? = null
    private var binding: FragmentEventsModuleBinding? = null
    /**
     * The event still to open; saved with the instance state and cleared once opened, so it opens
     * at most once.
     */
    private var pendingEventId: String? = null
    private val viewModel: Events2ViewModel by activityViewModels()
    /**
     * Keeps the bar in step with back-stack changes made outside showPage and handleBackPressed.
     * It is added while the view exists and removed in onDestroyView.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener { updateSearchBar() }

    /**
     * Registered as a property so it exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    private val voiceSearch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val words = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
        if (result.resultCode == Activity.RESULT_OK && !words.isNullOrEmpty()) {
            // The first recognised phrase goes into the field, where the text watcher also
            // searches with it on the search page, and is then submitted.
            binding?.eventsSearchToolbar?.eventSearchEditText?.setText(words[0])
            viewModel.onSearchSubmitted()
        }
    }

    /** The category filters switched on, for the page title (SetupEventsModuleObserver). */
    val selectedFilters: Collection<EventFilter>?
        get() = if (isAdded) viewModel.selectedFilters else null

    /** Whether the page shown is the events of a category. */
    val isEventsCategoriesFragmentShown: Boolean
        get() = isAdded && currentPage() is EventsCategoryFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, the fragment has no config: the view model keeps its own, and after
        // the process ended the app's is taken.
        (config ?: viewModel.config ?: (requireContext().applicationContext as? EventsModuleConfig.Provider)?.provideEventsModuleConfig())?.let { viewModel.init(it) }
        // A first creation reads the id from the arguments. A recreated fragment reads it from the
        // saved state, which is null once the event was opened, so the event does not reopen.
        pendingEventId = if (savedInstanceState == null) arguments?.getString(ARG_EVENT_ID)
        else savedInstanceState.getString(STATE_PENDING_EVENT_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEventsModuleBinding.inflate(inflater, container, false)
        this.binding = binding
        setUpSearchBar(binding.eventsSearchToolbar)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list only on a first view: back from a screen the app showed over the module keeps its page.
        if (currentPage() == null) {
            // commitNow adds the list at once and without a back-stack entry. currentPage is
            // therefore set for updateSearchBar below, and an empty back stack means the list is
            // shown.
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, EventsListFragment()).commitNow()
        }
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
        updateSearchBar()
        viewModel.onEventSelectedLiveData.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { showDetails(it) }
        }
        viewModel.onSelectedDateEventSelectedLiveData.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { showDetails(it) }
        }
        viewModel.onSearchPressedLiveData.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { showPage(EventsSearchFragment()) }
        }
        // An event the app asked for opens once the feed holds it.
        viewModel.eventsLiveData.observe(viewLifecycleOwner) {
            // Checked on each feed update; an id not yet in the feed stays pending for the next
            // one.
            val id = pendingEventId ?: return@observe
            if (viewModel.findEvent(id) != null) {
                // Cleared before opening, so a later feed update cannot open the page again.
                pendingEventId = null
                showDetails(id)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_PENDING_EVENT_ID, pendingEventId)
    }

    /** Goes back one page of the module; false when the list is shown and there is none. */
    fun handleBackPressed(): Boolean {
        // False lets the caller run its own back handling. childFragmentManager throws on a
        // detached fragment, hence the isAdded check.
        if (!isAdded || childFragmentManager.backStackEntryCount == 0) return false
        // The pop happens synchronously, so updateSearchBar reads the page underneath.
        childFragmentManager.popBackStackImmediate()
        updateSearchBar()
        return true
    }

    fun showDetails(eventId: String) = showPage(EventsDetailsFragment.newInstance(eventId))

    fun showCategory(filter: EventFilter) {
        // The filter is set in the view model before the category page is added.
        viewModel.onCategoryClicked(filter)
        showPage(EventsCategoryFragment())
    }

    fun showSelectedDate(date: Date) {
        viewModel.onDateSelected(date)
        // While a day page is shown only the date changes, so picking two days in a row leaves one
        // back-stack entry.
        if (currentPage() !is SelectedDateEventsFragment) showPage(SelectedDateEventsFragment())
    }

    private fun showPage(page: Fragment) {
        if (!isAdded) return
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, page)
            .addToBackStack(page.javaClass.simpleName)
            .commit()
        // The commit runs now, so currentPage already returns the new page when updateSearchBar
        // runs.
        childFragmentManager.executePendingTransactions()
        updateSearchBar()
    }

    private fun currentPage(): Fragment? = childFragmentManager.findFragmentById(R.id.fragment_container)

    private fun setUpSearchBar(bar: EventsSearchToolbarBinding) {
        bar.eventSearchEditText.setOnClickListener {
            // Outside the search page a tap goes to the view model; the onSearchPressedLiveData
            // observer then opens the search page.
            if (currentPage() !is EventsSearchFragment) viewModel.onSearchPressed()
        }
        bar.eventSearchEditText.doAfterTextChanged { text ->
            if (currentPage() is EventsSearchFragment) {
                // Only the search page searches on text changes, so the clearing updateSearchBar
                // does after leaving it starts no search.
                viewModel.search(text?.toString() ?: "")
                bar.eventSearchClear.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
        bar.eventSearchEditText.setOnEditorActionListener { _, actionId, _ ->
            val search = actionId == EditorInfo.IME_ACTION_SEARCH
            if (search) viewModel.onSearchSubmitted()
            // Returning true only for the search action consumes it; other IME actions keep their
            // default handling.
            search
        }
        bar.eventSearchClear.setOnClickListener {
            // Clearing fires the watcher with empty text, so on the search page a search runs once
            // more before clearSearch.
            bar.eventSearchEditText.setText("")
            viewModel.clearSearch()
        }
        bar.eventSearchBack.setOnClickListener { handleBackPressed() }
        val speech = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        // The tag records whether any app handles speech recognition; updateSearchBar shows the
        // voice button only when it is true.
        bar.eventVoiceSearch.tag = speech.resolveActivity(requireContext().packageManager) != null
        bar.eventVoiceSearch.setOnClickListener { voiceSearch.launch(speech) }
    }

    /** The search bar follows the page: search mode on the search page, hidden on an event page. */
    private fun updateSearchBar() {
        val bar = binding ?: return
        val page = currentPage()
        val searching = page is EventsSearchFragment
        viewModel.isEventsSearchShown = searching
        bar.eventsAppBar.visibility = if (page is EventsDetailsFragment) View.GONE else View.VISIBLE
        with(bar.eventsSearchToolbar) {
            eventSearchBack.visibility = if (searching) View.VISIBLE else View.GONE
            eventVoiceSearch.visibility = if (searching && eventVoiceSearch.tag == true) View.VISIBLE else View.GONE
            eventSearchClear.visibility = if (searching && eventSearchEditText.length() > 0) View.VISIBLE else View.GONE
            // Outside search a touch cannot focus the field, so the tap reaches the click listener
            // and opens the search page instead of the keyboard.
            eventSearchEditText.isFocusableInTouchMode = searching
            if (searching) {
                eventSearchEditText.requestFocus()
            } else {
                eventSearchEditText.clearFocus()
                // Leaving search empties the field; the length check avoids a text change when it
                // is already empty.
                if (eventSearchEditText.length() > 0) eventSearchEditText.setText("")
            }
            Unit
        }
    }

    companion object {
        private const val ARG_EVENT_ID = "event_id"
        private const val STATE_PENDING_EVENT_ID = "pending_event_id"

        /** The module on its list, or on the page of [eventId] when given. */
        @JvmStatic
        @JvmOverloads
        fun newInstance(config: EventsModuleConfig, eventId: String? = null) = EventsModuleFragment().apply {
            this.config = config
            // A null eventId is stored as null, which onCreate reads back as no pending event.
            arguments = Bundle().apply { putString(ARG_EVENT_ID, eventId) }
        }
    }
}
