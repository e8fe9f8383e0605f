/*
 * Serializable sets of card brand names and payment method names; either set may be null.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

@Serializable
data class DisablePayments(
    val cardBrandName: Set<CardBrandName>?,
    val paymentMethodName: Set<PaymentMethodName>?
)
