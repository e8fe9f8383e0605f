/*
 * Serializable pair of nullable color strings for a background and its border.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

@Serializable
data class BackgroundBorderPair(
    val backgroundColor: String?,
    val borderColor: String?
)
