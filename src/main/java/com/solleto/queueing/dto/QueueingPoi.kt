/*
 * Describes one point of interest with its type, state, wait time and images; only addons can be
 * reassigned after construction.
 */
package com.solleto.queueing.dto

data class QueueingPoi(
    val id : String,
    val shortId: Int,
    val te2PoiId: String,
    val name: String,
    val description: String,
    val poiType: QueueingPoiType,
    val hasVirtualQueue: Boolean,
    val state : QueueingPoiState,
    val waitTimeMinutes: Double,
    val imagePaths: List<String>,
    var addons: List<QueueingAddOn>
)
