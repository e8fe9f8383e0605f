package com.solleto.queueing

/**
 * Configuration object
 */
data class QueueingConfig (
    val queueingBaseUrl: String,
    val locale: String,
    val paymentProviderType: QueueingPaymentProviderType) {

    /**
     * Initializes the configuration with the base url, culture/locale and sets paymentProviderType to use Braintree.
     * @param queueingBaseUrl String: ER base url
     * @param locale String: language/culture code. ex: "en-US"
     */
    public constructor(queueingBaseUrl: String,
                       locale: String): this(queueingBaseUrl, locale, QueueingPaymentProviderType.BT)

    /**
     * Initializes the configuration with the base url and defaults to en-US culture and Braintree as the payment provider type.
     * @param queueingBaseUrl String: ER base url
     */
    public constructor(queueingBaseUrl: String): this(queueingBaseUrl, DEFAULT_LOCALE_US, QueueingPaymentProviderType.BT)


    // Class scope
    companion object {
        /** Default language/locale */
        public const val DEFAULT_LOCALE_US = "en-US"

        /**  True: If an addonType can't be determined by entitlementType and description, then use the best guess to determine the addon type */
        public const val USE_BEST_GUESS_ADDON_TYPE = true

        /** Console debug logging flag */
        public const val debug = true
    }
}
