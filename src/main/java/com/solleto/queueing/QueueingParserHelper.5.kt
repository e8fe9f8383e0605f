/*
 * Describes the shape of one guest's queueing reservation so that kotlinx.serialization can turn
 * input into a Kotlin value. The object only groups the single data class: it holds no state and
 * needs no call order. Nearly every field defaults to an empty string, zero, false or an empty
 * collection, so input may leave it out. The config and info fields must be present. The nested
 * rideReservations reuse the same class, so one record can carry a tree of reservations.
 */
package com.solleto.queueing

import java.util.LinkedHashMap
import kotlinx.serialization.Serializable

/**
 * The object only acts as a namespace, so code refers to the class as
 * QueueingParserHelper.PrivateQueueingGuestData. Because config and info have no defaults,
 * decoding input that lacks either key throws rather than filling in a value. Time fields such as
 * expiresAt and useByTime stay raw strings. The maps are LinkedHashMap, so their entries keep the
 * order in which they were decoded.
 */
object QueueingParserHelper {
    // One guest's reservation state as parsed from the queueing service.
    @Serializable
    data class PrivateQueueingGuestData(
        val id: String = "",
        val dayId: String = "",
        val type: String = "",
        val state: String = "",
        val deleted: Boolean = false,
        val expiresAt: String = "",
        val group: Int = 0,
        val config: PrivateQueueingGuestDataConfig,
        val isPrimary: Boolean = false,
        val rideId: String = "",
        val addonId: String = "",
        val minWait: Double = 0.0,
        val disabled: Boolean = false,
        val price: Double = 0.0,
        val totalPrice: Double = 0.0,

        val isCanceled: Boolean = false,
        val isDisabled: Boolean = false,
        val rideReservations: List<PrivateQueueingGuestData> = listOf(),

        val serviceLevelId: String = "",
        val queueAllowances: LinkedHashMap<String, LinkedHashMap<String, String>> = linkedMapOf(),
        val confirmationCode: String = "",
        val sessionId: String = "",
        val attractionId: String = "",
        val reservationIndex: String = "",
        val basketId: String = "",
        val category: String = "",
        val guestCount: Int = 0,
        val maxGuestCount: Int = 0,
        val guestCountModifiable: Boolean = false,

        val requestTime: String = "",
        val preferredTime: String = "",
        val offeredSlotTime: String = "",
        val estimatedReadyTime: String = "",
        val ignoreUseByTime: Boolean = false,
        val pendingUseByTime: Boolean = false,
        val useByTime: String = "",
        val waitTime: String = "",
        val reserveTime: String = "",
        val enterTime: String = "",
        val canceledTime: String = "",
        val cancelReason: String = "",

        val primary: Boolean = false,
        val prescheduled: Boolean = false,
        val deferrable: Boolean = false,
        val cancelable: Boolean = false,
        val anyTime: Boolean = false,
        val canBeMadeInstant: Boolean = false,
        val softExpiry: Boolean = false,
        val offerExpires: String = "",
        val reschedules: List<PrivateQueueingReschedule> = listOf(),
        val modifier: Double = 0.0,
        val lastModifiedAt: String = "",
        val confirmedAt: String = "",
        val completedAt: String = "",
        val lastViewedAt: String = "",
        val swappable: Boolean = false,
        val swappedAt: String = "",
        val pendingSwap: Boolean = false,
        val coreAddons: LinkedHashMap<String, Int> = linkedMapOf(),
        val addons: LinkedHashMap<String, Int> = linkedMapOf(),
        val currencySymbol: String = "",
        val currency: String = "",
        val includeTax: Boolean = false,
        val taxRate: Double = 0.0,
        val openTime: String = "",
        val closeTime: String = "",
        val timeZoneOffset: Long = 0,
        val authCode: String = "",
        val info: PrivateQueueingReservationInfo,
        )
}
