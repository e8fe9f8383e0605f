/*
 * Checkbox background, text and unchecked colors, each an optional Int.
 */
package io.te2.accessopayment

data class APCheckboxStyles(
    val backgroundColor: Int?,
    val textColor: Int?,
    val defaultUncheckedColor: Int?,
)
