package io.te2.qsmart

import com.solleto.queueing.QueueingGuestService

suspend fun QSmartModule.getCurrencyCode(): String? {
    // Not wrapped in try; failures propagate. Uses the module's own venueId.
    return QueueingGuestService(getQueueingConfig(venueId)).getSiteInfo().localeInfo.currency
}
