package io.te2.qsmart

import com.solleto.queueing.QueueingERService
import com.solleto.queueing.dto.QueueingBuyBeginResult
import com.solleto.queueing.dto.QueueingBuyItem
import com.solleto.queueing.dto.QueueingPaymentType

/**
 * Starts a purchase under the venue's session token; errors reach the caller. Its result is what
 * virtualQueueBuyDone takes.
 */
internal suspend fun virtualQueueBuyBegin(venueId: String, buyItemList: List<QueueingBuyItem>, paymentType: QueueingPaymentType?, total: Double): QueueingBuyBeginResult {
    val session = QSmartModule.getQueueingSession(venueId)
    val token = session.token
    val service = QueueingERService(QSmartModule.getQueueingConfig(venueId))
    return service.buyBegin(token, buyItemList, paymentType, total)
}
