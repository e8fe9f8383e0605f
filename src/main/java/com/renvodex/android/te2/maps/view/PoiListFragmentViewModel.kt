package com.renvodex.android.te2.maps.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Search state of the map screen, kept across its view re-creations: whether search is active,
 * whether the results are shown on the map, whether the list sheet is fully collapsed, and the
 * query.
 */
class PoiListFragmentViewModel : ViewModel() {
    var searchActivated = false
    var seeResultsOnMap = false
    var isFullyCollapsed = false

    private val mapsQuerySearchMutableLiveData = MutableLiveData<String>()
    val mapsQuerySearchLiveData: LiveData<String> = mapsQuerySearchMutableLiveData

    fun changeQuery(query: String) {
        if (mapsQuerySearchMutableLiveData.value != query) mapsQuerySearchMutableLiveData.value = query
    }
}
