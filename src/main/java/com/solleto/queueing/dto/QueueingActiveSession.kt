/*
 * Holds one queueing session's state and decides whether it counts as active and usable, which
 * add-ons it still has, and which add-on type to display. Activity combines the day, cancel and
 * disable flags; usability needs either a queue allowance or a reservation that is still open.
 * Add-ons are available when their quantity is at least one. The display type drops add-ons that
 * others depend on, ranks the rest by type, and falls back from ONESHOT when no one-shot
 * reservation exists. todayDayId must be set before the no-argument isActive, and reservations are
 * merged in through updateReservationMapEntries.
 */
package com.solleto.queueing.dto

import com.solleto.queueing.util.Log

data class QueueingActiveSession(
    val sessionId: String,
    val sessionDayId: String,
    val isCanceled: Boolean,
    val isDisabled: Boolean,
    val guestCount: Int,
    val serviceLevelId: String,
    val coreAddonsQuantityMap: LinkedHashMap<String, Int>,
    val addonsQuantityMap: LinkedHashMap<String, Int>,
    var reservationMap: MutableMap<String, QueueingReservation>,
    val queueAllowances: Map<String, Int>,
) {
    /**
     * While this stays empty, the no-argument isActive treats every sessionDayId as today.
     */
    var todayDayId = ""
    val TAG = "QueueingActiveSession"
    /**
     * Rank follows position, and the display logic reverses the sorted list, so ONESHOT ranks
     * highest, then FASTTRACK; a type missing here gets index -1 and ranks below UNKNOWN.
     */
    private val SESSION_ADDON_TYPE_SORT_ORDER = listOf(
        QueueingAddonType.UNKNOWN,
        QueueingAddonType.VIRTUALQUEUE,
        QueueingAddonType.ULTIMATE,
        QueueingAddonType.FASTTRACK,
        QueueingAddonType.ONESHOT
    )

    private val SESSION_ADDON_TYPE_SORT_COMPARATOR = object : Comparator<QueueingAddOn> {
        override fun compare(addon1: QueueingAddOn, addon2: QueueingAddOn): Int {
            if (addon1 == addon2) {
                return 0
            }
            // Add-ons of the same type compare equal, so the stable sort keeps their map order,
            // which the later reversal then flips.
            if (addon1.addonType == addon2.addonType) {
                return 0
            }

            val index1 = SESSION_ADDON_TYPE_SORT_ORDER.indexOf(addon1.addonType)
            val index2 = SESSION_ADDON_TYPE_SORT_ORDER.indexOf(addon2.addonType)
            // Example: VIRTUALQUEUE (1) against ONESHOT (4) gives -3, so VIRTUALQUEUE sorts first
            // in ascending order.
            return index1 - index2
        }
    }

    /**
     * Ignores the todayDayId field; only this argument is compared with sessionDayId.
     */
    fun isActive(todayDayId: String): Boolean {
        return (sessionDayId == todayDayId) && (!this.isCanceled) && (!this.isDisabled)
    }

    fun isActive(): Boolean {
        Log.v(TAG, "isActive(): isCanceled ${this.isCanceled} isDisabled ${this.isDisabled} todayDayId $todayDayId sessionDayId $sessionDayId")

        // in cases that today day id is not specified, we will treat today as active
        val dayMatch = todayDayId.isNullOrEmpty() || (this.todayDayId == this.sessionDayId)
        return !this.isCanceled && !this.isDisabled && dayMatch
    }

    /**
     * False only when there are no allowances and every reservation is COMPLETED, USED or UNKNOWN,
     * which includes an empty map.
     */
    private fun isUsable(): Boolean {

        if (queueAllowances.isNotEmpty()) {
            return true
        }

        for (reservation in this.reservationMap.values) {
            if (reservation.state != QueueingReservationState.COMPLETED && reservation.state != QueueingReservationState.USED && reservation.state != QueueingReservationState.UNKNOWN) {
                return true
            }
        }
        return false
    }

    fun isActiveAndUsable(): Boolean {
        return this.isActive() && this.isUsable()
    }

    fun isActiveAndUsable(todayDayId: String): Boolean {
        return this.isActive(todayDayId) && this.isUsable()
    }

    /**
     * Keeps insertion order; quantities of zero or below are left out.
     */
    fun getAvailableCoreAddons(): List<String> {
        val ret = mutableListOf<String>()
        for (coreAddonEntry in this.coreAddonsQuantityMap) {
            if (coreAddonEntry.value >= 1) {
                ret.add(coreAddonEntry.key)
            }
        }

        return ret
    }

    fun getAvailableAddons(): List<String> {
        val ret = mutableListOf<String>()

        for (addonEntry in this.addonsQuantityMap) {
            if (addonEntry.value >= 1) {
                ret.add(addonEntry.key)
            }
        }

        return ret
    }

    /**
     * Available ids with no entry in addonMap are skipped, so this can return fewer items than the
     * id-only overload.
     */
    fun getAvailableAddons(addonMap: Map<String, QueueingAddOn>): List<QueueingAddOn> {
        val ret = mutableListOf<QueueingAddOn>()

        for (addonEntry in this.addonsQuantityMap) {
            if (addonEntry.value >= 1) {
                val addon = addonMap[addonEntry.key]
                if (addon != null) {
                    ret.add(addon)
                }
            }
        }

        return ret
    }

    fun getCoreAddons(): List<String> {
        return this.coreAddonsQuantityMap.keys.toList()
    }

    /**
     * Core ids that are absent from addonsQuantityMap have no effect on the result.
     */
    fun getNonCoreAddons(): List<String> {
        val ret = this.coreAddonsQuantityMap.keys.toList()
        val addons = this.addonsQuantityMap.keys.toMutableList()

        for (coreAddonId in ret) {
            addons.remove(coreAddonId)
        }

        return addons
    }

    fun getAddons(): List<String> {
        return this.addonsQuantityMap.keys.toList()
    }

    fun getActiveSessionDisplayType(allAddonsMap: Map<String, QueueingAddOn>): QueueingAddonType {

        val availableAddons = this.getAvailableAddons(allAddonsMap)
        Log.v(TAG, availableAddons.toString())
        if (availableAddons.count() == 0) {
            // session is empty
            return QueueingAddonType.UNKNOWN
        } else if (availableAddons.count() == 1) {
            return availableAddons[0].addonType
        } else {
            // drop addons that other available addons depend on
            val addonMap = linkedMapOf<String, QueueingAddOn>()
            for (addon in availableAddons) {
                addonMap[addon.id] = addon
            }
            // Runs only after the whole map is built, so a dependency is removed whatever its
            // position; if A depends on B, only A remains.
            for (addon in availableAddons) {
                for (dep in addon.dependencies) {
                    addonMap.remove(dep)
                }
            }

            // The list is sorted ascending and then reversed, so index 0 holds the highest-ranked
            // type.
            val sortedAddons = addonMap.values.toList().sortedWith(SESSION_ADDON_TYPE_SORT_COMPARATOR).asReversed()
            for (a in sortedAddons) {
                Log.v(TAG, "sortedAddon: ${a.addonType} : ${a.id} : ${a.name}")
            }

            // determine the display (menu) addon type
            var displayAddonType = sortedAddons[0].addonType
            // Falls back only when a second candidate exists. A reservation counts in any state
            // once its addonId resolves to a ONESHOT add-on; for example, ONESHOT plus FASTTRACK
            // with no such reservation displays FASTTRACK.
            if (displayAddonType == QueueingAddonType.ONESHOT && sortedAddons.size > 1) {
                // check whether a one-shot reservation exists in the session;
                // if not, display the next addon type instead
                var hasConsumedOneshot = false

                for (reservation in reservationMap.values) {
                    if (reservation.addonId.isNullOrEmpty()) {
                        continue
                    }
                    val addon = allAddonsMap[reservation.addonId]
                    if (addon?.addonType == QueueingAddonType.ONESHOT) {
                        hasConsumedOneshot = true
                        break
                    }
                }

                if (!hasConsumedOneshot) {
                    displayAddonType = sortedAddons[1].addonType
                }
            }

            return displayAddonType
        }
    }

    /**
     * Entries with an existing key replace the old reservation, and the map held in reservationMap
     * is changed in place.
     */
    public fun updateReservationMapEntries(reservationEntries: Map<String, QueueingReservation>) {
        this.reservationMap.putAll(reservationEntries)
    }
}
