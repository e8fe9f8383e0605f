/*
 * Helpers that classify a guest's queue status and turn active reservations into display models. A
 * reservation counts as active only in the READY or WAITING state, and every reservation helper
 * here applies that same test. The matching functions look up each active reservation's queue POI
 * id in the POI info's poiIdMap to get a te2 POI id, and drop any that have none.
 * reMapToPoiNameAndReservation then takes those te2 id and reservation pairs and builds one
 * UiModelActiveReservation per pair.
 */
package com.renvodex.android.te2.maps

import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementState
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingReservationState

/**
 * True only when there is no session that is active and usable (a null session counts as none) and
 * no entitlement is USABLE or USED; INACTIVE entitlements do not block it.
 */
fun QueueingGuestEventInfo.isBuyNow() =
        (this.queueingSession?.isActiveAndUsable() != true &&
        this.entitlementMap.none { it.value.state == QueueingEntitlementState.USABLE
                || it.value.state == QueueingEntitlementState.USED })

/**
 * Unlike isBuyNow, INACTIVE entitlements count here, so a guest whose only entitlement is INACTIVE
 * and who has no usable session gets true from both functions.
 */
fun QueueingGuestEventInfo.isReserveNow() =
        (this.queueingSession?.isActiveAndUsable() == true) ||
        this.entitlementMap.any {
            it.value.state == QueueingEntitlementState.INACTIVE
                    || it.value.state == QueueingEntitlementState.USABLE
                    || it.value.state == QueueingEntitlementState.USED
        }

/**
 * Return the entitlements that are usable or already used
 */
fun QueueingGuestEventInfo.userValidEntitlements(): List<QueueingEntitlement> =
        entitlementMap.filter { it.value.state == QueueingEntitlementState.USABLE || it.value.state == QueueingEntitlementState.USED }
                .map { it.value }

/**
 * return true if user has any active reservation
 */
fun QueueingGuestEventInfo.hasAReservationAssociatedAnotherPOI() =
        reservationMap.any { it.value.state == QueueingReservationState.READY || it.value.state == QueueingReservationState.WAITING }

/**
 * return true if user has any active and primary reservation
 */
fun QueueingGuestEventInfo.hasActiveAndPrimaryReservations() =
        reservationMap.any { (it.value.state == QueueingReservationState.READY || it.value.state == QueueingReservationState.WAITING) && it.value.primary }

/**
 * toMap keeps the last reservation seen for each poiId, so two active reservations on one POI
 * collapse to one entry.
 */
fun QueueingGuestEventInfo.getActiveReservationsMapByPoi(): Map<String, QueueingReservation> =
        reservationMap.values
                .filter{it.state == QueueingReservationState.READY || it.state == QueueingReservationState.WAITING}
                .map { Pair(it.poiId, it) }
                .toMap()

/**
 * Keeps every active reservation, including several on the same POI.
 */
fun QueueingGuestEventInfo.getActiveReservations(): Collection<QueueingReservation> =
        reservationMap.values.filter { it.state == QueueingReservationState.READY || it.state == QueueingReservationState.WAITING }

fun QueueingGuestEventInfo.hasActiveReservation() = reservationMap.any { it.value.state == QueueingReservationState.READY || it.value.state == QueueingReservationState.WAITING }

/**
 * Returns the first active reservation for poiId in the map's iteration order, or null when none
 * match.
 */
fun QueueingGuestEventInfo.getActiveReservationsByPoi(poiId: String) =
        reservationMap.values.run { firstOrNull{(it.state == QueueingReservationState.READY || it.state == QueueingReservationState.WAITING) && it.poiId == poiId} }

/**
 * Reservations whose poiId is missing from poiIdMap, or whose te2PoiId is null, are dropped. The
 * rest are sorted by enterTime, earliest first.
 */
fun matchReservationsWithPoiMappedByPoi(queueingPoiInfo: QueueingPoiInfo, queueingGuestEventInfo: QueueingGuestEventInfo): List<Pair<String, QueueingReservation>> =
        queueingGuestEventInfo.getActiveReservationsMapByPoi().mapNotNull { entry ->
            val te2PoiId = queueingPoiInfo.poiIdMap[entry.key]?.te2PoiId
            if (te2PoiId != null)
                Pair(te2PoiId, entry.value) else null
        }.sortedBy { it.second.enterTime }

/**
 * Same matching as above, but built from getActiveReservations, so duplicates per POI survive.
 */
fun matchAllReservationsWithPoi(queueingPoiInfo: QueueingPoiInfo, queueingGuestEventInfo: QueueingGuestEventInfo): List<Pair<String, QueueingReservation>> =
        queueingGuestEventInfo.getActiveReservations().mapNotNull { entry ->
            val te2PoiId = queueingPoiInfo.poiIdMap[entry.poiId]?.te2PoiId
            if (te2PoiId != null)
                Pair(te2PoiId, entry) else null
        }.sortedBy { it.second.enterTime }

fun List<Pair<String, QueueingReservation>>.reMapToPoiNameAndReservation(
        qPoiInfo: QueueingPoiInfo?,
        shouldShowUpSellCTA: (QueueingPoi?, QueueingReservation) -> Boolean
): List<UiModelActiveReservation> =
        map { te2PoiIdAndReservation ->
            val virtuaQueuePoi = qPoiInfo?.te2PoiIdMap?.get(te2PoiIdAndReservation.first)
            // With a null qPoiInfo or an unknown te2 id, the POI is null, null is not in the list,
            // and the result is false.
            val isPOIClosed =
                    virtuaQueuePoi?.state in listOf(QueueingPoiState.CLOSED, QueueingPoiState.FULL_AND_CLOSED)
            // The callback is invoked once per reservation and may receive a null POI.
            val shouldShowUpSellCTA = shouldShowUpSellCTA(virtuaQueuePoi, te2PoiIdAndReservation.second)
            // Arguments are positional, so their order must follow the constructor. A missing POI
            // gives an empty id and name.
            UiModelActiveReservation(
                    virtuaQueuePoi?.id ?: "",
                    virtuaQueuePoi?.name ?: "",
                    te2PoiIdAndReservation.second.enterTime,
                    te2PoiIdAndReservation.second.guestCount,
                    isPOIClosed,
                    shouldShowUpSellCTA,
                    te2PoiIdAndReservation.second.id,
                    te2PoiIdAndReservation.second.useByTime
            )
        }
