/*
 * Holds the same add-ons both as a list and as a map by id.
 */
package com.solleto.queueing.dto

data class QueueingAddOnInfo(
    val addonList: List<QueueingAddOn>,
    val addonIdMap: Map<String, QueueingAddOn>
)
