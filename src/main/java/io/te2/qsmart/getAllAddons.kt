package io.te2.qsmart

import android.util.Log
import com.solleto.queueing.QueueingGuestService
import com.solleto.queueing.dto.QueueingAddOnInfo

suspend fun QSmartModule.getAllAddons(venueId: String): QueueingAddOnInfo? {
    try {
        val token = getQueueingSession(venueId).token

        val qses = QueueingGuestService(getQueueingConfig(venueId))

        return qses.getAllAddons()

    } catch(ex: Exception) {
        // Failures are logged at debug level only and reach the caller as null.
        Log.d("QSmartModule", "getAllAddons: error", ex)
        return null
    }
}
