/*
 * Holds one guest's queue reservation as decoded by kotlinx.serialization, which builds a
 * serializer for the nested class from its constructor parameters. Any key missing from the input
 * takes its constructor default: an empty string, zero, false, an empty collection, or a
 * default-constructed config or info object. Every property is private, so the hand-written
 * toString is the only way shown here to read the decoded values. That string follows
 * rideReservations recursively, so a reservation with child reservations prints each child in full
 * inside its own output.
 */
package com.solleto.queueing

import kotlinx.serialization.Serializable

/**
 * The outer class has no members of its own beyond the nested type. PrivateQueueingGuestData is
 * nested rather than inner, so it holds no reference to an outer instance. It can be built or
 * decoded without creating a QueueingParserHelper and is referred to as
 * QueueingParserHelper.PrivateQueueingGuestData.
 */
class QueueingParserHelper {

    // Serializable record of one guest's queue reservation; every field is optional in the input.
    @Serializable
    class PrivateQueueingGuestData (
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
        private val primary: Boolean = false,
        private val prescheduled: Boolean = false,
        private val deferrable: Boolean = false,
        private val cancelable: Boolean = false,
        private val anyTime: Boolean = false,
        private val canBeMadeInstant: Boolean = false,
        private val softExpiry: Boolean = false,
        private val offerExpires: String = "",
        private val reschedules: List<PrivateQueueingReschedule> = emptyList(),
        private val modifier: Double = 0.0,
        private val lastModifiedAt: String = "",
        private val confirmedAt: String = "",
        private val completedAt: String = "",
        private val lastViewedAt: String = "",
        private val swappable: Boolean = false,
        private val swappedAt: String = "",
        private val pendingSwap: Boolean = false,
        private val coreAddons: LinkedHashMap<String, Int> = LinkedHashMap(),
        private val addons: LinkedHashMap<String, Int> = LinkedHashMap(),
        private val currencySymbol: String = "",
        private val currency: String = "",
        private val includeTax: Boolean = false,
        private val taxRate: Double = 0.0,
        private val openTime: String = "",
        private val closeTime: String = "",
        private val timeZoneOffset: Long = 0L,
        private val authCode: String = "",
        private val info: PrivateQueueingReservationInfo = PrivateQueueingReservationInfo()
    ) {
        // Because this is a plain class and not a data class, the compiler generates no toString,
        // copy or componentN, and equals and hashCode stay identity-based. This override supplies
        // the readable form. It lists the fields by hand in constructor order, so a newly added
        // constructor parameter is missing from the output until it is also added here.
        override fun toString(): String {
            // For an input holding only id "a1" and group 3, the result begins
            // "PrivateQueueingGuestData(id=a1, dayId=, type=, state=, deleted=false, expiresAt=,
            // group=3, …". Empty strings show nothing after the equals sign. rideReservations
            // prints as a bracketed list whose elements recurse through this same method. The maps
            // print as {key=value}, with null allowance values shown as null. config, reschedules
            // and info use their own toString. Every piece except the last ends with ", ", and the
            // final "info=$info" is followed directly by the closing parenthesis.
            return "PrivateQueueingGuestData(" +
                    "id=$id, " +
                    "dayId=$dayId, " +
                    "type=$type, " +
                    "state=$state, " +
                    "deleted=$deleted, " +
                    "expiresAt=$expiresAt, " +
                    "group=$group, " +
                    "config=$config, " +
                    "isPrimary=$isPrimary, " +
                    "rideId=$rideId, " +
                    "addonId=$addonId, " +
                    "minWait=$minWait, " +
                    "disabled=$disabled, " +
                    "price=$price, " +
                    "totalPrice=$totalPrice, " +
                    "isCanceled=$isCanceled, " +
                    "isDisabled=$isDisabled, " +
                    "rideReservations=$rideReservations, " +
                    "serviceLevelId=$serviceLevelId, " +
                    "queueAllowances=$queueAllowances, " +
                    "confirmationCode=$confirmationCode, " +
                    "sessionId=$sessionId, " +
                    "attractionId=$attractionId, " +
                    "reservationIndex=$reservationIndex, " +
                    "basketId=$basketId, " +
                    "category=$category, " +
                    "guestCount=$guestCount, " +
                    "maxGuestCount=$maxGuestCount, " +
                    "guestCountModifiable=$guestCountModifiable, " +
                    "requestTime=$requestTime, " +
                    "preferredTime=$preferredTime, " +
                    "offeredSlotTime=$offeredSlotTime, " +
                    "estimatedReadyTime=$estimatedReadyTime, " +
                    "ignoreUseByTime=$ignoreUseByTime, " +
                    "pendingUseByTime=$pendingUseByTime, " +
                    "useByTime=$useByTime, " +
                    "waitTime=$waitTime, " +
                    "reserveTime=$reserveTime, " +
                    "enterTime=$enterTime, " +
                    "canceledTime=$canceledTime, " +
                    "cancelReason=$cancelReason, " +
                    "primary=$primary, " +
                    "prescheduled=$prescheduled, " +
                    "deferrable=$deferrable, " +
                    "cancelable=$cancelable, " +
                    "anyTime=$anyTime, " +
                    "canBeMadeInstant=$canBeMadeInstant, " +
                    "softExpiry=$softExpiry, " +
                    "offerExpires=$offerExpires, " +
                    "reschedules=$reschedules, " +
                    "modifier=$modifier, " +
                    "lastModifiedAt=$lastModifiedAt, " +
                    "confirmedAt=$confirmedAt, " +
                    "completedAt=$completedAt, " +
                    "lastViewedAt=$lastViewedAt, " +
                    "swappable=$swappable, " +
                    "swappedAt=$swappedAt, " +
                    "pendingSwap=$pendingSwap, " +
                    "coreAddons=$coreAddons, " +
                    "addons=$addons, " +
                    "currencySymbol=$currencySymbol, " +
                    "currency=$currency, " +
                    "includeTax=$includeTax, " +
                    "taxRate=$taxRate, " +
                    "openTime=$openTime, " +
                    "closeTime=$closeTime, " +
                    "timeZoneOffset=$timeZoneOffset, " +
                    "authCode=$authCode, " +
                    "info=$info" +
                    ")"
        }
    }
}
