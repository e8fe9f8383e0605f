/*
 * Input field colours, including placeholder and hover, for serialization; each may be null.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

@Serializable
data class DefaultInputStylesColors(
    val backgroundColor: String?,
    val borderColor: String?,
    val placeholderColor: String?,
    val hoverColor: String?
)
