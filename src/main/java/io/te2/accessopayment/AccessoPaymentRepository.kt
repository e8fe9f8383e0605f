/*
 * Keeps a customer's last name and email in a coroutine-backed preferences store and asks the
 * AccessoPay library for a payment page URL. The store is created from the first context passed in
 * and reused after that. fetchPaymentUrl takes its settings and identity token from
 * AccessoPaymentModule and combines them with the cart total and user details into an init
 * request. It returns the URL or throws.
 */
package io.te2.accessopayment

import android.content.Context
import android.util.Log

import com.solleto.accessopay.AccessoPayConfig
import com.solleto.accessopay.AccessoPayURLRepository
import com.solleto.accessopay.dto.AccessoPayCreditCardData
import com.solleto.accessopay.dto.AccessoPayInitRequestData
import com.solleto.accessopay.dto.AccessoPayUserData
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine

object AccessoPaymentRepository {

    const val TAG = "AccessoPaymentReposit"
    private const val KEY_SHARED_PREFS_LAST_NAME = "KEY_SHARED_PREFS_LAST_NAME"
    private const val KEY_SHARED_PREFS_EMAIL = "KEY_SHARED_PREFS_EMAIL"

    /**
     * This is assigned only inside getSharedPreferences, so every access goes through that method.
     */
    private lateinit var sharedPreferencesCoroutineBackingVariable: SharedPreferencesCoroutine

    // Lazily created on first use with the given context
    private fun getSharedPreferences(ctx: Context): SharedPreferencesCoroutine {
        // Later calls ignore their context, so the store stays bound to the first context given.
        if (!::sharedPreferencesCoroutineBackingVariable.isInitialized) {
            sharedPreferencesCoroutineBackingVariable = SharedPreferencesCoroutine(ctx, "$TAG.prefs")
        }
        return sharedPreferencesCoroutineBackingVariable
    }

    suspend fun saveToDisk(ctx: Context, lastName: String?, email: String?) {
        with(getSharedPreferences(ctx)) {
            putString(KEY_SHARED_PREFS_LAST_NAME, lastName)
            putString(KEY_SHARED_PREFS_EMAIL, email)
        }
    }

    /**
     * A missing value reads as an empty string, so callers cannot tell it apart from a stored
     * empty string.
     */
    suspend fun getSavedLastName(ctx: Context): String = getSharedPreferences(ctx)
            .getString(KEY_SHARED_PREFS_LAST_NAME) ?: ""

    suspend fun getSavedEmail(ctx: Context): String = getSharedPreferences(ctx)
            .getString(KEY_SHARED_PREFS_EMAIL) ?: ""

    suspend fun fetchPaymentUrl(cartSum: Double, lastName: String?,
                                email: String?, shouldSaveCreditCard: Boolean, userId: String?, apWebStyles: APWebStyles): String {

        // The !! throws NullPointerException when no token is available, and because it runs
        // outside the try, that failure is not logged here.
        val identityJwtToken = AccessoPaymentModule.getIdentityJwtToken()!!
        val config = AccessoPayConfig(AccessoPaymentModule.accessoPayInitUrl,
                AccessoPaymentModule.merchantId,
                AccessoPaymentModule.languageTag,
                identityJwtToken,
                "",
                "")

        // The third flag is the negation of the caller's choice: shouldSaveCreditCard true passes
        // false, and false passes true.
        val creditCardData = AccessoPayCreditCardData(false, false, !shouldSaveCreditCard)
        val userData = AccessoPayUserData(registrationID = userId, lastName = lastName, email = email)

        val requestData = AccessoPayInitRequestData(apWebStyles.toAccessoPayWebStyles(),
                cartSum,
                false, creditCardData,
                userData, AccessoPaymentModule.paymentStatusBaseUrl,
                null)
        try {
            val paymentAccessoResponse = AccessoPayURLRepository().fetchUrl(config, requestData)
            // A response that carries remoteError becomes a RuntimeException whose message is the
            // error code, a space, and the error text.
            paymentAccessoResponse.remoteError?.let { throw  RuntimeException("${it.errorCode} ${it.errorMsg}") }
            return paymentAccessoResponse.url
        } catch (e: Exception) {
            Log.e(TAG, "fetchPaymentUrl: ", e)
            throw e
        }
    }
}
