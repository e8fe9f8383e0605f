/*
 * Bundles a list of POIs with two string-keyed maps for looking up a POI.
 */
package com.solleto.queueing.dto

data class QueueingPoiInfo(

    val poiList: List<QueueingPoi>,
    val poiIdMap: Map<String, QueueingPoi>,
    val te2PoiIdMap: Map<String, QueueingPoi>
)
