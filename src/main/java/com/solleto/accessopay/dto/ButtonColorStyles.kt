/*
 * Nullable background, text and border colour strings for one button state, serializable with
 * kotlinx.serialization.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

@Serializable
data class ButtonColorStyles(
    val backgroundColor: String?,
    val color: String?,
    val borderColor: String?,
)
