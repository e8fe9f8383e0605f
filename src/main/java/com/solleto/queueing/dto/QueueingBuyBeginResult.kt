/*
 * Holds the payment and cancel URLs, basket and client identifiers, price figures, an optional
 * active session and entitlements keyed by string.
 */
package com.solleto.queueing.dto

data class QueueingBuyBeginResult(
    val url: String,
    val cancelUrl: String,
    val basketId: String,
    val identifier: String,
    val clientToken: String,
    val queryString: String,
    val pretaxAmount: Double,
    val tax: Double,
    val amount: Double,
    val activeSession: QueueingActiveSession?,
    val entitlementMap: Map<String, QueueingEntitlement>,
)
