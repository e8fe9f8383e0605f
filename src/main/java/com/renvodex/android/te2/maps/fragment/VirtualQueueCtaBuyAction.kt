/*
 * Asks the observer fragment's view model to reserve a virtual queue with BuyConfig.
 */
package com.renvodex.android.te2.maps.fragment

import com.renvodex.te2.core.model.BuyConfig

class VirtualQueueCtaBuyAction(private val observer: VirtualQueueCtaObserver): () -> Unit {
    override fun invoke() {
        observer.poiDetailFragment?.mMapsModuleViewModel?.onReserveVirtualQueueSelected(
                BuyConfig)
    }
}
