/*
 * Exchanges a user name and credential for a JWT from an identity service. getJwtToken builds a
 * JSON body, posts it with the configured API auth token to the base URL plus a fixed path, then
 * decodes the reply into a private serializable class whose fields are copied into
 * IdentityJwtToken. Errors from the request propagate unchanged, while parsing failures become a
 * QueueingException.
 */
package com.solleto.queueing.identity

import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.identity.dto.IdentityJwtToken
import com.solleto.queueing.util.HttpUtils
import io.ktor.client.HttpClient
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

class JwtService(val config: JwtConfig) {

    private val debug = true

    @OptIn(ExperimentalSerializationApi::class)
    private val jsonParser = Json {
        // Extra response fields are skipped instead of failing the decode.
        ignoreUnknownKeys = true
        // A JSON null for a non-nullable field falls back to its default, so "expires_in": null
        // decodes as 0.
        coerceInputValues = true
    }

    private fun getHttpClient(): HttpClient {
        return HttpUtils.createHttpClient()
    }

    suspend fun getJwtToken(user: String, pass: String): IdentityJwtToken {
        val url = config.jwtBaseUrl + JWT_URL_PATH

        // A new client is made for each call and closed in finally, so it is released even when
        // the post throws.
        val client = getHttpClient()
        val response = try {
            HttpUtils.postJsonRequest(
                    client,
                    config.apiAuthToken,
                    url,
                    createJwtTokenRequest(user, pass)
            )
        } finally {
            client.close()
        }

        return try {
            parseJwtResponse(response)
        } catch (throwable: Throwable) {
            if (debug) {
                throwable.printStackTrace()
            }
            // Only failures from parsing reach here; the cause's message is kept, and the stack
            // trace is printed only when debug is set.
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Unknown error: ${throwable.message}")
        }
    }

    // JsonPrimitive renders each value as a quoted, escaped JSON string
    private fun createJwtTokenRequest(user: String, pass: String): String {
        return "{ \"name\": ${JsonPrimitive(user)} , \"credential\": ${JsonPrimitive(pass)} , \"credentialType\": \"CREDENTIAL\"}"
    }

    @OptIn(ExperimentalSerializationApi::class)
    private fun parseJwtResponse(eventString: String): IdentityJwtToken {
        // Fields absent from the reply take the defaults below, an empty string or 0, rather than
        // failing.
        val token = jsonParser.decodeFromString<PrivateIdentityJwtToken>(eventString)
        return IdentityJwtToken(
                accountId = token.account_id,
                tokenType = token.token_type,
                accessToken = token.access_token,
                refreshToken = token.refresh_token,
                expiresIn = token.expires_in,
                iat = token.iat,
                jti = token.jti,
                uuid = token.uuid
        )
    }

    /**
     * private serializable representation of IdentityJwtToken
     */
    @Serializable
    private class PrivateIdentityJwtToken(val token_type: String = "",
                                          val access_token: String = "",
                                          val refresh_token: String = "",
                                          val expires_in: Int = 0,
                                          val account_id: String = "",
                                          val iat: Int = 0,
                                          val uuid: String = "",
                                          val jti: String = "")
    /**
     * Appended by plain concatenation, so a base URL ending in "/" yields a double slash.
     */
    private val JWT_URL_PATH = "/v3/tokens"
}
