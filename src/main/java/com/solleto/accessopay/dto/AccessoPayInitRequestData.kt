package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

/**
 * Body of the init call: page styles, the amount to charge, the card and buyer details, the base of
 * the return link the page opens when done, and payment kinds to leave out (null: none).
 */
@Serializable
data class AccessoPayInitRequestData(
    val webStyles: AccessoPayWebStyles,
    val amount: Double,
    val authorizeOnly: Boolean,
    val creditCardData: AccessoPayCreditCardData,
    val userData: AccessoPayUserData,
    val returnBaseUrl: String,
    val disablePayments: DisablePayments?
)
