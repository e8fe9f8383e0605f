/*
 * Holds the current venue id and forwards data requests to a PoiModuleDataBridge set from outside.
 * The suspend getters return null or false while no bridge is set, but fetchCategories
 * dereferences the bridge directly, so it needs the bridge set first.
 */
package io.te2.poi

import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoiInfo
import com.google.android.gms.tasks.Task
import com.renvodex.te2.core.model.Category

class PoiDataProvider (val poiModuleConfig: PoiModuleConfig) {

    /**
     * Starts from the config's venue id; outside code can change it only through setVenueId.
     */
    var currentVenueId: String? = poiModuleConfig.baseModuleConfig.venueId
        private set

    var poiModuleDataBridge: PoiModule.PoiModuleDataBridge? = null

    /**
     * A null or unchanged id is ignored; a new id is written both here and into the shared base
     * config, keeping the two in step.
     */
    fun setVenueId(venueId: String?) {
        if (null != venueId) {
            if (venueId != currentVenueId) {
                currentVenueId = venueId
                poiModuleConfig.baseModuleConfig.venueId = venueId
            }
        }
    }

    fun fetchPlaceholderDrawable() = R.drawable.ic_flower_placeholder

    fun fetchCategories(): Task<List<Category>> = poiModuleDataBridge!!.fetchCategories()

    suspend fun getAllPois(): QueueingPoiInfo? {
        if (poiModuleDataBridge == null) {
            return null
        } else {
            return poiModuleDataBridge!!.getAllPois()
        }
    }

    suspend fun getAllEventInfo(): QueueingGuestEventInfo? {
        if (poiModuleDataBridge == null) {
            return null
        } else {
            return poiModuleDataBridge!!.getAllEventInfo()
        }
    }

    suspend fun isParkSystemOpen(): Boolean {
        if (poiModuleDataBridge == null) {
            return false
        } else {
            // A null answer from the bridge counts as closed.
            return poiModuleDataBridge!!.isParkSystemOpen() ?: false
        }
    }
}
