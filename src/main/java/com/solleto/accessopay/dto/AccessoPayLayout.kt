/*
 * Background, border, text and label colours for serialization; each may be null.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

@Serializable
data class AccessoPayLayout(
    val backgroundColor: String?,
    val borderColor: String?,
    val textColor: String?,
    val labelColor: String?
)
