/*
 * Immutable holder of eight values; being a data class, it gets generated equals, hashCode,
 * toString and copy.
 */
package com.solleto.queueing.identity.dto

data class IdentityJwtToken(
    val accountId: String,
    val tokenType: String,
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Int,
    val iat: Int,
    val jti: String,
    val uuid: String
)
