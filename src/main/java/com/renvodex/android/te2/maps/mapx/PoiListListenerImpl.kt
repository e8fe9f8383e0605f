package com.renvodex.android.te2.maps.mapx

import com.renvodex.te2.core.model.Poi
import io.te2.poi.adapter.PoiListAdapter

/**
 * A tap on a row of the map's POI list opens the POI's details.
 */
class PoiListListenerImpl(private val fragment: MapXFragment) : PoiListAdapter.PoiListListener {
    override fun poiItemSelected(poi: Poi) {
        fragment.goToPoiDetails(poi)
    }
}
