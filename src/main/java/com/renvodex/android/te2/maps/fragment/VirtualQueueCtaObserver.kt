/*
 * Turns each virtual-queue state into the button shown on a POI detail fragment and the action
 * that runs when it is tapped. Each call first clears the fragment's reservation flag and then
 * picks a branch by state. Sign-in, buy and the three reserve states each show one labelled
 * button. An active reservation shows a reservation view with a standard action and an upsell
 * action. Any other state shows nothing new.
 */
package com.renvodex.android.te2.maps.fragment

import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.VirtualQueueCTA
import com.renvodex.te2.core.model.ReplaceConfig
import com.renvodex.te2.core.model.StandardConfig

/**
 * Implementing Function1 lets an instance be passed wherever a (VirtualQueueCTA) -> Unit callback
 * is expected.
 */
class VirtualQueueCtaObserver(private val fragment: PoiDetailFragment) : Function1<VirtualQueueCTA, Unit> {
    /**
     * Lets the action objects built with this observer reach the fragment.
     */
    val poiDetailFragment: PoiDetailFragment get() = fragment

    override fun invoke(virtualQueueCTA: VirtualQueueCTA) {
        // Cleared on every emission, the active-reservation branch included; this method never
        // sets it back to true.
        fragment.hasActiveReservation = false
        // SignIn and BuyNow are matched by equality, while the states that carry data are matched
        // by type so their fields can be read.
        if (virtualQueueCTA == VirtualQueueCTA.SignIn) {
            val cta = fragment.getString(R.string.virtual_queue_signIn_label_cta)
            fragment.showVirtualQueueCTA(cta, VirtualQueueCtaSignInAction(this))
        } else if (virtualQueueCTA == VirtualQueueCTA.BuyNow) {
            val cta = fragment.getString(R.string.virtual_queue_buy_label_cta)
            fragment.showVirtualQueueCTA(cta, VirtualQueueCtaBuyAction(this))
        } else if (virtualQueueCTA is VirtualQueueCTA.ActiveReservation) {
            // Both actions receive the same CTA, so they act on its reservation data.
            fragment.showVirtualQueueCTAReservationActive(virtualQueueCTA.enterTime,
                virtualQueueCTA.useByTime, virtualQueueCTA.isOnHOld, virtualQueueCTA.isUpSellCTAVisible,
                VirtualQueueCtaStandardAction(this, virtualQueueCTA),
                VirtualQueueCtaUpSellAction(this, virtualQueueCTA))
        } else if (virtualQueueCTA is VirtualQueueCTA.ReserveNowStandard) {
            val cta = fragment.getString(R.string.virtual_queue_reserve_label_cta)
            // The standard and replace branches share a label and differ only in the config type
            // sent with the POI and queueing ID.
            fragment.showVirtualQueueCTA(cta, {
                fragment.mMapsModuleViewModel.onReserveVirtualQueueSelected(
                    StandardConfig(fragment.mPoi, virtualQueueCTA.queueingPoiId)
                )
                return@showVirtualQueueCTA
            })
        } else if (virtualQueueCTA is VirtualQueueCTA.ReserveNowReplace) {
            val cta = fragment.getString(R.string.virtual_queue_reserve_label_cta)
            fragment.showVirtualQueueCTA(cta, {
                fragment.mMapsModuleViewModel.onReserveVirtualQueueSelected(
                    ReplaceConfig(fragment.mPoi, virtualQueueCTA.queueingPoiId)
                )
                return@showVirtualQueueCTA
            })
        } else if (virtualQueueCTA is VirtualQueueCTA.ReserveNowActivate) {
            val cta = fragment.getString(R.string.virtual_queue_reserve_label_cta)
            // Unlike the other reserve branches, this one opens the activate-session tooltip
            // dialog instead of reserving directly.
            fragment.showVirtualQueueCTA(cta, {
                fragment.mMapsModuleViewModel
                    .openVirtualQueueActivateSessionToolTipDialog(
                        virtualQueueCTA.activateSessionModalDTO,
                        fragment.mPoi, virtualQueueCTA.queueingPoiId
                    )
                return@showVirtualQueueCTA
            })
        }
    }
}
