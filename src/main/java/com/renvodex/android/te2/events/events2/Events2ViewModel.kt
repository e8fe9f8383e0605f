package com.renvodex.android.te2.events.events2

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.android.te2.events.dataprovider.EventsModuleConfig
import com.renvodex.android.te2.events.dataprovider.EventsRepository
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.EventFilter
import com.renvodex.te2.core.model.Poi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * The events module's state, shared by its screens and the app (activity scope). The app observes
 * the report and navigation live data below (NavigationActivity.observeEvents2ViewModel).
 */
class Events2ViewModel(application: Application) : AndroidViewModel(application) {

    var config: EventsModuleConfig? = null
        private set
    private var repository: EventsRepository? = null
    val timeZone: TimeZone get() = TimeZone.getDefault()

    /** The loaded events of the day window; an empty list when the feed holds none. */
    val eventsLiveData: LiveData<List<CompleteEvent>> = MutableLiveData()
    /** True when the last load failed. */
    val eventsFailedLiveData: LiveData<Boolean> = MutableLiveData(false)
    /** Events of the day picked in the calendar; null while they load. */
    val selectedDateEventsLiveData: LiveData<List<CompleteEvent>?> = MutableLiveData()
    val selectedDateFailedLiveData: LiveData<Boolean> = MutableLiveData(false)
    val searchResultsLiveData: LiveData<List<CompleteEvent>> = MutableLiveData()
    /** Set again whenever a category filter is switched on or off. */
    val selectedFiltersLiveData: LiveData<List<EventFilter>> = MutableLiveData(emptyList())

    /** One filter per category of the module's settings, by name. */
    var filters: List<EventFilter> = emptyList()
        private set
    val selectedFilters: List<EventFilter> get() = filters.filter { it.isSelected }
    var selectedDate: Date? = null
        private set
    var searchQuery: String = ""
        private set
    var isEventsSearchShown = false

    // Reported to the app: 0 Today, 1 Trending, 2 a calendar day.
    val onEventFilterSelectedLiveData: LiveData<Event<Int>> = MutableLiveData()
    val reportEventItemClickedLiveData: LiveData<Event<String>> = MutableLiveData()
    val reportSelectedDateEventItemClickedLiveData: LiveData<Event<String>> = MutableLiveData()
    val reportNoEventsForSelectedDateLiveData: LiveData<Event<String>> = MutableLiveData()
    val reportSelectedDateLoadingFailedLiveData: LiveData<Event<String>> = MutableLiveData()
    val reportNoEventsForTodayLiveData: LiveData<Event<Boolean>> = MutableLiveData()
    val onReportTrendingEventItemClicked: LiveData<Event<String>> = MutableLiveData()
    val onReportNoTrendingEventsShown: LiveData<Event<Boolean>> = MutableLiveData()
    val selectedCalendarDate: LiveData<Event<Date>> = MutableLiveData()
    /** An event id, picked from a list. */
    val onEventSelectedLiveData: LiveData<Event<String>> = MutableLiveData()
    val onSelectedDateEventSelectedLiveData: LiveData<Event<String>> = MutableLiveData()
    /** An event id the app asks the module to show (the home screen's event card). */
    val onEventSelectedFromActivityLiveData: LiveData<Event<String>> = MutableLiveData()
    val onEventDetailsPageViewedLiveData: LiveData<Event<String>> = MutableLiveData()
    val onFeaturedEventTappedLiveData: LiveData<Event<String>> = MutableLiveData()
    val isFeaturedEventShownLiveData: LiveData<Event<String>> = MutableLiveData()
    val onMultipleLocationDetailsShowPrompt: LiveData<Event<String>> = MutableLiveData()
    val onMultipleLocationDetails: LiveData<Event<String>> = MutableLiveData()
    val onLocationDetails: LiveData<Event<String>> = MutableLiveData()
    val reportLocationDirectionTapped: LiveData<Event<String>> = MutableLiveData()
    val reportMultipleLocationDirectionsTapped: LiveData<Event<String>> = MutableLiveData()
    val showPoiDetail: LiveData<Event<Poi>> = MutableLiveData()
    val showPoiWalkingPathLiveData: LiveData<Event<Poi>> = MutableLiveData()
    /** The places of one event, for the walking-directions picker (ChooseLocationActivity). */
    val showPoiWalkingPoiPickerLiveData: LiveData<Event<List<EventLocation>>> = MutableLiveData()
    val onCTAClicked: LiveData<Event<CompleteEvent>> = MutableLiveData()
    val onSearchPressedLiveData: LiveData<Event<Boolean>> = MutableLiveData()
    val onAddToCalendarTapped: LiveData<Event<String>> = MutableLiveData()
    val onAddToCalendarError: LiveData<String> = MutableLiveData()
    val reportEventCategoryClickedLiveData: LiveData<Event<String>> = MutableLiveData()
    val reportNoEventCategoryDataLiveData: LiveData<Event<String>> = MutableLiveData()
    val categoryEventsListFragmentShowTitleLiveData: LiveData<Event<String>> = MutableLiveData()
    val reportEventSearchClickedLiveData: LiveData<Event<String>> = MutableLiveData()
    val reportNoEventSearchDataLiveData: LiveData<Event<String>> = MutableLiveData()
    val reportClearSearchResultDataLiveData: LiveData<Event<Unit>> = MutableLiveData()
    val reportSearchQueryLiveData: LiveData<Event<String>> = MutableLiveData()

