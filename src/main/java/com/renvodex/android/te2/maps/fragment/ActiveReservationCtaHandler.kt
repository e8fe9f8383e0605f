/*
 * Shows the active-reservation call to action for a queueing POI. The handler is itself a function
 * that takes an ActiveReservationCTAPoi and passes its enter time, use-by time and flags to the
 * fragment. It also passes two lambdas that, when run, send a StandardConfig or an UpSellConfig to
 * the view model. Each config pairs the fragment's current mPoi with the queueing POI id.
 */
package com.renvodex.android.te2.maps.fragment

import com.renvodex.android.te2.maps.poi.ActiveReservationCTAPoi
import com.renvodex.te2.core.model.StandardConfig
import com.renvodex.te2.core.model.UpSellConfig

class ActiveReservationCtaHandler(private val poiDetailFragment: PoiDetailFragment) : (ActiveReservationCTAPoi) -> (Unit) {
    override fun invoke(activeReservationCTA: ActiveReservationCTAPoi) {
        // A missing useByTime becomes an empty string, so the fragment always receives a non-null
        // value.
        poiDetailFragment.showVirtualQueueCTAReservationActive(activeReservationCTA.enterTime,
                activeReservationCTA.useByTime ?: "",
                activeReservationCTA.queueingStateOnHold,
                activeReservationCTA.isUpSellCTAVisible,
                action = {poiDetailFragment.mPoi?.run {
                    // Each lambda reads mPoi when it runs, not when the handler is called, and
                    // does nothing if mPoi is null at that moment.
                    poiDetailFragment.mMapsModuleViewModel.onReserveVirtualQueueSelected(
                            StandardConfig(this, activeReservationCTA.queueingPoi?.id)) } },
                upSellAction = {poiDetailFragment.mPoi?.run {
                    poiDetailFragment.mMapsModuleViewModel.onReserveVirtualQueueSelected(
                            UpSellConfig(this, activeReservationCTA.queueingPoi?.id)) } })
    }
}
