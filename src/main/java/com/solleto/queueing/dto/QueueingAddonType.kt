/*
 * Addon kinds; QueueingReservationHelper counts all but VIRTUALQUEUE and UNKNOWN as premium.
 */
package com.solleto.queueing.dto

enum class QueueingAddonType {
    UNKNOWN, VIRTUALQUEUE, ULTIMATE, FASTTRACK, ONESHOT
}
