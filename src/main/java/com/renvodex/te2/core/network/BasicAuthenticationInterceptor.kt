package com.renvodex.te2.core.network

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app's Basic credentials on each call, with the app user, app and content version as
 * headers when known.
 */
class BasicAuthenticationInterceptor(
    private val appUserId: String?,
    private val username: String?,
    private val password: String?,
    private val appId: String?,
    private val contentVersion: String?
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        if (username != null && password != null) builder.header("Authorization", Credentials.basic(username, password))
        appUserId?.let { builder.header("X-app-user-id", it) }
        appId?.let { builder.header("X-app-id", it) }
        contentVersion?.let { builder.header("X-content-version", it) }
        return chain.proceed(builder.build())
    }
}
