/*
 * Ties an add-on to a POI and queue, with quantity and auto-reserve.
 */
package com.solleto.queueing.dto

data class QueueingAddOnPoiInfo(
    val poiId: String = "",
    val queueId: String = "",
    val quantity: Int = -1,
    val isAutoReserve: Boolean = false
)
