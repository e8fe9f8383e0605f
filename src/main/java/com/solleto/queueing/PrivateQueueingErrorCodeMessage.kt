package com.solleto.queueing

import kotlinx.serialization.Serializable

/**
 * A result block of the queueing API: code 0 is success. Both keys may be absent.
 */
@Serializable
data class PrivateQueueingErrorCodeMessage(
    val code: Int = 0,
    val message: String = ""
)
