/*
 * Records the state a POI, identified by id, was in at a time string.
 */
package com.solleto.queueing.dto

data class QueueingPoiStateChangeEvent(
    val time: String,
    val poiId: String,
    val rideState: QueueingPoiState
)
