/*
 * Converts between the queueing service's JSON and the app's queueing model. The @Serializable
 * classes hold decoded guest data, and the companion functions turn it into entitlements,
 * reservations, reschedules and active sessions. Service strings for states and types become
 * enums, with UNKNOWN for anything unmatched. Outgoing request bodies are assembled by hand as
 * JSON text, and payment data as a query string. The functions keep no state besides TAG, and they
 * call each other: parseSession goes through parseReservation and parseReschedules, and
 * toBuyRequest writes its addons through toBuyItemList.
 */
package com.solleto.queueing

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddonType
import com.solleto.queueing.dto.QueueingBuyBeginResult
import com.solleto.queueing.dto.QueueingBuyItem
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementState
import com.solleto.queueing.dto.QueueingPaymentType
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingPoiType
import com.solleto.queueing.dto.QueueingReschedule
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingReservationState
import com.solleto.queueing.util.Log
import io.ktor.http.formUrlEncode
import kotlinx.serialization.Serializable

// Companion helpers that turn guest reservation data into reservations, reschedule records and active sessions.
class QueueingParserHelper {

    /**
     * Decoded info block of a reservation. Every field defaults to an empty string, so a missing
     * key decodes as "". Of these fields, only guestNames is read here, by parseReservation.
     */
    @Serializable
    data class PrivateQueueingReservationInfo(
        val guestNames: String = "",
        val contactDetail: String = "",
        val reservationName: String = ""
    )

    /**
     * Every property has a default, so kotlinx.serialization fills in any field missing from the
     * input instead of failing, and an absent field is indistinguishable from one sent with its
     * default. Not all defaults are false or zero: primary, cancelable, swappable and includeTax
     * default to true and modifier to 1.0. rideReservations nests this same type, so decoding
     * recurses through each level. Times stay as raw strings.
     * Serialized shape of one guest item, shared by entitlements and reservations. Property names
     * must match the JSON keys.
     */
    @Serializable
    data class PrivateQueueingGuestData(
        val id: String = "",
        val dayId: String = "",
        val type: String = "",
        val state: String = "",
        val deleted: Boolean = false,
        val expiresAt: String = "",
        val group: Int = 0,
        val config: PrivateQueueingGuestDataConfig = PrivateQueueingGuestDataConfig(),
        val isPrimary: Boolean = false,
        val rideId: String = "",
        val addonId: String = "",
        val minWait: Double = 0.0,
        val disabled: Boolean = false,
        val price: Double = 0.0,
        val totalPrice: Double = 0.0,
        val isCanceled: Boolean = false,
        val isDisabled: Boolean = false,
        val rideReservations: List<PrivateQueueingGuestData> = emptyList(),
        val serviceLevelId: String = "",
        val queueAllowances: LinkedHashMap<String, LinkedHashMap<String, String>> = LinkedHashMap(),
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
        val primary: Boolean = true,
        val prescheduled: Boolean = false,
        val deferrable: Boolean = false,
        val cancelable: Boolean = true,
        val anyTime: Boolean = false,
        val canBeMadeInstant: Boolean = false,
        val softExpiry: Boolean = false,
        val offerExpires: String = "",
        val reschedules: List<PrivateQueueingReschedule> = emptyList(),
        val modifier: Double = 1.0,
        val lastModifiedAt: String = "",
        val confirmedAt: String = "",
        val completedAt: String = "",
        val lastViewedAt: String = "",
        val swappable: Boolean = true,
        val swappedAt: String = "",
        val pendingSwap: Boolean = false,
        val coreAddons: LinkedHashMap<String, Int> = LinkedHashMap(),
        val addons: LinkedHashMap<String, Int> = LinkedHashMap(),
        val currencySymbol: String = "",
        val currency: String = "",
        val includeTax: Boolean = true,
        val taxRate: Double = 0.0,
        val openTime: String = "",
        val closeTime: String = "",
        val timeZoneOffset: Long = 0L,
        val authCode: String = "",
        val info: PrivateQueueingReservationInfo = PrivateQueueingReservationInfo()
    )

