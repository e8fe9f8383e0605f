/*
 * Models one queueing guest record for kotlinx.serialization, nested inside QueueingParserHelper,
 * which declares nothing else. Every constructor property has a default, so decoding input that
 * omits a field yields that default instead of failing. Reservations nest through
 * rideReservations, which reuses the same type. Only seven fields are read back, each through a
 * plain getter.
 */
package com.solleto.queueing

import java.util.LinkedHashMap
import kotlinx.serialization.Serializable

/**
 * Serves as a namespace; the nested class is not inner, so it can be built or decoded without an
 * instance of this class.
 */
class QueueingParserHelper {

    /**
     * Properties are private yet still serialized, because the plugin includes every constructor
     * property with a backing field whatever its visibility. Most defaults are empty, zero or
     * false, but primary, cancelable, swappable and includeTax default to true and modifier to
     * 1.0, so a payload lacking them decodes that way. rideReservations nests this same type to
     * whatever depth the input has.
     */
    @Serializable
    class PrivateQueueingGuestData(
        private val id: String = "",

        private val dayId: String = "",

        private val type: String = "",

        private val state: String = "",

        private val deleted: Boolean = false,

        private val expiresAt: String = "",

        private val group: Int = 0,

        private val config: PrivateQueueingGuestDataConfig = PrivateQueueingGuestDataConfig(),

        private val isPrimary: Boolean = false,

        private val rideId: String = "",

        private val addonId: String = "",

        private val minWait: Double = 0.0,

        private val disabled: Boolean = false,

        private val price: Double = 0.0,

        private val totalPrice: Double = 0.0,

        private val isCanceled: Boolean = false,

        private val isDisabled: Boolean = false,

        private val rideReservations: List<PrivateQueueingGuestData> = emptyList(),

        private val serviceLevelId: String = "",

        private val queueAllowances: LinkedHashMap<String, LinkedHashMap<String, String?>> = LinkedHashMap(),

        private val confirmationCode: String = "",

        private val sessionId: String = "",

        private val attractionId: String = "",

        private val reservationIndex: String = "",

        private val basketId: String = "",

        private val category: String = "",

        private val guestCount: Int = 0,

        private val maxGuestCount: Int = 0,

        private val guestCountModifiable: Boolean = false,

        private val requestTime: String = "",

        private val preferredTime: String = "",

        private val offeredSlotTime: String = "",

        private val estimatedReadyTime: String = "",

        private val ignoreUseByTime: Boolean = false,

        private val pendingUseByTime: Boolean = false,

        private val useByTime: String = "",

        private val waitTime: String = "",

        private val reserveTime: String = "",

        private val enterTime: String = "",

        private val canceledTime: String = "",

        private val cancelReason: String = "",

        private val primary: Boolean = true,

        private val prescheduled: Boolean = false,

        private val deferrable: Boolean = false,

        private val cancelable: Boolean = true,

        private val anyTime: Boolean = false,

        private val canBeMadeInstant: Boolean = false,

        private val softExpiry: Boolean = false,

        private val offerExpires: String = "",

        private val reschedules: List<PrivateQueueingReschedule> = emptyList(),

        private val modifier: Double = 1.0,

        private val lastModifiedAt: String = "",

        private val confirmedAt: String = "",

        private val completedAt: String = "",

        private val lastViewedAt: String = "",

        private val swappable: Boolean = true,

        private val swappedAt: String = "",

        private val pendingSwap: Boolean = false,

        private val coreAddons: LinkedHashMap<String, Int> = LinkedHashMap(),

        private val addons: LinkedHashMap<String, Int> = LinkedHashMap(),

        private val currencySymbol: String = "",

        private val currency: String = "",

        private val includeTax: Boolean = true,

        private val taxRate: Double = 0.0,

        private val openTime: String = "",

        private val closeTime: String = "",

        private val timeZoneOffset: Long = 0,

        private val authCode: String = "",

        private val info: PrivateQueueingReservationInfo = PrivateQueueingReservationInfo()
    ) {
        // These getters are written out because the properties are private; each returns the
        // stored value unchanged, or its default when the input lacked that field.
        fun getId(): String = id

        fun getDayId(): String = dayId

        fun getType(): String = type

        // Returned as the raw decoded string; no mapping to fixed states happens here.
        fun getState(): String = state

        fun getDeleted(): Boolean = deleted

        fun getExpiresAt(): String = expiresAt

        // An absent group decodes as 0, so a returned 0 cannot be told apart from an explicit 0 in
        // the input.
        fun getGroup(): Int = group
    }

}
