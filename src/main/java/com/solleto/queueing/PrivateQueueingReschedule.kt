/*
 * Serializable reschedule entry whose fields missing from the input decode to a zero ordinal or
 * empty strings.
 */
package com.solleto.queueing

import kotlinx.serialization.Serializable

@Serializable
data class PrivateQueueingReschedule(val ordinal: Int = 0, val oldTime: String = "", val newTime: String = "", val at: String = "", val reason: String = "")
