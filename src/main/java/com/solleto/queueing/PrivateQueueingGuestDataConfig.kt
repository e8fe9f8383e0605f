/*
 * Serializable guest settings kept as strings; fields missing from the input decode to empty
 * strings.
 */
package com.solleto.queueing

import kotlinx.serialization.Serializable

@Serializable
data class PrivateQueueingGuestDataConfig(
    val guestCount: String = "",
    val ticketIds: String = "",
    val coreAddonId: String = "",
)
