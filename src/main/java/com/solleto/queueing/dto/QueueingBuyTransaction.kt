/*
 * Holds a transaction id, its tax, pretax and total amounts, and its item list.
 */
package com.solleto.queueing.dto

data class QueueingBuyTransaction(
    val id: String,
    val tax: Double,
    val amount: Double,
    val pretaxAmount: Double,
    val items: List<QueueingTransactionItem>,
)
