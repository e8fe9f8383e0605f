/*
 * The states a queueing reservation can take, declared as seven constants.
 */
package com.solleto.queueing.dto

enum class QueueingReservationState {
    WAITING, CANCELED, READY, USED, COMPLETED, MISSED, UNKNOWN
}
