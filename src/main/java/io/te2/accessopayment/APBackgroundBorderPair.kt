/*
 * Holds a nullable background color and border color as Int values.
 */
package io.te2.accessopayment

data class APBackgroundBorderPair(
    val backgroundColor: Int?,
    val borderColor: Int?,
)
