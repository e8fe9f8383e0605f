/*
 * Asks the fragment's view model for a standard virtual queue reservation. The request uses the
 * fragment's current mPoi and the CTA's queueing POI id.
 */
package com.renvodex.android.te2.maps.fragment

import com.renvodex.android.te2.maps.VirtualQueueCTA
import com.renvodex.te2.core.model.StandardConfig

class VirtualQueueCtaStandardAction(private val observer: VirtualQueueCtaObserver,
                                    private val virtualQueueCTA: VirtualQueueCTA): () -> Unit {
    override fun invoke() {
        // Nothing happens if the fragment or its view model is null. The cast throws a
        // ClassCastException for any VirtualQueueCTA that is not an ActiveReservation.
        observer.poiDetailFragment?.mMapsModuleViewModel?.onReserveVirtualQueueSelected(
                StandardConfig(observer.poiDetailFragment?.mPoi,
                        (virtualQueueCTA as VirtualQueueCTA.ActiveReservation).queueingPoiId))
    }
}
