package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

/** A payment method the hosted page can be told to leave out ([DisablePayments]). */
@Serializable
enum class PaymentMethodName { CARD, GOOGLE_PAY }
