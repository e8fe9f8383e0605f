/*
 * Pairs a reservation with its confirmation code string in one value.
 */
package com.solleto.queueing.dto

data class QueueingReservationInfo(
    val confirmationCode: String,
    val reservation: QueueingReservation
)
