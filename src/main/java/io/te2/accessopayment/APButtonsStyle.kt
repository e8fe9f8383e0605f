/*
 * Color sets for primary and default buttons, plus their hover variants.
 */
package io.te2.accessopayment

data class APButtonsStyle(
    val primary: APButtonColorStyles?,
    val primaryHover: APButtonColorStyles?,
    val default: APButtonColorStyles?,
    val defaultHover: APButtonColorStyles?,
)
