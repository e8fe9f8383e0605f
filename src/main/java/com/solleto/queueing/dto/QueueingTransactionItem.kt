/*
 * Describes one transaction line: ids, name, description, integer quantity and Double price.
 */
package com.solleto.queueing.dto

data class QueueingTransactionItem(
    val id: String,
    val name: String,
    val description: String,
    val addonId: String,
    val quantity: Int,
    val price: Double
)
