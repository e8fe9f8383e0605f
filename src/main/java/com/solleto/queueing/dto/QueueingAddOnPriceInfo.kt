/*
 * Pairs a price id with a price amount.
 */
package com.solleto.queueing.dto

data class QueueingAddOnPriceInfo(
    val priceId: String = "",
    val price: Double = 0.0
)
