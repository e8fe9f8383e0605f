/*
 * Pairs a reassignable primary queue with string-keyed add-on queues, which the LinkedHashMap
 * keeps in insertion order.
 */
package com.solleto.queueing.dto

import java.util.LinkedHashMap

data class QueueingPoiQueueInfo(
    val id: String,
    var primaryQueue: QueueingPoiQueue,
    val addOnQueueMap: LinkedHashMap<String, QueueingPoiQueue>
)
