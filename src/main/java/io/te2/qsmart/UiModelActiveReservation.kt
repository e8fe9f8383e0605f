/*
 * Immutable value holder for one active reservation's display fields, compared by value.
 */
package io.te2.qsmart

data class UiModelActiveReservation(
    val poiName: String,
    val enterTime: String,
    val guestCount: Int,
    val isQueueingStateOnHold: Boolean
)
