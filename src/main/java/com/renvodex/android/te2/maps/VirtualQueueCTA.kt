/*
 * Closed set of CTA states: two stateless objects plus four data classes, each carrying a nullable
 * queueingPoiId, so exhaustive when expressions must handle all six.
 */
package com.renvodex.android.te2.maps

import com.renvodex.te2.core.model.ActivateSessionModalDTO

sealed class VirtualQueueCTA {
    object SignIn : VirtualQueueCTA()
    object BuyNow : VirtualQueueCTA()
    /**
     * Both flags default to false, so callers only pass them when set.
     */
    data class ActiveReservation(
        val queueingPoiId: String?,
        val enterTime: String,
        val useByTime: String,
        val isOnHOld: Boolean = false,
        val isUpSellCTAVisible: Boolean = false
    ) : VirtualQueueCTA()
    data class ReserveNowStandard(val queueingPoiId: String?) : VirtualQueueCTA()
    data class ReserveNowReplace(val queueingPoiId: String?) : VirtualQueueCTA()
    data class ReserveNowActivate(val queueingPoiId: String?, val activateSessionModalDTO: List<ActivateSessionModalDTO>) : VirtualQueueCTA()
}
