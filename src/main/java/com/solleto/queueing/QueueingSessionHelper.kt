/*
 * Wraps a logon service for one config and keeps the session returned by the latest successful JWT
 * logon.
 */
package com.solleto.queueing

import com.solleto.queueing.dto.QueueingSession

class QueueingSessionHelper(
    val config: QueueingConfig
) {

    private val logonService = QueueingLogonService(config)

    var session: QueueingSession? = null

    /**
     * True only when a session exists and its token is non-empty.
     */
    val isLoggedOn : Boolean
        get() = (session?.token ?: "").isNotEmpty()

    suspend fun logOnWithJwtToken(jwtToken: String): QueueingSession {
        val accessSession = logonService.logOnWithJwtToken(jwtToken)
        session = accessSession
        return accessSession
    }
}
