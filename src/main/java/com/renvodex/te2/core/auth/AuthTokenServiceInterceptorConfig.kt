package com.renvodex.te2.core.auth

/**
 * Basic credentials and extra headers for the token service.
 */
data class AuthTokenServiceInterceptorConfig(
        val username: String,
        val password: String,
        val headersMap: MutableMap<String, String>? = null
)
