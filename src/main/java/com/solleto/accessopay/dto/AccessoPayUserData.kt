/*
 * The buyer in the init request body; each field nullable.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

@Serializable
data class AccessoPayUserData(
    val registrationID: String?,
    val lastName: String?,
    val email: String?
)
