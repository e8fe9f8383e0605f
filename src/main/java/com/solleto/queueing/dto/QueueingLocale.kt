/*
 * Holds currency display and tax settings, stored without any validation.
 */
package com.solleto.queueing.dto

data class QueueingLocale(
    val currency: String,
    val currencySymbol: String,
    val includeTax: Boolean,
    val taxRate: Double
)
