/*
 * Wraps Ktor client calls so that JSON POST and GET requests return the response body as a String,
 * and any failure other than coroutine cancellation surfaces as a QueueingException.
 * createHttpClient builds a client with a request timeout, and callers pass that client into each
 * request function. HTTP error statuses keep their numeric code and description. The POST overload
 * without returnErrorBody delegates to the full one with that flag set to false.
 */
package com.solleto.queueing.util

import com.solleto.queueing.dto.QueueingException
import io.ktor.client.HttpClient
import io.ktor.client.features.ResponseException
import io.ktor.client.features.HttpTimeout
import io.ktor.client.features.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.util.toByteArray
import kotlin.coroutines.cancellation.CancellationException

class HttpUtils {
    companion object {
        private val TAG = "HttpUtils"

        fun createHttpClient(): HttpClient {
            // A request that runs past 10000 ms fails with HttpRequestTimeoutException, which the
            // request functions turn into an unknown-error QueueingException.
            return HttpClient { install(HttpTimeout) { requestTimeoutMillis = 10000 } }
        }

        suspend fun postJsonRequest(
                httpClient: HttpClient,
                authToken: String = "",
                url: String,
                requestData: String
        ): String {
            // Passing false means callers of this overload always get an empty body in the
            // QueueingException for HTTP errors.
            return postJsonRequest(httpClient, authToken, url, requestData, false)
        }

        suspend fun postJsonRequest(
                httpClient: HttpClient,
                authToken: String = "",
                url: String,
                requestData: String,
                returnErrorBody: Boolean
        ): String {
            Log.v("HttpUtils", "\n\n****Posting to $url ....")
            try {
                return httpClient.post<String> {
                    url(url)
                    // The default empty token sends no Authorization header. A non-empty token is
                    // appended after "Basic" as given, with no encoding here.
                    if (authToken.isNotEmpty()) {
                        header("Authorization", "Basic $authToken")
                    }
                    header("Content-Type", "application/json")
                    header("Accept", "application/json")
                    body = requestData
                }
            } catch (e: ResponseException) {
                var responseData = ""
                // The error body is only read when the caller asks for it
                if (returnErrorBody) {
                    try {
                        // If reading the error body fails, the failure is only logged. The
                        // exception is still thrown with the status code and an empty body.
                        responseData = e.response.content.toByteArray().decodeToString()
                    } catch (xcp: Throwable) {
                        Log.w(TAG, "postJsonRequest: unable to parse error response ${xcp.message}")
                    }
                }
                val statusCode = e.response.status.value
                val message = e.response.status.description
                Log.v(
                        TAG,
                        "postJsonRequest: HTTP error: $statusCode: $message $responseData "
                )
                throw QueueingException(statusCode, message, responseData)
            } catch (xcp: Throwable) {
                // Any non-HTTP failure other than cancellation, including the 10-second timeout,
                // becomes code -700 with an empty body.
                if (xcp is CancellationException && xcp !is HttpRequestTimeoutException) throw xcp
                throw QueueingException(
                        QueueingException.UNKNOWN_ERROR_CODE,
                        "Unknown error: ${xcp.message}",
                        ""
                )
            }
        }

        suspend fun getRequest(
                httpClient: HttpClient,
                authToken: String = "",
                url: String
        ): String {
            try {
                // No Content-Type header is set because this request sends no body.
                return httpClient.get<String> {
                    url(url)
                    if (authToken.isNotEmpty()) {
                        header("Authorization", "Basic $authToken")
                    }
                    header("Accept", "application/json")
                }
            } catch (e: ResponseException) {
                val statusCode = e.response.status.value
                val message = e.response.status.description
                // Unlike postJsonRequest, this path never reads the error body, so only the status
                // code and description reach the caller.
                throw QueueingException(statusCode, message)
            } catch (xcp: Throwable) {
                // Genuine cancellation is rethrown unchanged so the coroutine stops normally. The
                // timeout exception is excluded so that a timeout is reported as an unknown error
                // rather than as a cancellation.
                if (xcp is CancellationException && xcp !is HttpRequestTimeoutException) throw xcp
                throw QueueingException(
                        QueueingException.UNKNOWN_ERROR_CODE,
                        "Unknown error: ${xcp.message}"
                )
            }
        }
    }
}
