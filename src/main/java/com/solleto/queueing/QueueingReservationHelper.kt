package com.solleto.queueing

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingAddonType
import com.solleto.queueing.dto.QueueingReservation

/**
 * Rules about one reservation of a session.
 */
class QueueingReservationHelper(val config: QueueingConfig) {

    /**
     * A reservation is premium when it was made with a paid line (fast track, ultimate, one shot)
     * rather than the virtual queue. An addon that isn't in addonMap counts as not premium.
     */
    fun isPremium(
        reservation: QueueingReservation,
        session: QueueingActiveSession,
        addonMap: Map<String, QueueingAddOn>
    ): Boolean {
        val addonType = addonMap[reservation.addonId]?.addonType ?: return false
        return addonType != QueueingAddonType.VIRTUALQUEUE && addonType != QueueingAddonType.UNKNOWN
    }
}
