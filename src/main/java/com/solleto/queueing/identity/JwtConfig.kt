/*
 * Carries the base URL and API token that JwtService is built from.
 */
package com.solleto.queueing.identity

data class JwtConfig(val jwtBaseUrl: String, val apiAuthToken: String) {

    companion object {
        const val debug = true
    }

}
