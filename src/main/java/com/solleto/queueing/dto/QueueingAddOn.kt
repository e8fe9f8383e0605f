/*
 * Holds one add-on's data and derives from it a default price, free flags and whether every POI it
 * lists is out of service.
 */
package com.solleto.queueing.dto

data class QueueingAddOn(
    val id: String,
    val name: String,
    val addonDescripion: String,
    val addonType: QueueingAddonType,
    val isCoreAddon: Boolean,
    val isAutoReserve: Boolean,
    val dependencies: List<String>,
    val exclusionDependencies: List<String>,
    val priceMap: Map<String, Double>,
    val poiMap: Map<String, QueueingAddOnPoiInfo>,
    val stock: Int,
    val lastChanged: String,
    val isDisabled: Boolean,
    val isBundle: Boolean,
    val requiredDevices: Int,
    val waitTimeModifierPercentage: Double?,
) {

    fun allPoisUnavailable(allPoiMap: Map<String, QueueingPoi>): Boolean {
        // An add-on with no POIs counts as available, because all would be true on an empty
        // collection.
        if (poiMap.values.isEmpty()) {
            return false
        }
        return poiMap.values.all { addOnPoi ->
            val poi = allPoiMap.get(addOnPoi.poiId)
            // A POI missing from allPoiMap maps to UNKNOWN, so it counts as available.
            val poiState = poi?.state ?: QueueingPoiState.UNKNOWN
            poiState == QueueingPoiState.CLOSED_INDEFINITELY || poiState == QueueingPoiState.NOT_OPERATIONAL
        }
    }

    /**
     * Reads the DEFAULT_PRICE entry; if that entry is missing, the price is 0.0, so the add-on
     * also reads as free.
     */
    val defaultPrice: Double
        get() = priceMap[DEFAULT_PRICE] ?: 0.0

    val isFree: Boolean
        @JvmName("isFree") get() = defaultPrice == 0.0

    val isFreeCore: Boolean
        @JvmName("isFreeCore")
        get() = isCoreAddon && defaultPrice == 0.0

    companion object {
        const val DEFAULT_PRICE = "default"
    }

}
