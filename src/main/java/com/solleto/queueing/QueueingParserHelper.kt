package com.solleto.queueing

import kotlinx.serialization.Serializable

internal class QueueingParserHelper {

    companion object {
        private const val TAG = "QueueingParserHelper"
    }

    /**
     * Every field has a default, so a payload that omits any of these keys still decodes, with the
     * missing ones left as empty strings.
     */
    @Serializable
    data class PrivateQueueingReservationInfo(
        val guestNames: String = "",
        val contactDetail: String = "",
        val reservationName: String = ""
    )

    /**
     * No property has a default, so decoding fails if any key is absent from the input.
     * rideReservations nests this same type, so each entry can carry its own list of reservations.
     * The LinkedHashMap fields keep keys in the order they were decoded. As a plain class rather
     * than a data class, two instances compare by identity, not by content.
     */
    @Serializable
    class PrivateQueueingGuestData(
        val id: String,
        val dayId: String,
        val type: String,
        val state: String,
        val deleted: Boolean,
        val expiresAt: String,
        val group: Int,
        val config: PrivateQueueingGuestDataConfig,
        val isPrimary: Boolean,
        val rideId: String,
        val addonId: String,
        val minWait: Double,
        val disabled: Boolean,
        val price: Double,
        val totalPrice: Double,
        val isCanceled: Boolean,
        val isDisabled: Boolean,
        val rideReservations: List<PrivateQueueingGuestData>,
        val serviceLevelId: String,
        val queueAllowances: LinkedHashMap<String, LinkedHashMap<String, String>>,
        val confirmationCode: String,
        val sessionId: String,
        val attractionId: String,
        val reservationIndex: String,
        val basketId: String,
        val category: String,
        val guestCount: Int,
        val maxGuestCount: Int,
        val guestCountModifiable: Boolean,
        val requestTime: String,
        val preferredTime: String,
        val offeredSlotTime: String,
        val estimatedReadyTime: String,
        val ignoreUseByTime: Boolean,
        val pendingUseByTime: Boolean,
        val useByTime: String,
        val waitTime: String,
        val reserveTime: String,
        val enterTime: String,
        val canceledTime: String,
        val cancelReason: String,
        val primary: Boolean,
        val prescheduled: Boolean,
        val deferrable: Boolean,
        val cancelable: Boolean,
        val anyTime: Boolean,
        val canBeMadeInstant: Boolean,
        val softExpiry: Boolean,
        val offerExpires: String,
        val reschedules: List<PrivateQueueingReschedule>,
        val modifier: Double,
        val lastModifiedAt: String,
        val confirmedAt: String,
        val completedAt: String,
        val lastViewedAt: String,
        val swappable: Boolean,
        val swappedAt: String,
        val pendingSwap: Boolean,
        val coreAddons: LinkedHashMap<String, Int>,
        val addons: LinkedHashMap<String, Int>,
        val currencySymbol: String,
        val currency: String,
        val includeTax: Boolean,
        val taxRate: Double,
        val openTime: String,
        val closeTime: String,
        val timeZoneOffset: Long,
        val authCode: String,
        val info: PrivateQueueingReservationInfo
    )

}
