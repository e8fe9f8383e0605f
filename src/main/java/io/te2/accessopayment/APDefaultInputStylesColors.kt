/*
 * Input field background, border, placeholder and hover colors, all optional Ints.
 */
package io.te2.accessopayment

data class APDefaultInputStylesColors(
    val backgroundColor: Int?,
    val borderColor: Int?,
    val placeholderColor: Int?,
    val hoverColor: Int?,
)
