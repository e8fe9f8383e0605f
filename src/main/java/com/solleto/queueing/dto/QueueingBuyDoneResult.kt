/*
 * Pairs a transaction and an upgrade flag with an optional session and string-keyed entitlement
 * and reservation maps.
 */
package com.solleto.queueing.dto

data class QueueingBuyDoneResult(
    val isUpgrade: Boolean,
    val transaction: QueueingBuyTransaction,
    val activeSession: QueueingActiveSession?,
    val entitlementMap: Map<String, QueueingEntitlement>,
    val reservationMap: Map<String, QueueingReservation>,
)
