package com.renvodex.android.te2.user

import com.renvodex.te2.core.auth.model.CredentialType
import io.reactivex.Single

/**
 * The app's side of the user module: the session tokens. The module signs a person in at the
 * identity server and hands the credential it gets to the app, which exchanges it for tokens.
 */
interface UserModuleDelegate {

    /** Exchanges a credential for the app's tokens; emits the user's uuid. */
    fun authenticate(credentialType: CredentialType, credential: String): Single<String>

    /** Stores the tokens the identity server issued with a new account. */
    fun accountCreated(uuid: String, accessToken: String, refreshToken: String)

    fun getUserUuid(): String?

    fun isUserSignedIn(): Boolean

    fun signOut()
}