    /** Takes the module's settings; a new settings object loads the feed again. */
    fun init(config: EventsModuleConfig) {
        if (this.config === config) return
        this.config = config
        repository = EventsRepository(config)
        filters = config.eventFilters.entries.sortedBy { it.key }.map { EventFilter(it.key, it.value) }
        set(selectedFiltersLiveData, emptyList())
        loadEvents()
    }

    fun loadEvents() {
        val repository = repository ?: return
        val days = config?.dayLimit ?: 1
        viewModelScope.launch {
            try {
                val events = repository.getEvents(Date(), days, timeZone)
                set(eventsFailedLiveData, false)
                set(eventsLiveData, events)
            } catch (e: Exception) {
                set(eventsFailedLiveData, true)
            }
        }
    }

    fun findEvent(id: String): CompleteEvent? =
        eventsLiveData.value?.firstOrNull { it.id == id }
            ?: selectedDateEventsLiveData.value?.firstOrNull { it.id == id }

    /** Today's showings, each event once per showing, in time order. */
    fun todayItems(events: List<CompleteEvent>): List<Pair<CompleteEvent, EventTime>> {
        val now = Date()
        return events.flatMap { event -> event.timesOn(now, timeZone).map { event to it } }
            .sortedBy { it.second.start }
    }

    fun trendingItems(events: List<CompleteEvent>): List<Pair<CompleteEvent, EventTime>> =
        nextShowings(events.filter { it.trending })

    fun featuredEvent(events: List<CompleteEvent>): CompleteEvent? =
        if (config?.hasPromotedEvents == true) events.firstOrNull { it.featured } else null

    /** Each event at its next showing, in time order. */
    fun nextShowings(events: List<CompleteEvent>): List<Pair<CompleteEvent, EventTime>> {
        val now = Date()
        return events.mapNotNull { event -> event.nextTime(now)?.let { event to it } }.sortedBy { it.second.start }
    }

    fun onTabSelected(position: Int) = post(onEventFilterSelectedLiveData, position)

    fun onTodayListShown(empty: Boolean) {
        if (empty) post(reportNoEventsForTodayLiveData, true)
    }

    fun onTrendingListShown(empty: Boolean) {
        if (empty) post(onReportNoTrendingEventsShown, true)
    }

    /** A day picked in the calendar: its events load into selectedDateEventsLiveData. */
    fun onDateSelected(date: Date) {
        selectedDate = date
        post(selectedCalendarDate, date)
        post(onEventFilterSelectedLiveData, 2)
        val repository = repository ?: return
        val label = SimpleDateFormat("MM/dd/yyyy", Locale.US).apply { timeZone = this@Events2ViewModel.timeZone }.format(date)
        set(selectedDateEventsLiveData, null)
        set(selectedDateFailedLiveData, false)
        viewModelScope.launch {
            try {
                val events = repository.getEvents(date, 1, timeZone).filter { it.timesOn(date, timeZone).isNotEmpty() }
                if (selectedDate !== date) return@launch
                if (events.isEmpty()) post(reportNoEventsForSelectedDateLiveData, label)
                set(selectedDateEventsLiveData, events)
            } catch (e: Exception) {
                if (selectedDate !== date) return@launch
                post(reportSelectedDateLoadingFailedLiveData, label)
                set(selectedDateFailedLiveData, true)
                set(selectedDateEventsLiveData, emptyList())
            }
        }
    }

    fun onEventClicked(event: CompleteEvent, source: Source) {
        when (source) {
            Source.TODAY -> post(reportEventItemClickedLiveData, event.title)
            Source.TRENDING -> post(onReportTrendingEventItemClicked, event.title)
            Source.FEATURED -> post(onFeaturedEventTappedLiveData, event.title)
            Source.SEARCH -> post(reportEventSearchClickedLiveData, event.title)
            Source.SELECTED_DATE -> {
                post(reportSelectedDateEventItemClickedLiveData, event.title)
                post(onSelectedDateEventSelectedLiveData, event.id)
                return
            }
            Source.CATEGORY -> Unit
        }
        post(onEventSelectedLiveData, event.id)
    }

    /** Asks the app to open the events module on the page of this event. */
    fun setSelectedEventFromActivity(id: String) = post(onEventSelectedFromActivityLiveData, id)

