package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

/**
 * Answer to the init call: the hosted page's address, or the service's error.
 */
@Serializable
data class AccessoPayInitResponse(
    val url: String = "",
    val remoteError: AccessoPayRemoteError? = null
)

@Serializable
data class AccessoPayRemoteError(
    val errorCode: String = "",
    val errorMsg: String = ""
)
