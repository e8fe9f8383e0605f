/*
 * Holds the venue's dining places and the tag filter over them. load fetches the places, sorts
 * them by name, derives the filter names from their tags and then applies the filter chosen
 * before, so a reload keeps the user's selection. applyFilter publishes a new list from the kept
 * full list without fetching again. The Event-wrapped live data carry one-shot signals that the
 * observer handles once.
 */
package te2.io.commerce.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.service.PoiMenuRepository
import kotlinx.coroutines.launch
import te2.io.commerce.CommerceModule

/**
 * The dining list: the venue's places to eat, filtered by one of their tags; the activity listens
 * to the filter and click reports.
 */
class DiningFragmentViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The full, name-sorted result of the last load; applyFilter always filters this list and
     * never the shown one, so going from one filter to another does not narrow an already narrowed
     * list.
     */
    private var allDining: List<ApiPoiMenu> = emptyList()

    private val diningListMutableLiveData = MutableLiveData<List<ApiPoiMenu>?>()
    val diningListLiveData: LiveData<List<ApiPoiMenu>?> = diningListMutableLiveData

    private val filtersMutableLiveData = MutableLiveData<List<String>>()
    val filtersLiveData: LiveData<List<String>> = filtersMutableLiveData

    /**
     * Kept so that load can apply it again; it changes only through applyFilter.
     */
    var selectedFilter: String? = null
        private set

    private val onDiningFilterAppliedMutableLiveData = MutableLiveData<Event<String?>>()
    val onDiningFilterApplied: LiveData<Event<String?>> = onDiningFilterAppliedMutableLiveData

    private val reportFoodAndBevClosedTooltipShownMutableLiveData = MutableLiveData<Event<String>>()
    val reportFoodAndBevClosedTooltipShown: LiveData<Event<String>> = reportFoodAndBevClosedTooltipShownMutableLiveData

    private val reportFoodAndBevDiningListClickedMutableLiveData = MutableLiveData<Event<String>>()
    val reportFoodAndBevDiningListClicked: LiveData<Event<String>> = reportFoodAndBevDiningListClickedMutableLiveData

    /** Loads the places to eat; a failure shows an empty list. */
    fun load() {
        viewModelScope.launch {
            allDining = try {
                // Any exception leaves an empty list, which then also empties the filters and the
                // shown list below.
                PoiMenuRepository.getPoiMenusAsync(CommerceModule.venueId, true).sortedBy { it.name }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
            // Each tag gives its label, or its name when the label is null, and a tag with neither
            // is dropped. For example, places tagged "Pizza", then name-only "Bar", then "Pizza"
            // again give ["Pizza", "Bar"] in order of first appearance.
            filtersMutableLiveData.value = allDining.flatMap { menu -> menu.tags.orEmpty().mapNotNull { it.label ?: it.name } }.distinct()
            // Runs after allDining is replaced, so the selection applies to the new data; a filter
            // that no tag carries any more gives an empty list.
            applyFilter(selectedFilter)
        }
    }

    /** Keeps the places with a tag of that label or name; null shows them all. */
    fun applyFilter(filter: String?) {
        selectedFilter = filter
        // Uses the same label-or-name rule as the filter list, so each filter name matches the
        // places it came from.
        diningListMutableLiveData.value = if (filter == null) allDining
        else allDining.filter { menu -> menu.tags.orEmpty().any { (it.label ?: it.name) == filter } }
        // Sent on every call, even when the filter is null or has not changed.
        onDiningFilterAppliedMutableLiveData.value = Event(filter)
    }

    fun diningClicked(poiMenu: ApiPoiMenu) {
        reportFoodAndBevDiningListClickedMutableLiveData.value = Event(poiMenu.id)
    }
}
