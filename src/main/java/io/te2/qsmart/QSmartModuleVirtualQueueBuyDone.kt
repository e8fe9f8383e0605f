package io.te2.qsmart

import com.solleto.queueing.QueueingERService
import com.solleto.queueing.dto.QueueingBuyBeginResult
import com.solleto.queueing.dto.QueueingBuyDoneResult

/**
 * Use the venueId given to virtualQueueBuyBegin, as session and config are looked up again here.
 * Result may be null.
 */
internal suspend fun virtualQueueBuyDone(venueId: String, buyBeginResult: QueueingBuyBeginResult, paymentToken: String, deviceData: String): QueueingBuyDoneResult? {
    val session = QSmartModule.getQueueingSession(venueId)
    val token = session.token
    val service = QueueingERService(QSmartModule.getQueueingConfig(venueId))
    return service.buyDone(token, buyBeginResult, paymentToken, deviceData)
}
