package io.te2.qsmart

import com.solleto.queueing.QueueingReservationService
import com.solleto.queueing.dto.QueueingReservationInfo

suspend fun QSmartModule.confirmReservation(venueId: String,
                             confirmationCode: String,
                             guestCount: Int): QueueingReservationInfo? {
    // Any exception, including a failed session fetch, becomes null, so null means the reservation
    // was not confirmed.
    return try {
        val authToken = getQueueingSession(venueId).token
        QueueingReservationService(getQueueingConfig(venueId)).confirmReservation(authToken, confirmationCode, guestCount)
    } catch(ex: Exception) {
        null
    }
}
