/*
 * Holds an item id with a mutable quantity, and changing the quantity also changes equals and
 * hashCode results.
 */
package com.solleto.queueing.dto

data class QueueingBuyItem(val itemId: String, var quantity: Int)
