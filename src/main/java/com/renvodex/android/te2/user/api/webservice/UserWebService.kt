/*
 * Wraps each identity-server call so that failures reach callers as exceptions with readable text.
 * Non-HTTP errors pass through unchanged, HTTP errors become an AuthException built from the JSON
 * error body, and sign-in maps 400 and 403 to its own types. The Completable calls share the
 * mapErrors extension; the Single calls use mapError directly. errorText parses the body with Gson
 * and falls back to the HTTP status message.
 */
package com.renvodex.android.te2.user.api.webservice

import com.google.gson.Gson
import com.renvodex.android.te2.user.api.SignInFailedException
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.te2.core.auth.model.error.AuthException
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.HttpException

/**
 * The identity server's calls, with its error answers ({"title", "message"}) turned into
 * exceptions that carry the server's text.
 */
class UserWebService(private val api: UserRetrofitApi, private val gson: Gson) {

    /** Signed in with a temporary password, which has to be replaced before the account is used. */
    class PasswordChangeRequiredException(message: String) : SignInFailedException(message)

    /** Emits the credential the app's token service exchanges for tokens. */
    fun signIn(email: String, password: String): Single<String> =
            api.signIn(mapOf("email" to email, "password" to password))
                    .map { it.getValue("credential") }
                    .onErrorResumeNext { error: Throwable ->
                        Single.error(when ((error as? HttpException)?.code()) {
                            // Example: a 400 with body {"title":"T","message":"Wrong password"}
                            // fails with SignInFailedException("Wrong password"), and the title is
                            // dropped.
                            400 -> SignInFailedException(errorText(error as HttpException).second)
                            403 -> PasswordChangeRequiredException(errorText(error as HttpException).second)
                            else -> mapError(error)
                        })
                    }

    /** Emits uuid, accessToken and refreshToken of the new account. */
    fun createAccount(profile: UserProfile, password: String): Single<Map<String, String>> {
        // The required fields are always sent, while birthday and phone are added only when set,
        // so the map of non-null values never gets a null.
        val body = mutableMapOf<String, Any>("email" to profile.email, "password" to password,
                "firstName" to profile.firstName, "lastName" to profile.lastName, "emailOptIn" to profile.isEmailOptIn)
        profile.birthday?.let { body["birthday"] = it }
        profile.phone?.let { body["phone"] = it }
        return api.createAccount(body).onErrorResumeNext { e: Throwable -> Single.error(mapError(e)) }
    }

    fun getProfile(uuid: String): Single<UserProfile> =
            api.getProfile(uuid).onErrorResumeNext { e: Throwable -> Single.error(mapError(e)) }

    fun updateProfile(profile: UserProfile): Single<UserProfile> =
            api.updateProfile(profile.uuid, profile).onErrorResumeNext { e: Throwable -> Single.error(mapError(e)) }

    fun changePassword(uuid: String, currentPassword: String, newPassword: String): Completable =
            api.changePassword(uuid, mapOf("currentPassword" to currentPassword, "newPassword" to newPassword)).mapErrors()

    fun sendVerificationEmail(uuid: String): Completable = api.sendVerificationEmail(uuid).mapErrors()

    fun verifyEmail(uuid: String, code: String): Completable = api.verifyEmail(uuid, mapOf("code" to code)).mapErrors()

    fun forgotPassword(email: String, fullRecovery: Boolean): Completable =
            api.forgotPassword(mapOf("email" to email, "fullRecovery" to fullRecovery.toString())).mapErrors()

    fun resetPasswordWithCode(email: String, code: String, newPassword: String): Completable =
            api.resetPasswordWithCode(mapOf("email" to email, "code" to code, "newPassword" to newPassword)).mapErrors()

    fun resetTemporaryPassword(email: String, temporaryPassword: String, newPassword: String): Completable =
            api.resetTemporaryPassword(mapOf("email" to email, "temporaryPassword" to temporaryPassword,
                    "newPassword" to newPassword)).mapErrors()

    /**
     * Every Completable call here uses this, so they report errors the same way as the Single
     * calls.
     */
    private fun Completable.mapErrors(): Completable = onErrorResumeNext { e -> Completable.error(mapError(e)) }

    /** An HTTP error answer becomes an AuthException with the server's title and message. */
    private fun mapError(error: Throwable): Throwable {
        // Network failures and other non-HTTP errors, such as an IOException, reach the caller
        // unchanged.
        if (error !is HttpException) return error
        val (title, message) = errorText(error)
        return AuthException(title, message)
    }

    private fun errorText(error: HttpException): Pair<String, String> {
        val body = try {
            // string() reads the body; a missing body gives null, and text that is not a JSON
            // object throws and is caught below.
            error.response()?.errorBody()?.string()?.let { gson.fromJson(it, Map::class.java) }
        } catch (e: Exception) {
            null
        }
        // Missing or non-string fields fall back: the title to an empty string, the message to the
        // HTTP reason phrase. For example, an HTML error page gives an empty title and the status
        // text.
        return Pair(body?.get("title") as? String ?: "", body?.get("message") as? String ?: error.message())
    }
}
