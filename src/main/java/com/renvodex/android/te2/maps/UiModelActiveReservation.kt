/*
 * Immutable values describing one active reservation; all fields but isUpSellCTAVisible (default
 * false) are required.
 */
package com.renvodex.android.te2.maps

data class UiModelActiveReservation(
    val poiId: String,
    val poiName: String,
    val enterTime: String,
    val guestCount: Int,
    val isQueueingStateOnHold: Boolean,
    val isUpSellCTAVisible: Boolean = false,
    val reservationId: String,
    val useByTime: String
)
