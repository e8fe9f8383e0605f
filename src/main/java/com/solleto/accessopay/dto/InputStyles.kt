/*
 * Serializable input styles holding an error text color and the error, focused and default colors,
 * each of which may be null.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

@Serializable
data class InputStyles(
    val errorTextColor: String?,
    val error: BackgroundBorderPair?,
    val focused: BackgroundBorderPair?,
    val default: DefaultInputStylesColors?
)
