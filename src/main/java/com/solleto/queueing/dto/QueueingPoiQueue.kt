/*
 * Immutable record of one queue: time, ride and add-on ids, primary flag, and minimum wait in
 * minutes.
 */
package com.solleto.queueing.dto

data class QueueingPoiQueue(
    val time: String,
    val rideId: String,
    val addOnId: String,
    val isPrimary: Boolean,
    val minWaitTimeMins: Double
)
