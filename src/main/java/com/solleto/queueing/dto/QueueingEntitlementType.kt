/*
 * Immutable value pairing an entitlement type with its add-on id and time string.
 */
package com.solleto.queueing.dto

data class QueueingEntitlementType (
    val time: String,
    val id: String,
    val entitlementType: String,
    val coreAddOnId: String,
)
