/*
 * Holds process-wide payment settings in a singleton that callers fill in before use: the three
 * lateinit strings must be assigned before any read, and the data provider must be set before a
 * token is requested.
 */
package io.te2.accessopayment

import java.util.Locale

object AccessoPaymentModule {

    const val accessoPayDomainName = "solleto.com"

    lateinit var merchantId: String
    lateinit var accessoPayScheme: String
    lateinit var accessoPayInitUrl: String

    var venueId: String = ""

    var accessoPaymentDataProvider: AccessoPaymentDataProvider? = null

    val languageTag: String get() = Locale.getDefault().toLanguageTag()

    val paymentStatusBaseUrl: String
        get() = "$accessoPayScheme://$accessoPayDomainName/$venueId"

    fun reset() {
        //Reset values as needed here
    }

    suspend fun getIdentityJwtToken(): String? {
        // Throws IllegalStateException with this message if no provider has been set.
        return checkNotNull(accessoPaymentDataProvider) {
            "set accessoPaymentDataProvider before using accessoPay"
        }.getIdentityJwtToken()
    }

    /**
     * Used to provide values needed to properly initialize Accesso payments
     */
    interface AccessoPaymentDataProvider {

        suspend fun getIdentityJwtToken(): String?
    }
}
