package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

/**
 * Card options of the hosted page; the last one hides the offer to keep the card on file.
 */
@Serializable
data class AccessoPayCreditCardData(
    val useSavedCard: Boolean,
    val requireBillingAddress: Boolean,
    val disableSaveCard: Boolean
)
