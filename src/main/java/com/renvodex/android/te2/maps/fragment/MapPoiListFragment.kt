package com.renvodex.android.te2.maps.fragment

import androidx.lifecycle.ViewModelProvider
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.te2.core.model.Poi
import io.te2.poi.fragment.PoiListFragment

/**
 * The POI list of the maps module: a tap on a POI asks the app to open its details.
 */
class MapPoiListFragment : PoiListFragment() {

    override fun onPoiSelected(poi: Poi) {
        super.onPoiSelected(poi)
        ViewModelProvider(requireActivity()).get(MapsModuleViewModel::class.java).onPoiItemSelected(poi)
    }

    companion object {
        fun newInstance(): MapPoiListFragment = MapPoiListFragment()
    }
}
