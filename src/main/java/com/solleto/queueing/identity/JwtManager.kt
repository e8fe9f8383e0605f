/*
 * Fetches a token through JwtService and keeps the latest one in jwtToken unless the caller opts
 * out.
 */
package com.solleto.queueing.identity

import com.solleto.queueing.identity.dto.IdentityJwtToken

class JwtManager(val jwtConfig: JwtConfig) {

    var jwtToken: IdentityJwtToken? = null

    private val service = JwtService(jwtConfig)

    suspend fun fetchJwtToken(user: String?, pass: String?, dontSaveToken: Boolean): IdentityJwtToken {
        // Null credentials are sent as empty strings.
        val retrieveToken = service.getJwtToken(user.orEmpty(), pass.orEmpty())

        if (!dontSaveToken) {
            jwtToken = retrieveToken
        }

        return retrieveToken
    }

}
