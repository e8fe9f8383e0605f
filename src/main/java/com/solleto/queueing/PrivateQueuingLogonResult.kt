/*
 * Serializable logon outcome bundling result, auth token, guest details, optional session and
 * entitlements.
 */
package com.solleto.queueing

import com.solleto.queueing.QueueingParserHelper.PrivateQueueingGuestData
import kotlinx.serialization.Serializable

/**
 * Only result and authToken lack defaults, so decoding requires both keys.
 */
@Serializable
class PrivateQueuingLogonResult
(
        val result: PrivateQueueingErrorCodeMessage,
        val authToken: PrivateQueuingLogonAuthToken,
        val guestId: String = "",
        val userName: String = "",
        val session: PrivateQueueingGuestData? = null,
        val entitlements: List<PrivateQueueingGuestData> = listOf()
)