    /**
     * Every helper sits in the companion, so callers use them without creating a
     * QueueingParserHelper; TAG is the only value they share.
     */
    companion object {
        // Log tag, the class's simple name; toPaymentQueryString uses it for its warning.
        val TAG: String = QueueingParserHelper::class.java.simpleName
        // Same as calling the two-argument overload with bestGuess = true, so names that match no
        // known value exactly still get the substring fallback.
        fun parseAddonType(addonName: String): QueueingAddonType {
            return parseAddonType(addonName, true)
        }

        fun parseAddonType(addonName: String, bestGuess: Boolean): QueueingAddonType {
            // Names are normalized before matching by trimming, upper-casing and removing all
            // whitespace, so " Single Shot " becomes "SINGLESHOT" and maps to ONESHOT. Kotlin's
            // uppercase() uses the root locale, so the result does not depend on the device
            // language.
            return when (val normalizedName = addonName.trim().uppercase().replace("\\s".toRegex(), "")) {
                "SINGLESHOT", "SINGLESHOTS", "ONESHOT" -> {
                    QueueingAddonType.ONESHOT
                }

                "FASTTRACK" -> {
                    QueueingAddonType.FASTTRACK
                }

                "ULTIMATE" -> {
                    QueueingAddonType.ULTIMATE
                }

                "VIRTUALQUEUE" -> {
                    QueueingAddonType.VIRTUALQUEUE
                }

                else -> {
                    // With bestGuess off, anything that is not an exact normalized match ends here
                    // as UNKNOWN. This return leaves the function directly rather than yielding a
                    // value to the when.
                    if (!bestGuess) {
                        return QueueingAddonType.UNKNOWN
                    }

                    // Fall back to a substring match on the normalized name
                    if (normalizedName.contains("ONESHOT")) {
                        QueueingAddonType.ONESHOT
                    } else if (normalizedName.contains("SINGLESHOT")) {
                        QueueingAddonType.ONESHOT
                    } else if (normalizedName.contains("VIRTUALQUEUE")) {
                        QueueingAddonType.VIRTUALQUEUE
                    } else if (normalizedName.contains("FASTTRACK")) {
                        QueueingAddonType.FASTTRACK
                    } else if (normalizedName.contains("ULTIMATE")) {
                        QueueingAddonType.ULTIMATE
                    } else {
                        QueueingAddonType.UNKNOWN
                    }
                }
            }
        }

        // Matching ignores case and surrounding whitespace, so " usable " gives USABLE; any other
        // text, including an empty string, gives UNKNOWN.
        fun parseEntitlementState(state: String): QueueingEntitlementState {
            return when (state.trim().uppercase()) {
                "COMPLETED" -> {
                    QueueingEntitlementState.COMPLETED
                }

                "USABLE" -> {
                    QueueingEntitlementState.USABLE
                }

                "USED" -> {
                    QueueingEntitlementState.USED
                }

                "EXPIRED" -> {
                    QueueingEntitlementState.EXPIRED
                }

                "DISABLED" -> {
                    QueueingEntitlementState.DISABLED
                }

                "INACTIVE" -> {
                    QueueingEntitlementState.INACTIVE
                }

                "ERRORED" -> {
                    QueueingEntitlementState.ERROR
                }

                "DISMISSED" -> {
                    QueueingEntitlementState.DISMISSED
                }

                else -> {
                    QueueingEntitlementState.UNKNOWN
                }
            }
        }
        // Works like parseEntitlementState: it trims and upper-cases, matches the reservation
        // states exactly, and returns UNKNOWN for anything else, including "".
        fun parseReservationState(state: String): QueueingReservationState {
            return when (state.trim().uppercase()) {
                "WAITING" -> {
                    QueueingReservationState.WAITING
                }

                "CANCELED" -> {
                    QueueingReservationState.CANCELED
                }

                "READY" -> {
                    QueueingReservationState.READY
                }

                "USED" -> {
                    QueueingReservationState.USED
                }

                "COMPLETED" -> {
                    QueueingReservationState.COMPLETED
                }

                "MISSED" -> {
                    QueueingReservationState.MISSED
                }

                else -> {
                    QueueingReservationState.UNKNOWN
                }
            }
        }

        fun parsePoiState(state: String): QueueingPoiState {
            // Unlike the two state parsers above, this one upper-cases without trimming, so "open
            // " with a trailing space comes back as UNKNOWN.
            return when (state.uppercase()) {
                "OPEN" -> {
                    QueueingPoiState.OPEN
                }

                "CLOSED" -> {
                    QueueingPoiState.CLOSED
                }

                "CLOSED_INDEFINITELY" -> {
                    QueueingPoiState.CLOSED_INDEFINITELY
                }

                "FULL" -> {
                    QueueingPoiState.FULL
                }

                "FULL_AND_CLOSED" -> {
                    QueueingPoiState.FULL_AND_CLOSED
                }

                "NEARLY_FULL" -> {
                    QueueingPoiState.NEARLY_FULL
                }

                "NOT_OPERATIONAL" -> {
                    QueueingPoiState.NOT_OPERATIONAL
                }

                else -> {
                    QueueingPoiState.UNKNOWN
                }
            }
        }

        fun parsePoiType(poiType: String): QueueingPoiType {
            // RIDE is the only recognized type; every other value, in any case, becomes UNKNOWN.
            return when (poiType.uppercase()) {
                "RIDE" -> {
                    QueueingPoiType.RIDE
                }

                else -> {
                    QueueingPoiType.UNKNOWN
                }
            }
        }

        // Produces the body {"entitlementIds": [...], "config": {...}}. For example, ids ["a","b"]
        // with config {k=v} give { "entitlementIds": [ "a", "b" ], "config": {"k": "v"} }. Ids,
        // keys and values are pasted inside quotes exactly as given.
        internal fun toRedeemEntitlementRequest(
            entitlementIds: List<String>,
            entitlementConfig: Map<String, String>
        ): String {
            val requestBuilder = StringBuilder()
            requestBuilder.append("{ \"entitlementIds\": [ ")
            var itemCount = 0
            for (entitlementId in entitlementIds) {
                // itemCount works only as a first-item flag, so a separator goes before every
                // element except the first; an empty list gives "[  ]".
                if (itemCount != 0) {
                    requestBuilder.append(", ")
                }

                requestBuilder.append("\"" + entitlementId + "\"")
                itemCount++
            }

            requestBuilder.append(" ], ")
            requestBuilder.append("\"config\": {")
            // The counter is reset so the first config pair also gets no leading comma. Config
            // values always go out as JSON strings, in the map's own iteration order.
            itemCount = 0
            if (entitlementConfig.isNotEmpty()) {
                for (key in entitlementConfig.keys) {
                    if (itemCount != 0) {
                        requestBuilder.append(", ")
                    }

                    requestBuilder.append("\"" + key + "\": ")
                    requestBuilder.append("\"" + entitlementConfig[key] + "\"")
                    itemCount++
                }
            }
            requestBuilder.append("} }")

            return requestBuilder.toString()
        }

        // Builds the same id array as the redeem request, without a config object; an empty list
        // gives { "entitlementIds": [  ]}.
        internal fun toDismissEntitlementsRequest(
            entitlementIds: List<String>
        ): String {
            val requestBuilder = StringBuilder()
            requestBuilder.append("{ \"entitlementIds\": [ ")
            var itemCount = 0
            for (entitlementId in entitlementIds) {
                if (itemCount != 0) {
                    requestBuilder.append(", ")
                }

                requestBuilder.append("\"" + entitlementId + "\"")
                itemCount++
            }

            requestBuilder.append(" ]}")

            return requestBuilder.toString()
        }

        // bufferQueueRequest is always false and preferredTime always null. requestTime appears
        // only when the timestamp is non-empty, and rideId comes last, so each earlier field can
        // end with " ," without leaving a trailing comma.
        internal fun toBeginReservationRequest(
            poiId: String,
            guestCount: Int,
            currentDateTimeISO8601: String
        ): String {
            val requestBuilder = StringBuilder("{ ")

            requestBuilder.append("\"guestCount\": " + guestCount + " ,")
            requestBuilder.append("\"bufferQueueRequest\": false ,")
            requestBuilder.append("\"preferredTime\": null ,")
            if (currentDateTimeISO8601.isNotEmpty()) {
                requestBuilder.append("\"requestTime\": \"" + currentDateTimeISO8601 + "\" ,")
            }
            requestBuilder.append("\"rideId\": \"" + poiId + "\"")
                .append(" }")

            return requestBuilder.toString()
        }

        // requestTime is likewise optional. guestCount is written inside quotes, so it goes out as
        // a JSON string, unlike the bare number in toBeginReservationRequest.
        internal fun toEndReservationRequest(
            confirmationCode: String,
            guestCount: Int,
            currentDateTimeISO8601: String
        ): String {
            val requestBuilder = StringBuilder("{ ")
            if (currentDateTimeISO8601.isNotEmpty()) {
                requestBuilder.append("\"requestTime\": \"" + currentDateTimeISO8601 + "\" ,")
            }
            requestBuilder.append("\"confirmationCode\": \"" + confirmationCode + "\" ,")
                .append("\"guestCount\": \"" + guestCount + "\"")
                .append(" }")

            return requestBuilder.toString()
        }

        // Builds {"id": ..., "guests": ...} in one concatenation. The count is quoted, so 3 is
        // sent as "3".
        internal fun toModifyReservationGuestCount(
            reservationId: String,
            guestCount: Int
        ): String {
            val requestBuilder = "{ " +
                    "\"id\": \"" + reservationId + "\"" +
                    " ," +
                    "\"guests\": \"" + guestCount + "\" " +
                    " }"

            return requestBuilder
        }

        // Uses the same separator pattern as the entitlement builders, under the key "ids"; an
        // empty list gives { "ids" : [ ] }.
        internal fun toViewReservationRequest(
            reservationIds: List<String>
        ): String {
            val requestBuilder = StringBuilder()
            requestBuilder.append("{ \"ids\" : [")
            var itemCount = 0
            for(reservationId in reservationIds) {
                if (itemCount != 0) {
                    requestBuilder.append(", ")
                }

                requestBuilder.append("\"" + reservationId + "\"")
                itemCount++
            }

            requestBuilder.append(" ] }")

            return requestBuilder.toString()
        }

        // The fields anonymous, deviceString, devices, info and paymentToken are always fixed
        // literals. Only addons, paymentType and total come from the arguments.
        internal fun toBuyRequest(
            items: List<QueueingBuyItem>,
            paymentType: QueueingPaymentType,
            total: Double?
        ): String {
            val requestBuilder = StringBuilder("{ ")
            requestBuilder.append("\"anonymous\": false")
            requestBuilder.append(", ")
            requestBuilder.append("\"deviceString\": null")
            requestBuilder.append(", ")
            requestBuilder.append("\"devices\": []")
            requestBuilder.append(", ")
            requestBuilder.append("\"info\": null")
            requestBuilder.append(", ")
            requestBuilder.append("\"paymentToken\": null")
            requestBuilder.append(", ")
            requestBuilder.append("\"addons\": ")
            // Appends straight into this builder, so it must run between the "addons" key and the
            // following separator.
            toBuyItemList(items, requestBuilder)
            requestBuilder.append(", ")
            // paymentType is written as its enum toString(), lowercased.
            requestBuilder.append("\"paymentType\": \"" + paymentType.toString().lowercase() + "\"")
            requestBuilder.append(", ")
            // total is concatenated as-is, so 12.5 becomes "total": 12.5 and a null total becomes
            // "total": null.
            requestBuilder.append("\"total\": " + total)
            requestBuilder.append(" }")

            return requestBuilder.toString()
        }

        // Writes the JSON array of addon objects into the caller's builder instead of returning a
        // string. Each object has addonId (quoted), quantity (a bare number) and an empty
        // reservations array. An empty list writes [].
        internal fun toBuyItemList(
            addons: List<QueueingBuyItem>,
            requestBuilder: StringBuilder
        ) {
            requestBuilder.append("[")
            var itemCount = 0
            for (addon in addons) {
                if (itemCount != 0) {
                    requestBuilder.append(", ")
                }

                requestBuilder.append("{")
                requestBuilder.append("\"addonId\": \"" + addon.itemId + "\"")
                requestBuilder.append(", \"quantity\": " + addon.quantity)
                requestBuilder.append(", \"reservations\": []")
                requestBuilder.append("}")
                itemCount++
            }
            requestBuilder.append("]")
        }

        internal fun toPaymentQueryString(
            buyBeginResult: QueueingBuyBeginResult,
            paymentToken: String,
            deviceData: String?,
            paymentProviderType: QueueingPaymentProviderType
        ): String {
            // Only the BT provider produces a string. For queryString "a=1", token "t" and null or
            // empty deviceData, the result is "a=1&nonce=t". The token is appended as-is, while
            // deviceData goes through Ktor's formUrlEncode, giving "&deviceData=" followed by the
            // encoded value.
            return when (paymentProviderType) {
                QueueingPaymentProviderType.BT -> {
                    buyBeginResult.queryString +
                            "&nonce=" + paymentToken +
                            if (deviceData.isNullOrEmpty()) "" else {
                                "&" + listOf("deviceData" to deviceData).formUrlEncode()
                            }
                }

                else -> {
                    // Any other provider logs a warning and returns an empty string, which callers
                    // receive instead of a query string.
                    Log.w(TAG, "toQueryPaymentString: unsupported payment provider: $paymentProviderType")
                    return ""
                }
            }
        }

        // Wraps the query string from the payment step as the single quoted "queryString" field,
        // with its content copied unchanged.
        internal fun toBuyDoneRequest(paymentConfirmationQueryString: String): String {
            val buyDoneRequest = "{ " +
                    "\"queryString\": \"" + paymentConfirmationQueryString + "\"" +
                    "}"
            return buyDoneRequest
        }

        // The "really" flag is the inverse of testTransfer, so a test transfer sends "really":
        // false. newGuestCount is a bare number, and devices is always an empty array.
        internal fun toTransferRequest(
            destinationAddress: String,
            guestsRemaining: Int,
            testTransfer: Boolean
        ): String {
            val transferRequest = "{ " +
                    "\"destination\": \"" + destinationAddress + "\"" +
                    ", \"newGuestCount\": " + guestsRemaining +
                    ", \"really\": " + !testTransfer +
                    ", \"devices\": []" +
                    "}"
            return transferRequest
        }

        // Converts each item in input order through the single-argument parseEntitlement, so every
        // entitlement gets an empty time.
        internal fun parseEntitlements(parsedEntitlements: List<PrivateQueueingGuestData>): List<QueueingEntitlement> {
            val resultingEntitlementList: MutableList<QueueingEntitlement> = ArrayList<QueueingEntitlement>()
            for (entitlement in parsedEntitlements) {
                resultingEntitlementList.add(parseEntitlement(entitlement))
            }

            return resultingEntitlementList
        }

        internal fun parseEntitlementMap(parsedEntitlements: List<PrivateQueueingGuestData>): Map<String, QueueingEntitlement> {
            // Keys the parsed entitlements by id; if two share an id, associateBy keeps the later
            // one.
            return parseEntitlements(parsedEntitlements).associateBy({ it.id }, { it })
        }

        internal fun parseEntitlement(
            data: PrivateQueueingGuestData,
        ): QueueingEntitlement {
            // Delegates with an empty time string.
            return parseEntitlement("", data)
        }

        internal fun parseEntitlement(
            time: String,
            data: PrivateQueueingGuestData,
        ): QueueingEntitlement {
            val entitlementConfig = data.config
            var guestCount = 0
            // A guestCount in the config that fails to parse as an integer becomes 0 instead of
            // failing the whole entitlement.
            try {
                guestCount = entitlementConfig.guestCount.toInt()
            } catch (e: NumberFormatException) {
                guestCount = 0
            }

            // Values are passed by position, so their order must follow QueueingEntitlement's
            // constructor. The last argument is always an empty map.
            return QueueingEntitlement(
                time,
                data.id,
                data.config.coreAddonId,
                data.type,
                parseEntitlementState(data.state),
                data.deleted,
                data.expiresAt,
                data.config.ticketIds,
                guestCount,
                data.group,
                emptyMap()
            )
        }

        internal fun parseReservation(reservation: PrivateQueueingGuestData): QueueingReservation {
            // Delegates with an empty time string; parseSession uses this form for every
            // reservation it parses.
            return parseReservation("", reservation)
        }

        internal fun parseReservation(time: String, data: PrivateQueueingGuestData): QueueingReservation {
            // The time argument comes first, and the rest is copied field by field in constructor
            // order. Guest names come from the nested info block, and the state string goes
            // through parseReservationState.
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

        // Copies each reschedule's five fields into the public type, one to one, keeping list
        // order; an empty list gives an empty list.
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
            // Both addon maps are rebuilt in reverse insertion order, so {a=1, b=2} from the JSON
            // ends up as {b=2, a=1} in the session.
            val reversedAddonsMap: LinkedHashMap<String, Int> = LinkedHashMap()
            for (entry in data.addons.entries.reversed()) {
                reversedAddonsMap[entry.key] = entry.value
            }

            val reversedCoreAddonsMap: LinkedHashMap<String, Int> = LinkedHashMap()
            for (entry in data.coreAddons.entries.reversed()) {
                reversedCoreAddonsMap[entry.key] = entry.value
            }

            // Indexing by id means that if several nested reservations share an id, only the last
            // one is kept, at the position where that id first appeared.
            val rideReservationsList: Map<String, PrivateQueueingGuestData?> =
                data.rideReservations?.associateBy { it.id } ?: mapOf()

            val reservationsMap = LinkedHashMap<String, QueueingReservation>()
            // Each surviving nested reservation is parsed with an empty time and stored under its
            // own id, in map order.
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
                // A group such as {"3": "..."} gives an allowance of 3 for its type. Groups that
                // are empty or whose first key is not an integer are left out rather than stored
                // as zero.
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
                // todayDayId is set only when non-empty; otherwise the session keeps whatever
                // value its own class gives it.
                if (todayDayId.isNotEmpty()) {
                    this.todayDayId = todayDayId
                }
            }
        }
    }
}
