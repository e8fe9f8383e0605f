/*
 * Sends the prepared request through the manager's web service, stores any response, clears the
 * manager's refreshing flag, then hands the returned uuid to the callback on the main thread.
 */
package com.renvodex.te2.core.auth

import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.TE2AuthRequest

internal class AuthenticateCall(private val manager: AuthManager,
                                private val authRequest: AuthRequest,
                                private val dataCallback: DataCallback<String>,
                                private val request: TE2AuthRequest) {
    suspend fun invoke() {
        val response = manager.authTokenWebService.acquireToken(request)
        // The credential type comes from authRequest, not request, and decides the stored
        // signed-in flag.
        response?.let { manager.persistResponse(it, authRequest.credentialType) }
        manager.isRefreshing = false
        // A null response still invokes the callback, with null.
        manager.executeInUiThread(Runnable { dataCallback.onData(response?.uuid) })
    }
}
