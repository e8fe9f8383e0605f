package com.renvodex.te2.core.auth

import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.auth.model.error.UnauthorizedException

/**
 * Callback for token calls made on the manager's behalf: a refused token call signs the user out.
 */
class AuthDataCallback(private val authManager: AuthManager) : DataCallback<String> {
    override fun onData(data: String?) {
    }

    override fun onError(throwable: Throwable) {
        if (throwable is UnauthorizedException) {
            authManager.loggedOutUserOnTokenFail()
        }
    }
}
