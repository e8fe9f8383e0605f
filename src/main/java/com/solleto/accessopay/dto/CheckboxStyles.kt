/*
 * Checkbox colours for serialization, including the unchecked default; each nullable.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

@Serializable
data class CheckboxStyles(
    val backgroundColor: String?,
    val textColor: String?,
    val defaultUncheckedColor: String?
)
