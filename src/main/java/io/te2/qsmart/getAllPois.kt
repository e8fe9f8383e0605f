package io.te2.qsmart

import com.solleto.queueing.QueueingGuestServiceHelper
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingPoiInfo

/**
 * Any failure returns the cached POI info, so this is null until one fetch succeeds and possibly
 * stale afterwards.
 */
suspend fun QSmartModule.getAllPois(venueId: String): QueueingPoiInfo? {

    try {
        val token = getQueueingSession(venueId).token

        val helper = QueueingGuestServiceHelper(getQueueingConfig(venueId))

        //Check for new Poi Information
        localQueueingPoiInfo = helper.getAllPoisWithAddOns().first

        return localQueueingPoiInfo

    } catch (ex: QueueingException) {
        //Fall back to the last known Poi Information
        return localQueueingPoiInfo
    } catch (ex: Exception) {
        //Fall back to the last known Poi Information
        return localQueueingPoiInfo
    }
}
