package io.te2.qsmart

import android.util.Log
import com.solleto.queueing.QueueingGuestService
import com.solleto.queueing.dto.QueueingSiteInfo

// Loads the site info for the current venue and caches it; failures are only logged.
internal suspend fun initFastTrackURL() {
    try {
        val session = QSmartModule.getQueueingSession(QSmartModule.venueId)
        val queueingToken = session.token

        val queueingService = QueueingGuestService(QSmartModule.getQueueingConfig(QSmartModule.venueId))
        // A result of the wrong type throws here, so it is only logged.
        val siteInfo = queueingService.getSiteInfo() as QueueingSiteInfo

        // Reached only if both calls succeed; a failure leaves any earlier entry for this venue.
        QSmartModule.virtualQueueSiteInfo[QSmartModule.venueId] = siteInfo

    } catch (e: Exception) {
        (Log.d("QSmartModule", e.toString()))
    }
}
