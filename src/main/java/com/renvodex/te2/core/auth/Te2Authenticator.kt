package com.renvodex.te2.core.auth

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.io.IOException
import kotlinx.coroutines.runBlocking

/**
 * [Authenticator] to handle when the app receives a 401 status code (implies access token expired).
 *
 * @see [Authenticator]
 */
class Te2Authenticator(private val authManager: AuthManager): Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {

        // deposit of old token
        val accessToken = response.request().header("X-token")

        // OkHttp calls authenticate synchronously on its own thread and needs a Request back, so
        // the suspend fetch is blocked on here.
        return runBlocking {
            try {
                // common case is: token expired due to 401 code
                return@runBlocking authManager.fetchAccessToken(accessToken)?.let { newToken ->
                    response.request().newBuilder()
                            .header("X-token", "Bearer $newToken")
                            .build()
                }

            } catch (e: Exception) {

                // fetching a new access token failed, so the user is logged out
                authManager.loggedOutUserOnTokenFail()
                // authenticate is declared to throw IOException, so any other failure is wrapped
                // to keep that contract.
                throw e as? IOException ?: IOException(e)
            }

        }

    }

}
