/*
 * Bundles a guest's user and token strings with entitlements keyed by string; activeSession stays
 * null unless supplied.
 */
package com.solleto.queueing.dto

data class QueueingSession(
    val guestId: String,
    val userName: String,
    val tokenId: String,
    val tokenWhoami: String,
    val tokenPreviousUsedTime: String,
    val tokenLogoffTime: String,
    val token: String,
    val activeSession: QueueingActiveSession? = null,
    val entitlementMap: Map<String, QueueingEntitlement>
)
