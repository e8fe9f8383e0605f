/*
 * Radio button colours for serialization; each of the three may be null.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

@Serializable
data class RadioStyles(
    val backgroundColor: String?,
    val defaultColor: String?,
    val borderColor: String?
)
