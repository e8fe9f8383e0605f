/*
 * Acts as a (Poi) -> Unit callback that opens the given POI's details through the fragment,
 * handing over the icon and title views from the bound peek view holder.
 */
package com.renvodex.android.te2.maps.mapx

import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.te2.core.model.Poi
import io.te2.poi.adapter.PoiListAdapter

class PoiPeekDetailsCallback(
        private val viewHolder: PoiListAdapter.PoiViewHolder,
        private val fragment: MapXFragment,
        private val mapPoi: MapPoiWrapper,
        private val isQueueingStateOnHold: Boolean
) : (Poi) -> Unit {

    override fun invoke(it: Poi) {
        fragment.goToPoiDetails(it, viewHolder.poiIconImageView, viewHolder.poiTitleTextView)
    }
}
