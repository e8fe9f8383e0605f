/*
 * Creates a new, initially empty PoiListAdapter on each invoke, wired to the fragment's listener,
 * data provider and ride-status flag.
 */
package com.renvodex.android.te2.maps.mapx

import com.renvodex.te2.core.glide.GlideApp
import io.te2.poi.adapter.PoiListAdapter

class MapXFragmentAdapterFactory(
        private val fragment: MapXFragment
) : () -> PoiListAdapter {

    override fun invoke(): PoiListAdapter {
        // requireActivity throws if the fragment is not attached to an activity, so invoke only
        // after attachment.
        return PoiListAdapter(
                emptyList(),
                PoiListListenerImpl(fragment),
                fragment.poiModuleViewModel.poiDataProvider,
                GlideApp.with(fragment.requireActivity()),
                fragment.poiModuleViewModel.shouldShowRideStatus(),
                fragment.context).apply {
            distanceProvider =
                    DistanceProviderLambda(null, fragment)
        }
    }
}
