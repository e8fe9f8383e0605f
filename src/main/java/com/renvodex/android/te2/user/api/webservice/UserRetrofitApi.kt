package com.renvodex.android.te2.user.api.webservice

import com.renvodex.android.te2.user.model.UserProfile
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The identity server (DefaultsModuleConfig.identityBaseUrl). Sign-in answers with a credential
 * that the app's token service exchanges for tokens; a new account comes with its tokens.
 */
interface UserRetrofitApi {

    /** Body: email, password. Answers {"credential"}; 400 for a wrong e-mail or password, 403 when a temporary password must be replaced first. */
    @POST("sign-in")
    fun signIn(@Body credentials: Map<String, String>): Single<Map<String, String>>

    /** Body: the profile's fields and password. Answers {"uuid", "accessToken", "refreshToken"}; 409 when the e-mail is taken. */
    @POST("accounts")
    fun createAccount(@Body account: Map<String, @JvmSuppressWildcards Any>): Single<Map<String, String>>

    @GET("accounts/{uuid}")
    fun getProfile(@Path("uuid") uuid: String): Single<UserProfile>

    @PUT("accounts/{uuid}")
    fun updateProfile(@Path("uuid") uuid: String, @Body profile: UserProfile): Single<UserProfile>

    /** Body: currentPassword, newPassword. */
    @POST("accounts/{uuid}/password")
    fun changePassword(@Path("uuid") uuid: String, @Body passwords: Map<String, String>): Completable

    /** E-mails a verification code to the account's address. */
    @POST("accounts/{uuid}/verification")
    fun sendVerificationEmail(@Path("uuid") uuid: String): Completable

    /** Body: code. */
    @POST("accounts/{uuid}/verification/confirm")
    fun verifyEmail(@Path("uuid") uuid: String, @Body code: Map<String, String>): Completable

    /** Body: email, fullRecovery ("true": e-mail a code; else e-mail a temporary password). */
    @POST("password/forgot")
    fun forgotPassword(@Body request: Map<String, String>): Completable

    /** Body: email, code, newPassword. */
    @POST("password/forgot/confirm")
    fun resetPasswordWithCode(@Body request: Map<String, String>): Completable

    /** Body: email, temporaryPassword, newPassword. */
    @POST("password/reset")
    fun resetTemporaryPassword(@Body request: Map<String, String>): Completable
}
