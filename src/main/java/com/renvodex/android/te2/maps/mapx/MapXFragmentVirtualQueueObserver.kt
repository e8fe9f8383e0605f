/*
 * Observes virtual queue info, handing it to the list adapter with the park-open flag, and
 * requests fresh virtual queue state only while the park system is open.
 */
package com.renvodex.android.te2.maps.mapx

import androidx.lifecycle.Observer
import com.solleto.queueing.dto.QueueingPoiInfo
import com.renvodex.android.te2.maps.MapsModuleViewModel

class MapXFragmentVirtualQueueObserver(
        private val model: MapsModuleViewModel,
        private val fragment: MapXFragment
) : Observer<QueueingPoiInfo?> {

    override fun onChanged(waitRideInfo: QueueingPoiInfo?) {
        fragment.adapter.setVirtualQueueWaitTime(waitRideInfo, model.isParkSystemOpen)
        if (model.isParkSystemOpen) {
            model.getVirtualQueueState()
        }
    }
}
