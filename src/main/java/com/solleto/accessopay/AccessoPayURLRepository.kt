package com.solleto.accessopay

import com.solleto.accessopay.dto.AccessoPayInitRequestData
import com.solleto.accessopay.dto.AccessoPayInitResponse
import com.solleto.accessopay.dto.AccessoPayRemoteError
import io.ktor.client.HttpClient
import io.ktor.client.features.HttpTimeout
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.isSuccess
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Asks the payment service for a hosted payment page: POSTs the request data as JSON to the
 * config's init URL and returns the page address, or the service's error in
 * [AccessoPayInitResponse.remoteError]. Network failures are thrown.
 */
class AccessoPayURLRepository {

    private val json = Json { ignoreUnknownKeys = true }

    suspend fun fetchUrl(config: AccessoPayConfig, requestData: AccessoPayInitRequestData): AccessoPayInitResponse {
        val client = HttpClient {
            expectSuccess = false
            install(HttpTimeout) { requestTimeoutMillis = 10000 }
        }
        try {
            val response = client.post<HttpResponse>(config.initUrl) {
                parameter("merchantId", config.merchantId)
                header("Authorization", "Bearer ${config.identityJwt}")
                header("Accept-Language", config.languageTag)
                if (config.appName.isNotEmpty()) header("User-Agent", "${config.appName}/${config.appVersion}")
                header("Content-Type", "application/json")
                header("Accept", "application/json")
                body = json.encodeToString(requestData)
            }
            val text = response.readText()
            if (response.status.isSuccess()) return json.decodeFromString(text)
            // An error reply carries errorCode/errorMsg when the service sends them; otherwise the
            // HTTP status stands in for them.
            val remoteError = runCatching { json.decodeFromString<AccessoPayRemoteError>(text) }
                .getOrNull()?.takeIf { it.errorCode.isNotEmpty() }
                ?: AccessoPayRemoteError(response.status.value.toString(), response.status.description)
            return AccessoPayInitResponse(remoteError = remoteError)
        } finally {
            client.close()
        }
    }
}
