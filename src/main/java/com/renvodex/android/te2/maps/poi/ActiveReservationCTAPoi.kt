/*
 * Immutable holder for a reservation's times, on-hold state, optional queueing point and an upsell
 * flag that defaults to false.
 */
package com.renvodex.android.te2.maps.poi

import com.solleto.queueing.dto.QueueingPoi

class ActiveReservationCTAPoi(
    val enterTime: String,
    val useByTime: String?,
    val queueingStateOnHold: Boolean,
    val queueingPoi: QueueingPoi?,
    val isUpSellCTAVisible: Boolean = false
)
