/*
 * Handles POI selection changes from the map: it updates the view model and the peek sheet at
 * once, then loads the POI image in a coroutine before marking the POI as selected on the map.
 */
package com.renvodex.android.te2.maps.mapx

import androidx.lifecycle.lifecycleScope
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.android.te2.maps.util.ImageUtils
import com.renvodex.android.te2.maps.view.MapView
import kotlinx.coroutines.launch

class MapXFragmentPoiSelectedListener(
        private val view: MapView,
        private val fragment: MapXFragment
) : MapView.OnPoiSelectedListener {

    override fun onPoiSelected(selectedPoi: MapPoiWrapper?) {
        fragment.mapsModuleViewModel.setSelectedPoi(selectedPoi)
        fragment.hideRecenterFAB()
        if (selectedPoi != null) {
            fragment.showPoiPeek(selectedPoi)
        } else {
            //if null, hide any existing peek
            fragment.hidePoiPeek()
        }
        fragment.poiModuleViewModel.updateWaitTimeBannerMessage()

        // lifecycleScope cancels this work if the fragment is destroyed before the image loads.
        fragment.lifecycleScope.launch {
            ImageUtils.loadPoiImageBitmap(fragment, selectedPoi)
            view.findViewById<MapView>(R.id.mapView).setSelectedPoi(selectedPoi)
        }
    }
}
