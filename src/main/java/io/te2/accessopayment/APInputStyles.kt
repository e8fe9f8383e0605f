package io.te2.accessopayment

/**
 * Client POJO corresponding to data model [com.solleto.accessopay.dto.InputStyles]
 */
data class APInputStyles(
    val errorTextColor: Int?,
    val error: APBackgroundBorderPair?,
    val focused: APBackgroundBorderPair?,
    val default: APDefaultInputStylesColors?
)
