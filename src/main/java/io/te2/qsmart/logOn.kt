package io.te2.qsmart

import com.solleto.queueing.QueueingLogonService

/**
 * No error handling here; any logon failure propagates to the caller.
 */
suspend fun QSmartModule.logOn(jwtToken: String, venueId: String) = QueueingLogonService(
    getQueueingConfig(venueId)
).logOnWithJwtToken(jwtToken)
