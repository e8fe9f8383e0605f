/*
 * Holds a serializable payment result with error fields, card details and a nested user, each
 * defaulting to empty when absent.
 */
package com.solleto.accessopay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, each key is optional when decoding; the JSON key "type"
 * fills paymentType.
 */
@Serializable
class PrivatePayload(
    val errorCode: String = "",
    val reason: String = "",
    val details: String = "",
    @SerialName("type") val paymentType: String = "",
    val authId: String = "",
    val paymentMerchantId: String = "",
    val lastFour: String = "",
    val cardType: String = "",
    val user: PrivatePaymentCompleteUser = PrivatePaymentCompleteUser()
)
