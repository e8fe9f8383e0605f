/*
 * True only when a session exists and reports itself active and usable.
 */
package io.te2.qsmart.extensions

import com.solleto.queueing.dto.QueueingGuestEventInfo

fun QueueingGuestEventInfo.hasActiveSession() : Boolean {
    return this.queueingSession?.isActiveAndUsable() ?: false
}
