package com.solleto.accessopay

import kotlinx.serialization.Serializable

/**
 * The buyer named in a payment-complete payload; absent keys decode as empty strings.
 */
@Serializable
class PrivatePaymentCompleteUser(
    val registrationID: String = "",
    val lastName: String = "",
    val email: String = ""
)
