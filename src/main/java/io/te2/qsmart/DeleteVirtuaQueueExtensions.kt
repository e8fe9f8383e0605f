package io.te2.qsmart

import android.os.Build

import androidx.annotation.RequiresApi

import com.solleto.queueing.dto.QueueingEntitlementState
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingReservationState

import java.time.ZonedDateTime

import org.joda.time.DateTime

fun QueueingGuestEventInfo.isBuyNow(): Boolean {
    // true unless an active session exists or there is at least one USABLE or USED entitlement
    return !(queueingSession?.isActiveAndUsable() == true ||
            entitlementMap.any {
                it.value.state == QueueingEntitlementState.USABLE ||
                        it.value.state == QueueingEntitlementState.USED
            })
}

/**
 * This counts INACTIVE entitlements as well, so whenever isBuyNow() is false this is true.
 */
fun QueueingGuestEventInfo.isReserveNow(): Boolean {
    // 'valid' if an active session exists or there is at least one INACTIVE, USABLE or USED entitlement
    return !(queueingSession?.isActiveAndUsable() != true &&
            !entitlementMap.any {
                it.value.state == QueueingEntitlementState.INACTIVE ||
                        it.value.state == QueueingEntitlementState.USABLE ||
                        it.value.state == QueueingEntitlementState.USED
            })
}

fun QueueingGuestEventInfo.userValidEntitlements(): List<String> {
    // Returns the IDs of the USABLE or USED entitlements
    return this.entitlementMap
        .filter {
            it.value.state == QueueingEntitlementState.USABLE ||
                    it.value.state == QueueingEntitlementState.USED
        }.map {
            it.value.id
        }
}



@RequiresApi(Build.VERSION_CODES.O)
fun QueueingGuestEventInfo.hasAReservationAssociatedAnotherPOI(): Boolean {
    // true if at least one reservation is READY or WAITING
    return this.reservationMap
        .filter {
            it.value.state == QueueingReservationState.READY || it.value.state == QueueingReservationState.WAITING
        }.any()
}

@RequiresApi(Build.VERSION_CODES.O)
fun QueueingGuestEventInfo.getActiveReservationsMapByPoi(): Map<String, QueueingReservation> {
    /* Return a Map of all "READY" or "WAITING" reservations
     * for current user by processing "reservationMap", having POI Id as key.
     * A POI ID could be associated with multiple reservations; the last one is kept */
    val activeReservations = mutableMapOf<String, QueueingReservation>()
    this.reservationMap.values
        .filter {
            it.state == QueueingReservationState.READY ||
            it.state == QueueingReservationState.WAITING
        }.map {
            // Later puts overwrite earlier ones, so the kept reservation depends on
            // reservationMap's iteration order.
            activeReservations.put(it.poiId, it)
        }
    return activeReservations
}

@RequiresApi(Build.VERSION_CODES.O)
fun QueueingGuestEventInfo.hasActiveReservation(): Boolean {
    return this.reservationMap.values.any {
        it.state == QueueingReservationState.READY ||
        it.state == QueueingReservationState.WAITING
    }
}

@RequiresApi(Build.VERSION_CODES.O)
fun QueueingGuestEventInfo.getActiveReservationsByPoi(poiId: String): List<QueueingReservation> {
    /* Return a list of all "READY" or "WAITING" reservations associate
     * to the argument POI ID */
    return this.reservationMap.values.filter {
        (it.state == QueueingReservationState.READY ||
                it.state == QueueingReservationState.WAITING) &&
                it.poiId == poiId
    }
}

@RequiresApi(Build.VERSION_CODES.O)
fun QueueingGuestEventInfo.getExpiredReservationByPoi(poiId: String): Boolean {
    /* Return true if an expired reservation associated
     * to the argument POI ID exist */
    return this.reservationMap.values.any {
        // Reservations that ignore the use-by time, have it pending or have none never count as
        // expired.
        val timeDiff: Long = if (it.ignoreUseByTime || it.pendingUseByTime || it.useByTime.isEmpty()) {
            return@any false
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A use-by string that is not ISO-8601 with offset or zone throws here. The exception
            // escapes the whole call, whichever POI the reservation belongs to.
            val useByTime = ZonedDateTime.parse(it.useByTime)
            val now = ZonedDateTime.now(useByTime.zone)
            // The difference is taken between instants, so the zone does not change the result.
            useByTime.toInstant().toEpochMilli() - now.toInstant().toEpochMilli()
        } else {
            val useBy = DateTime(it.useByTime)
            val now = DateTime.now().withZone(useBy.zone)
            useBy.millis - now.millis
        }
        // A reservation exactly at its use-by time already counts as expired.
        val isExpired = timeDiff <= 0L
        isExpired && it.poiId == poiId
    }
}

/**
 * On hold means CLOSED or FULL_AND_CLOSED.
 */
fun QueueingPoi.isQueueingStateOnHold() =
    this.state.let { it == QueueingPoiState.CLOSED || it == QueueingPoiState.FULL_AND_CLOSED }

@RequiresApi(Build.VERSION_CODES.O) // ZonedDateTime
fun matchReservationsWithPoi(queueingPoiInfo: QueueingPoiInfo, queueingGuestEventInfo: QueueingGuestEventInfo): List<Pair<String, QueueingReservation>> {
    /* return a list of (TE2 POI id, reservation) pairs
     * for the active reservations whose POI is known */
    val reservByPOI = mutableListOf<Pair<String, QueueingReservation>>()
    val activeReservationsMap = queueingGuestEventInfo.getActiveReservationsMapByPoi()
    activeReservationsMap.forEach {
        // Reservations whose POI is missing from poiIdMap, or has no te2PoiId, are dropped.
        queueingPoiInfo.poiIdMap[it.key]?.te2PoiId?.let { te2PoiId ->
            reservByPOI.add(Pair(te2PoiId, it.value))
        }
    }
    /* Sort reservations based on their enter time */
    if (reservByPOI.size > 1)
        // sortBy is stable, so equal enter times keep their map order.
        reservByPOI.sortBy { p -> p.second.enterTime }
    return reservByPOI
}

fun List<Pair<String, QueueingReservation>>.reMapToPoiNameAndReservation(qPoiInfo: QueueingPoiInfo?): List<UiModelActiveReservation> {
    val formattedList = mutableListOf<UiModelActiveReservation>()
    this.forEach { p ->
        val currentPoi = qPoiInfo?.te2PoiIdMap?.get(p.first)
        // An unknown POI has a null state and so is not on hold. Its name becomes an empty string.
        val isQPoiOnHold = currentPoi?.state.let { it == QueueingPoiState.CLOSED || it == QueueingPoiState.FULL_AND_CLOSED }
        formattedList.add(UiModelActiveReservation(currentPoi?.name ?: "", p.second.enterTime, p.second.guestCount, isQPoiOnHold))
    }
    return formattedList
}
