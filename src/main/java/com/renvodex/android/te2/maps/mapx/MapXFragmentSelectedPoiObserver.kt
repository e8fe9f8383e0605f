/*
 * Observes one-shot maximize-peek events; when one arrives unhandled with true content, it selects
 * the current POI on the map and shows its peek.
 */
package com.renvodex.android.te2.maps.mapx

import androidx.lifecycle.Observer
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.view.MapView
import com.renvodex.te2.core.livedata.Event

class MapXFragmentSelectedPoiObserver(
        private val model: MapsModuleViewModel,
        private val fragment: MapXFragment
) : Observer<Event<Boolean>> {

    override fun onChanged(maximizePeekEvent: Event<Boolean>?) {
        if (maximizePeekEvent?.getContentIfNotHandled() == true) {
            val poi = model.selectedPoiLiveData.value
            if (poi != null) {
                fragment.hideRecenterFAB()
                // view!! throws if the fragment has no view, so this must only fire while the view
                // exists.
                fragment.view!!.findViewById<MapView>(R.id.mapView).setSelectedPoi(poi)
                fragment.showPoiPeek(poi, false) //show the peek
            }
        }
    }
}
