/*
 * OkHttp interceptor that puts an X-token header on outgoing calls and marks the shared
 * AuthManager's token expired when a response returns 401. When the request has no token or the
 * manager already flags expiry, it fetches a new token, passing the old one, and blocks until that
 * finishes; otherwise it reuses the existing header value. Certain fetch errors are logged or
 * cause a logout, and the request then proceeds without a new token; any other error propagates.
 * The expiry flag set after a 401 is what forces a refresh on the next call.
 */
package com.renvodex.te2.core.auth

import android.util.Log

import java.net.ProtocolException
import java.security.cert.CertPathValidatorException
import java.util.concurrent.ExecutionException

import javax.net.ssl.SSLHandshakeException

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class AuthInterceptor(private val authManager: AuthManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val mainRequest = chain.request()
        val oldAccessToken = mainRequest.header("X-token")
        val request = if (oldAccessToken.isNullOrEmpty() || authManager.isTokenExpiered) {
            // runBlocking holds the calling OkHttp thread until the fetch completes, because
            // intercept must return synchronously.
            runBlocking {
                try {
                    val newAccessToken = authManager.fetchAccessToken(oldAccessToken)
                    // A null token means none could be obtained, so the original request goes out
                    // unchanged.
                    if (newAccessToken == null) mainRequest else addTokenToRequest(chain, newAccessToken) }
                catch(e: Exception) {
                    when (e) {
                        is ExecutionException, is SSLHandshakeException, is CertPathValidatorException -> {
                            Log.e("AuthInterceptor", "failed to add token to call ${mainRequest.url()}", e)
                        }
                        is ProtocolException -> {
                            // A ProtocolException logs the user out instead of being logged.
                            authManager.loggedOutUserOnTokenFail()
                        }
                        else -> throw e
                    }
                    mainRequest
                }
            }
        } else {
            addTokenToRequest(chain, oldAccessToken)
        }

        val response = chain.proceed(request)
        // This response is still returned as is; only later calls see the flag and refresh.
        if (response.code() == 401) {
            authManager.isTokenExpiered = true
        }

        return response ?: Response.Builder()
                .request(mainRequest)
                .code(401)
                .body(ResponseBody.create(null, ""))
                .protocol(Protocol.HTTP_2)
                .message("Call made with null, empty, or expired token and couldn't be refreshed!")
                .build()
    }

    /**
     * Rebuilds from the chain's current request and replaces any existing X-token header with a
     * Bearer-prefixed value.
     */
    private fun addTokenToRequest(chain: Interceptor.Chain, accessToken: String?): Request {
        return chain
                .request()
                .newBuilder()
                .header("X-token", "Bearer $accessToken")
                .build()
    }

}
