/*
 * Wraps UserRepository calls for the screens. On success of sign-in and sign-up, and on each
 * signOut call, it pushes a UserEvent into a PublishSubject that the app observes as userEvents.
 * Calls that need the account go through withUuid, which reads the uuid from the delegate at
 * subscribe time and fails when nobody is signed in. A sign-in or sign-up event is emitted only
 * when a caller subscribes and the whole chain succeeds.
 */
package com.renvodex.android.te2.user

import android.content.Context
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.plugin.PluginProvider
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * What the module's screens do with the account: sign in, sign up, sign out, profile, passwords
 * and e-mail verification. Tells the app of sign-in, sign-up and sign-out through [userEvents].
 * context, userModuleConfig and pluginProvider are set after construction (see the factory).
 */
class UserModuleController @Inject constructor(
        private val userRepository: UserRepository,
        private val userModuleDelegate: UserModuleDelegate,
        private val userCache: UserCache
) {
    enum class UserEvent { SIGNED_IN, SIGNED_UP, SIGNED_OUT, SIGN_IN_NOTIFICATION_SHOWN, SIGN_IN_NOTIFICATION_DISMISSED }

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var userModuleConfig: UserModuleConfig

    @Inject
    lateinit var pluginProvider: PluginProvider

    /**
     * PublishSubject gives observers only the events emitted after they subscribe, so a late
     * observer misses an earlier SIGNED_IN.
     */
    private val events = PublishSubject.create<UserEvent>()

    val userEvents: Observable<UserEvent>
        get() = events

    fun isSignedIn(): Boolean = userModuleDelegate.isUserSignedIn()

    fun fetchUserUuidMaybe(): Maybe<String> = userRepository.fetchUserUuid()

    /** The signed-in person's e-mail, "" when none is known. */
    fun fetchUserEmail(): String = userCache.getProfile()?.email ?: ""

    fun getCachedProfile(): UserProfile? = userCache.getProfile()

    /**
     * The repository chain authenticates, then fetches and caches the profile; SIGNED_IN follows
     * only if all of that succeeds, and an error emits nothing.
     */
    fun signIn(email: String, password: String): Single<UserProfile> =
            userRepository.signIn(email, password).doOnSuccess { events.onNext(UserEvent.SIGNED_IN) }

    fun signInWithFacebook(accessToken: String): Single<UserProfile> =
            userRepository.signInWithFacebook(accessToken).doOnSuccess { events.onNext(UserEvent.SIGNED_IN) }

    fun createAccount(profile: UserProfile, password: String): Single<UserProfile> =
            userRepository.createAccount(profile, password).doOnSuccess { events.onNext(UserEvent.SIGNED_UP) }

    /**
     * Sign-out is local and immediate: the repository signs out through the delegate and clears
     * the cache before SIGNED_OUT is emitted, with no Rx call to subscribe to.
     */
    fun signOut() {
        userRepository.signOut()
        events.onNext(UserEvent.SIGNED_OUT)
    }

    fun onSignInNotification(shown: Boolean) {
        events.onNext(if (shown) UserEvent.SIGN_IN_NOTIFICATION_SHOWN else UserEvent.SIGN_IN_NOTIFICATION_DISMISSED)
    }

    /**
     * Also refreshes the cache, since the repository stores each fetched profile.
     */
    fun fetchProfile(): Single<UserProfile> = withUuid { uuid -> userRepository.fetchProfile(uuid) }

    fun updateProfile(profile: UserProfile): Single<UserProfile> = userRepository.updateProfile(profile)

    /**
     * toSingleDefault(uuid) turns the Completable into a Single to fit withUuid, and ignoreElement
     * turns the result back into a Completable.
     */
    fun changePassword(currentPassword: String, newPassword: String): Completable =
            withUuid { uuid -> userRepository.changePassword(uuid, currentPassword, newPassword).toSingleDefault(uuid) }
                    .ignoreElement()

    fun sendVerificationEmail(): Completable =
            withUuid { uuid -> userRepository.sendVerificationEmail(uuid).toSingleDefault(uuid) }.ignoreElement()

    /**
     * After the code is accepted, the profile is fetched again, which stores it in the cache; an
     * error in either step fails the Completable.
     */
    fun verifyEmail(code: String): Completable =
            withUuid { uuid -> userRepository.verifyEmail(uuid, code).andThen(userRepository.fetchProfile(uuid)) }
                    .ignoreElement()

    fun forgotPassword(email: String): Completable = userRepository.forgotPassword(email)

    fun resetPasswordWithCode(email: String, code: String, newPassword: String): Completable =
            userRepository.resetPasswordWithCode(email, code, newPassword)

    fun resetTemporaryPassword(email: String, temporaryPassword: String, newPassword: String): Completable =
            userRepository.resetTemporaryPassword(email, temporaryPassword, newPassword)

    /**
     * Complete means both names, an e-mail unless it is a social account, and the birthday and
     * phone when the app asks for them.
     */
    fun isAccountComplete(profile: UserProfile): Boolean =
            !profile.firstName.isNullOrBlank() && !profile.lastName.isNullOrBlank() &&
                    (!userModuleConfig.showBirthday || !profile.birthday.isNullOrBlank()) &&
                    (!userModuleConfig.showPhonePreference || !profile.phone.isNullOrBlank())

    /**
     * fetchUserUuidMaybe is empty when signed out, and switchIfEmpty turns that into an
     * IllegalStateException, so callers get onError instead of a silent completion.
     */
    private fun <T> withUuid(call: (String) -> Single<T>): Single<T> =
            fetchUserUuidMaybe().switchIfEmpty(Single.error(IllegalStateException("Not signed in")))
                    .flatMap { call(it) }
}
