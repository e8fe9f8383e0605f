/*
 * Groups an active session with a list of entitlements in one value.
 */
package com.solleto.queueing.dto

data class QueueingRedeemEntitlementInfo(
    val session: QueueingActiveSession,
    val entitlements: List<QueueingEntitlement>
)
