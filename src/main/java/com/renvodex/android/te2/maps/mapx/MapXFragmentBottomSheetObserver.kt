/*
 * Observes category lists, forwards each to the map bottom sheet, and refreshes queue wait times
 * when fast track is enabled.
 */
package com.renvodex.android.te2.maps.mapx

import androidx.lifecycle.Observer
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.te2.core.model.Category

class MapXFragmentBottomSheetObserver(
        private val model: MapsModuleViewModel,
        private val fragment: MapXFragment
) : Observer<List<Category>> {

    override fun onChanged(categories: List<Category>) {
        // If the delegate is null the categories are dropped, but the refresh below still runs.
        fragment.mapXBottomSheetDelegate?.setCategories(categories)
        if (model.isFastTrackEnabled) {
            //refresh queueing wait times whenever categories are changed
            model.refreshVirtualQueueWaitTimesNow()
        }
    }
}