    fun onDetailsShown(event: CompleteEvent) {
        post(onEventDetailsPageViewedLiveData, event.title)
        if (event.featured && config?.hasPromotedEvents == true) post(isFeaturedEventShownLiveData, event.title)
    }

    fun onSearchPressed() {
        isEventsSearchShown = true
        post(onSearchPressedLiveData, true)
    }

    /** Events of the loaded days whose title, description or category holds the text. */
    fun search(query: String) {
        searchQuery = query
        val text = query.trim()
        val results = if (text.isEmpty()) emptyList() else (eventsLiveData.value ?: emptyList()).filter { event ->
            event.title.contains(text, true) || event.description?.contains(text, true) == true ||
                event.categories.any { it.contains(text, true) }
        }
        set(searchResultsLiveData, results)
    }

    /** The search was sent (keyboard action): reported with its outcome. */
    fun onSearchSubmitted() {
        if (searchQuery.isBlank()) return
        post(reportSearchQueryLiveData, searchQuery)
        if (searchResultsLiveData.value.isNullOrEmpty()) post(reportNoEventSearchDataLiveData, searchQuery)
    }

    fun clearSearch() {
        search("")
        post(reportClearSearchResultDataLiveData, Unit)
    }

    /** A category picked from the search page: it becomes the only filter on. */
    fun onCategoryClicked(filter: EventFilter) {
        filters.forEach { it.isSelected = it === filter }
        set(selectedFiltersLiveData, selectedFilters)
        post(reportEventCategoryClickedLiveData, filter.filterDescription)
        post(categoryEventsListFragmentShowTitleLiveData, filter.filterDescription)
        if (categoryEvents().isEmpty()) post(reportNoEventCategoryDataLiveData, filter.filterDescription)
    }

    /** The filters' selection changed (tabs or grid); the page title follows the last one on. */
    fun onFiltersChanged() {
        val selected = selectedFilters
        set(selectedFiltersLiveData, selected)
        selected.lastOrNull()?.let { post(categoryEventsListFragmentShowTitleLiveData, it.filterDescription) }
    }

    /** Loaded events in any of the selected categories; all of them when none is selected. */
    fun categoryEvents(): List<CompleteEvent> {
        val names = selectedFilters.map { it.filterDescription }
        val events = eventsLiveData.value ?: emptyList()
        return if (names.isEmpty()) events
        else events.filter { event -> event.categories.any { category -> names.any { it.equals(category, true) } } }
    }

    fun onCtaClicked(event: CompleteEvent) = post(onCTAClicked, event)

    fun onAddToCalendar(event: CompleteEvent) = post(onAddToCalendarTapped, event.title)

    fun onAddToCalendarFailed(message: String) = set(onAddToCalendarError, message)

    /** The event's places, with the distance from the user where it is known. */
    fun locationsOf(event: CompleteEvent): List<EventLocation> {
        val here = config?.eventsModuleInteractor?.getCurrentLocation()
        return event.locations.onEach { place ->
            place.distance = if (here != null && place.latitude != null && place.longitude != null) {
                FloatArray(1).also {
                    Location.distanceBetween(here.latitude, here.longitude, place.latitude, place.longitude, it)
                }[0]
            } else null
        }
    }

    /** The place tag was tapped: one place opens, several ask which (the page shows the prompt). */
    fun onLocationTagClicked(event: CompleteEvent): Boolean {
        val places = event.locations
        if (places.size == 1) {
            post(onLocationDetails, places[0].name ?: places[0].poiId)
            post(showPoiDetail, poiOf(places[0]))
        } else if (places.size > 1) {
            post(onMultipleLocationDetailsShowPrompt, event.title)
        }
        return places.size > 1
    }

    fun onLocationChosen(place: EventLocation) {
        post(onMultipleLocationDetails, place.name ?: place.poiId)
        post(showPoiDetail, poiOf(place))
    }

    /** Walking directions: straight to one place, or the picker for several. */
    fun onDirectionsClicked(event: CompleteEvent) {
        val places = event.locations
        if (places.size == 1) {
            post(reportLocationDirectionTapped, places[0].name ?: places[0].poiId)
            post(showPoiWalkingPathLiveData, poiOf(places[0]))
        } else if (places.size > 1) {
            post(reportMultipleLocationDirectionsTapped, event.title)
            post(showPoiWalkingPoiPickerLiveData, ArrayList(locationsOf(event)))
        }
    }

    private fun poiOf(place: EventLocation) = Poi(id = place.poiId, name = place.name)

    private fun <T> post(liveData: LiveData<Event<T>>, value: T) = set(liveData, Event(value))

    @Suppress("UNCHECKED_CAST")
    private fun <T> set(liveData: LiveData<T>, value: T) {
        (liveData as MutableLiveData<T>).value = value
    }

    enum class Source { TODAY, TRENDING, FEATURED, SELECTED_DATE, SEARCH, CATEGORY }
}
