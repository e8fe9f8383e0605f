package io.te2.defaults.user

import android.content.Context
import com.renvodex.android.te2.user.UserModuleDelegate
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.CredentialType
import io.reactivex.Single

/**
 * The app's session for the user module: the credential the identity server answers a sign-in
 * with is exchanged for tokens by the app's [AuthManager], which every other module's calls use.
 */
class DefaultsUserModuleDelegate(private val context: Context, private val authManager: AuthManager) : UserModuleDelegate {

    override fun authenticate(credentialType: CredentialType, credential: String): Single<String> =
            Single.create { emitter ->
                authManager.authenticate(AuthRequest(credentialType, credential), object : DataCallback<String> {
                    override fun onData(data: String?) {
                        if (data != null) emitter.onSuccess(data)
                        else emitter.onError(IllegalStateException("The token service answered without a user"))
                    }

                    override fun onError(throwable: Throwable) {
                        emitter.tryOnError(throwable)
                    }
                })
            }

    override fun accountCreated(uuid: String, accessToken: String, refreshToken: String) {
        authManager.accountCreated(uuid, accessToken, refreshToken)
    }

    override fun getUserUuid(): String? = authManager.retrieveUserUUId()

    override fun isUserSignedIn(): Boolean = authManager.isUserSignedIn()

    override fun signOut() {
        authManager.logout()
    }
}
