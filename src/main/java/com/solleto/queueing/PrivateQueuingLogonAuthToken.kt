/*
 * Serializable logon token record whose string fields all default to empty, so missing keys still
 * deserialize.
 */
package com.solleto.queueing

import kotlinx.serialization.Serializable

@Serializable
class PrivateQueuingLogonAuthToken(
        val id: String = "",
        val whoami: String = "",
        val logoffTime: String = "",
        val previousUsedTime: String = "",
        val token: String = ""
)
