package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

/** A card brand the hosted page can be told to refuse ([DisablePayments]). */
@Serializable
enum class CardBrandName { VISA, MASTERCARD, AMEX, DISCOVER }
