package com.solleto.queueing

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingReschedule
import com.solleto.queueing.dto.QueueingReservation

// Companion helpers that turn guest reservation data into reservations, reschedule records and active sessions.
class QueueingParserHelper {
    companion object {
        /**
         * The reservation time comes from the caller, not from data.
         */
        internal fun parseReservation(time: String, data: PrivateQueueingGuestData): QueueingReservation {
            return QueueingReservation(
                time,
                data.id,
                parseReservationState(data.state),
                data.sessionId,
                data.attractionId,
                data.reservationIndex,
                data.basketId,
                data.addonId,
                data.category,
                data.guestCount,
                data.info.guestNames,
                data.maxGuestCount,
                data.guestCountModifiable,
                data.requestTime,
                data.preferredTime,
                data.offeredSlotTime,
                data.estimatedReadyTime,
                data.ignoreUseByTime,
                data.pendingUseByTime,
                data.useByTime,
                data.waitTime,
                data.reserveTime,
                data.enterTime,
                data.canceledTime,
                data.cancelReason,
                data.primary,
                data.prescheduled,
                data.deferrable,
                data.cancelable,
                data.anyTime,
                data.canBeMadeInstant,
                data.softExpiry,
                data.offerExpires,
                parseReschedules(data.reschedules),
                data.modifier,
                data.lastModifiedAt,
                data.confirmedAt,
                data.completedAt,
                data.lastViewedAt,
                data.swappable,
                data.swappedAt,
                data.pendingSwap,
                data.authCode
            )
        }

        /**
         * Keeps one record per input in the same order; an empty list gives an empty list.
         */
        internal fun parseReschedules(reschedules: List<PrivateQueueingReschedule>): List<QueueingReschedule> {
            return reschedules.map {
                QueueingReschedule(
                    it.ordinal,
                    it.oldTime,
                    it.newTime,
                    it.at,
                    it.reason
                )
            }
        }

        internal fun parseSession(data: PrivateQueueingGuestData, todayDayId: String): QueueingActiveSession {
            val reversedAddonsMap: MutableMap<String, Int> = LinkedHashMap()
            // Walks the entries back to front so the LinkedHashMap iterates in the reverse of
            // data.addons' own iteration order.
            for (entry in data.addons.entries.reversed()) {
                reversedAddonsMap[entry.key] = entry.value
            }

            val reversedCoreAddonsMap: MutableMap<String, Int> = LinkedHashMap()
            // Same reversal as the addons map, applied to coreAddons.
            for (entry in data.coreAddons.entries.reversed()) {
                reversedCoreAddonsMap[entry.key] = entry.value
            }

            // A null list gives an empty map; if two reservations share an id, the later one wins.
            val rideReservationsList: Map<String, PrivateQueueingGuestData?> =
                data.rideReservations?.associateBy { it.id } ?: mapOf()

            val reservationsMap = LinkedHashMap<String, QueueingReservation>()
            // Null entries are skipped, and the rest keep the list's order through the
            // LinkedHashMap.
            for ((_, reservation) in rideReservationsList) {
                reservation?.let {
                    reservationsMap[reservation.id] = parseReservation(reservation)
                }
            }

            // Each allowance group is keyed by its count; only the first key is used.
            val queueAllowances: MutableMap<String, Int> = LinkedHashMap()
            for ((type, group) in data.queueAllowances) {
                if (group.isEmpty())
                    continue
                // A group whose first key is not a whole number, such as "abc", leaves its type
                // out entirely; {"5": …} gives 5.
                val allowance = group.keys.first().toIntOrNull() ?: continue
                queueAllowances[type] = allowance
            }

            return QueueingActiveSession(
                data.id,
                data.dayId,
                data.isCanceled,
                data.isDisabled,
                data.guestCount,
                data.serviceLevelId,
                reversedCoreAddonsMap,
                reversedAddonsMap,
                reservationsMap,
                queueAllowances
            ).apply {
                // An empty todayDayId keeps whatever value the session already holds rather than
                // overwriting it with "".
                if (todayDayId.isNotEmpty()) {
                    this.todayDayId = todayDayId
                }
            }
        }
    }
}
