package com.renvodex.te2.core.api.commerce

/**
 * The payment provider keys the commerce server hands out: the client token of a card sheet
 * (Braintree) and a publishable key (Stripe).
 */
data class ApiPublishableKey(
    val clientToken: String? = null,
    val publishableKey: String? = null
)
