/*
 * Groups the colour styles for primary and default buttons, each with its own nullable hover
 * variant.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

@Serializable
data class ButtonsStyle(
    val primary: ButtonColorStyles?,
    val primaryHover: ButtonColorStyles?,
    val default: ButtonColorStyles?,
    val defaultHover: ButtonColorStyles?,
)
