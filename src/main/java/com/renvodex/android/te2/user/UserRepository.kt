package com.renvodex.android.te2.user

import com.renvodex.android.te2.user.api.webservice.UserWebService
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.te2.core.auth.model.CredentialType
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import javax.inject.Inject

/**
 * The account's data: the identity server through [UserWebService], the tokens through the app's
 * [UserModuleDelegate], and the profile kept in [UserCache].
 */
class UserRepository @Inject constructor(
        private val userCache: UserCache,
        private val userWebService: UserWebService,
        private val userModuleDelegate: UserModuleDelegate,
        private val userModuleConfig: UserModuleConfig
) {

    /**
     * Emits the uuid when signed in, nothing otherwise. Read when subscribed; the read blocks, and
     * when a dispose interrupts it the error goes down the disposed chain (fromCallable raised it
     * to RxJavaPlugins, where no handler takes it).
     */
    fun fetchUserUuid(): Maybe<String> = Maybe.defer {
        val uuid = if (userModuleDelegate.isUserSignedIn()) userModuleDelegate.getUserUuid() else null
        if (uuid == null) Maybe.empty() else Maybe.just(uuid)
    }

    fun signIn(email: String, password: String): Single<UserProfile> =
            userWebService.signIn(email, password)
                    .flatMap { credential -> userModuleDelegate.authenticate(CredentialType.CREDENTIAL, credential) }
                    .flatMap { uuid -> fetchProfile(uuid) }

    fun signInWithFacebook(accessToken: String): Single<UserProfile> =
            userModuleDelegate.authenticate(CredentialType.FACEBOOK, accessToken)
                    .flatMap { uuid -> fetchProfile(uuid) }

    fun createAccount(profile: UserProfile, password: String): Single<UserProfile> =
            userWebService.createAccount(profile, password).map { tokens ->
                val uuid = tokens.getValue("uuid")
                userModuleDelegate.accountCreated(uuid, tokens.getValue("accessToken"), tokens.getValue("refreshToken"))
                profile.uuid = uuid
                userCache.storeProfile(profile)
                profile
            }

    fun fetchProfile(uuid: String): Single<UserProfile> =
            userWebService.getProfile(uuid).doOnSuccess { userCache.storeProfile(it) }

    fun updateProfile(profile: UserProfile): Single<UserProfile> =
            userWebService.updateProfile(profile).doOnSuccess { userCache.storeProfile(it) }

    fun changePassword(uuid: String, currentPassword: String, newPassword: String): Completable =
            userWebService.changePassword(uuid, currentPassword, newPassword)

    fun sendVerificationEmail(uuid: String): Completable = userWebService.sendVerificationEmail(uuid)

    fun verifyEmail(uuid: String, code: String): Completable = userWebService.verifyEmail(uuid, code)

    /** The server e-mails a code, or a temporary password when full recovery is off. */
    fun forgotPassword(email: String): Completable =
            userWebService.forgotPassword(email, userModuleConfig.enableFullPasswordRecovery)

    fun resetPasswordWithCode(email: String, code: String, newPassword: String): Completable =
            userWebService.resetPasswordWithCode(email, code, newPassword)

    fun resetTemporaryPassword(email: String, temporaryPassword: String, newPassword: String): Completable =
            userWebService.resetTemporaryPassword(email, temporaryPassword, newPassword)

    fun signOut() {
        userModuleDelegate.signOut()
        userCache.clear()
    }
}
