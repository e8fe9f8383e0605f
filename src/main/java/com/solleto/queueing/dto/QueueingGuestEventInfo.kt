/*
 * Collects one guest's queueing data in insertion-ordered maps keyed by id, and each add method
 * inserts or overwrites by id, so a repeated id keeps only the latest object. Queues are grouped
 * by ride: addQueue creates a ride entry the first time a ride appears, then routes the queue to
 * the primary slot or to the add-on map. State change events are appended to a list instead, so
 * duplicates are kept in arrival order.
 */
package com.solleto.queueing.dto

import java.util.LinkedHashMap

/**
 * Queueing data for a guest's event: queues per ride, entitlements, add-ons, ride state changes,
 * reservations, day and locale info.
 */
data class QueueingGuestEventInfo(
     var lastUpdateTimestamp: Long,
     val poiQueueInfoMap: LinkedHashMap<String, QueueingPoiQueueInfo>,
     val entitlementTypeMap: LinkedHashMap<String, QueueingEntitlementType>,
     val entitlementMap: LinkedHashMap<String, QueueingEntitlement>,
     val addOnMap: LinkedHashMap<String, QueueingAddOn>,
     val poiStateChangeEvents: MutableList<QueueingPoiStateChangeEvent>,
     val reservationMap: LinkedHashMap<String, QueueingReservation>,
     var dayInfo: QueueingDayInfo,
     var localeInfo: QueueingLocale
 ){

    var queueingSession: QueueingActiveSession? = null

    var dayId: String = ""

    fun addEntitlementType(entitlementType: QueueingEntitlementType){
        entitlementTypeMap[entitlementType.id] = entitlementType
    }

    fun addEntitlement(entitlement: QueueingEntitlement){
        entitlementMap[entitlement.id] = entitlement
    }

    fun addQueue(queue: QueueingPoiQueue){
        val rideId = queue.rideId
        var rideInfo = poiQueueInfoMap[rideId]
        if (rideInfo == null) {
            // Placeholder primary queue until the ride's primary queue is added
            rideInfo = QueueingPoiQueueInfo(rideId, QueueingPoiQueue("", "", "", false, 0.0), LinkedHashMap())
            poiQueueInfoMap[rideId] = rideInfo
        }
        // A primary queue replaces the placeholder, or any earlier primary queue for this ride.
        if(queue.isPrimary) {
            rideInfo.primaryQueue = queue
        } else {
            // Keyed by addOnId, so a second add-on queue with the same id on this ride replaces
            // the first.
            rideInfo.addOnQueueMap[queue.addOnId] = queue
        }
    }

    fun addAddon( addon: QueueingAddOn){
        addOnMap[addon.id] = addon
    }

    fun addRideStateChangeEvent(stateChangeEvent: QueueingPoiStateChangeEvent){
        poiStateChangeEvents.add(stateChangeEvent)
    }

    fun addReservation( reservation: QueueingReservation){
        reservationMap[reservation.id] = reservation
    }

}
