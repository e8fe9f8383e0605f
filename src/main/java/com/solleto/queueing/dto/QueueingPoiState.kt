/*
 * The states a queueing POI can take, declared as eight constants.
 */
package com.solleto.queueing.dto

enum class QueueingPoiState {
    OPEN, CLOSED, CLOSED_INDEFINITELY, FULL, FULL_AND_CLOSED, NEARLY_FULL, NOT_OPERATIONAL, UNKNOWN
}
