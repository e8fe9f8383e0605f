/*
 * Copies the grant type and credential into the token-service request body, then runs
 * AuthenticateCall on the current thread, blocking it until the suspend call returns. If the call
 * throws, the manager's refreshing flag is reset and callback.onError is posted to the UI thread.
 */
package com.renvodex.te2.core.auth

import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.TE2AuthRequest
import kotlinx.coroutines.runBlocking

/**
 * Runs one [AuthenticateCall] on the manager's executor; a failure reaches the callback's onError
 * on the UI thread.
 */
internal class AuthenticateRunnable(private val manager: AuthManager,
                                    private val authRequest: AuthRequest,
                                    private val callback: DataCallback<String>) : Runnable {
    override fun run() {
        val request = TE2AuthRequest()
        request.credentialType = authRequest.credentialType
        request.credential = authRequest.credential
        // runBlocking lets this plain Runnable invoke a suspend call, and it holds the executor
        // thread until that call finishes.
        runBlocking {
            try {
                AuthenticateCall(manager, authRequest, callback, request).invoke()
            } catch (e: Exception) {
                // Reset before the error is reported, so the manager does not stay marked as
                // refreshing after a failed call.
                manager.isRefreshing = false
                manager.executeInUiThread(Runnable { callback.onError(e) })
            }
        }
    }
}
