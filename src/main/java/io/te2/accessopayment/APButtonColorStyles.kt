/*
 * Background, text and border colors for one button state, each nullable.
 */
package io.te2.accessopayment

data class APButtonColorStyles(
    val backgroundColor: Int?,
    val textColor: Int?,
    val borderColor: Int?,
)
