/*
 * Adds HTTP Basic credentials, fixed JSON, cache and accept headers, the device language and
 * optional custom headers to every request passing through this OkHttp interceptor. Credentials
 * are checked at construction, Base64-encoded once on first use, then reused for every request.
 */
package com.renvodex.te2.core.auth

import android.util.Base64
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * Authentication interceptor for Token service, "basic auth" for [OkHttpClient]
 * @param userName The account `userName`
 * @param password The account `password`
 * @param headersMap any custom headers
 */
internal class AuthTokenServiceInterceptor(
        private val userName: String,
        private val password: String,
        private val headersMap: MutableMap<String, String>? = null
) : Interceptor {

    init {
        // An empty username or password fails construction, so no request is ever sent without
        // credentials.
        if (userName.isEmpty() || password.isEmpty()) {
            throw IllegalArgumentException("Username and Password must not be null.")
        }
    }

    constructor(config: AuthTokenServiceInterceptorConfig) : this(config.username, config.password, config.headersMap)

    /**
     * NO_WRAP keeps the header on one line; "a:b" encodes to "YTpi".
     */
    private val encodedCredentials: String by lazy { Base64.encodeToString("$userName:$password".toByteArray(), Base64.NO_WRAP) }

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder().apply {
            addHeader("Authorization", "Basic $encodedCredentials")
            addHeader("Content-Type", "application/json")
            addHeader("Cache-Control", "no-cache")
            addHeader("Accept", "*/*")
            // Sends only the language code, such as "en", without a region.
            addHeader("Accept-Language", Locale.getDefault().language)
            // addHeader appends, so a custom header named like a default sends both values.
            headersMap?.forEach {
                addHeader(it.key, it.value)
            }
        }.build()

        return chain.proceed(newRequest)
    }
}
