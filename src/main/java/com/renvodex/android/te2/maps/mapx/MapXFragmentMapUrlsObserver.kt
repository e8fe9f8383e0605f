/*
 * Observes map URL updates and hands the full and preview image URLs to the fragment to redraw the
 * map image; null updates are ignored.
 */
package com.renvodex.android.te2.maps.mapx

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.renvodex.android.te2.maps.view.MapUrls

class MapXFragmentMapUrlsObserver(private val lifecycleOwner: LifecycleOwner, private val fragment: MapXFragment) : Observer<MapUrls> {

    override fun onChanged(mapUrls: MapUrls?) {
        if (mapUrls != null) {
            fragment.updateMapImage(mapUrls.mapImageUrl, mapUrls.mapImagePreviewUrl)
        }
    }
}
