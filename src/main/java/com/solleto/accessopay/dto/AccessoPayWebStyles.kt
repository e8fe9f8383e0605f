/*
 * Serializable bundle of style groups and a modal background color; each may be null, but with no
 * defaults every key is required under default Json settings.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

@Serializable
data class AccessoPayWebStyles(
    val buttons: ButtonsStyle?,
    val checkbox: CheckboxStyles?,
    val input: InputStyles?,
    val layout: AccessoPayLayout?,
    val modalBackgroundColor: String?,
    val radio: RadioStyles?
)
