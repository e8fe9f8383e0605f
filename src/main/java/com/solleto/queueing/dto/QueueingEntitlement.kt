/*
 * Holds one queueing entitlement as an immutable value; time, expiry and ticket IDs stay unparsed
 * strings.
 */
package com.solleto.queueing.dto

data class QueueingEntitlement(
    val time: String,
    val id: String,
    val coreAddOnId: String,
    val entitlementType: String,
    val state: QueueingEntitlementState,
    val isDeleted: Boolean,
    val expiresAt: String,
    val ticketIds: String,
    val guestCount: Int,
    val groupId: Int,
    val config: Map<String, String>
)
