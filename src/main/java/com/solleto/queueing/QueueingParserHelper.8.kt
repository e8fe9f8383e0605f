package com.solleto.queueing

import com.solleto.queueing.dto.QueueingAddonType
import com.solleto.queueing.dto.QueueingBuyBeginResult
import com.solleto.queueing.dto.QueueingBuyItem
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementState
import com.solleto.queueing.dto.QueueingPaymentType
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingPoiType
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingReservationState
import com.solleto.queueing.util.Log
import io.ktor.http.formUrlEncode
import kotlinx.serialization.Serializable

class QueueingParserHelper {
    /**
     * Serialized shape of one guest item, shared by entitlements and reservations. Property names
     * must match the JSON keys.
     */
    @Serializable
    class PrivateQueueingGuestData(
        val id: String,
        val type: String,
        val state: String,
        val expiresAt: String,
        val deleted: Boolean,
        val config: PrivateQueueingGuestDataConfig,
        val group: Int
    )

    companion object {
        val TAG: String = QueueingParserHelper::class.java.simpleName
        /**
         * Defaults to best-guess matching, so partial names like "MYFASTTRACKPASS" still resolve.
         */
        fun parseAddonType(addonName: String): QueueingAddonType {
            return parseAddonType(addonName, true)
        }

        fun parseAddonType(addonName: String, bestGuess: Boolean): QueueingAddonType {
            // Trim, uppercase and strip all whitespace before matching, so " Single Shot " becomes
            // "SINGLESHOT" and maps to ONESHOT.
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
                    // With bestGuess off, only the exact normalized names above match, and
                    // anything else is UNKNOWN.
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

        fun parseEntitlementState(state: String): QueueingEntitlementState {
            // The server value "ERRORED" maps to ERROR. Any unrecognized or empty state becomes
            // UNKNOWN instead of throwing.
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
            // Unlike the entitlement and reservation parsers, this does not trim, so " OPEN"
            // yields UNKNOWN.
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
            // RIDE is the only recognized type, and every other value is UNKNOWN.
            return when (poiType.uppercase()) {
                "RIDE" -> {
                    QueueingPoiType.RIDE
                }

                else -> {
                    QueueingPoiType.UNKNOWN
                }
            }
        }

        /**
         * Builds the JSON by hand. Ids, keys and values are inserted verbatim between quotes, so
         * they must contain no characters that need JSON escaping. Empty inputs give {
         * "entitlementIds": [  ], "config": {} }.
         */
        internal fun toRedeemEntitlementRequest(
            entitlementIds: List<String>,
            entitlementConfig: Map<String, String>
        ): String {
            val requestBuilder = StringBuilder()
            requestBuilder.append("{ \"entitlementIds\": [ ")
            var itemCount = 0
            for (entitlementId in entitlementIds) {
                // A separator goes before every item except the first, so no trailing comma is
                // emitted.
                if (itemCount != 0) {
                    requestBuilder.append(", ")
                }

                requestBuilder.append("\"" + entitlementId + "\"")
                itemCount++
            }

            requestBuilder.append(" ], ")
            requestBuilder.append("\"config\": {")
            itemCount = 0
            if (entitlementConfig.isNotEmpty()) {
                for (key in entitlementConfig.keys) {
                    if (itemCount != 0) {
                        requestBuilder.append(", ")
                    }

                    requestBuilder.append("\"" + key + "\": ")
                    // Every config value is sent as a JSON string, and pairs follow the map's key
                    // iteration order.
                    requestBuilder.append("\"" + entitlementConfig[key] + "\"")
                    itemCount++
                }
            }
            requestBuilder.append("} }")

            return requestBuilder.toString()
        }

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

        internal fun toBeginReservationRequest(
            poiId: String,
            guestCount: Int,
            currentDateTimeISO8601: String
        ): String {
            val requestBuilder = StringBuilder("{ ")

            // guestCount is sent as a bare JSON number here. bufferQueueRequest and preferredTime
            // are always sent as false and null.
            requestBuilder.append("\"guestCount\": " + guestCount + " ,")
            requestBuilder.append("\"bufferQueueRequest\": false ,")
            requestBuilder.append("\"preferredTime\": null ,")
            // With an empty timestamp the requestTime field is left out entirely rather than sent
            // empty.
            if (currentDateTimeISO8601.isNotEmpty()) {
                requestBuilder.append("\"requestTime\": \"" + currentDateTimeISO8601 + "\" ,")
            }
            requestBuilder.append("\"rideId\": \"" + poiId + "\" ,")
                .append(" }")

            return requestBuilder.toString()
        }

        internal fun toEndReservationRequest(
            confirmationCode: String,
            guestCount: Int,
            currentDateTimeISO8601: String
        ): String {
            val requestBuilder = StringBuilder("{ ")
            if (currentDateTimeISO8601.isNotEmpty()) {
                requestBuilder.append("\"requestTime\": \"" + currentDateTimeISO8601 + "\" ,")
            }
            // Here guestCount is sent quoted as a string, e.g. "guestCount": "3", unlike the begin
            // request.
            requestBuilder.append("\"confirmationCode\": \"" + confirmationCode + "\" ,")
                .append("\"guestCount\": \"" + guestCount + "\"")
                .append(" }")

            return requestBuilder.toString()
        }

        internal fun toModifyReservationGuestCount(
            reservationId: String,
            guestCount: Int
        ): String {
            // guests is also sent quoted, e.g. "guests": "2".
            val requestBuilder = "{ " +
                    "\"id\": \"" + reservationId + "\"" +
                    " ," +
                    "\"guests\": \"" + guestCount + "\" " +
                    " }"

            return requestBuilder
        }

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
            toBuyItemList(items, requestBuilder)
            requestBuilder.append(", ")
            // Sends the enum constant's toString() in lowercase.
            requestBuilder.append("\"paymentType\": \"" + paymentType.toString().lowercase() + "\"")
            requestBuilder.append(", ")
            // A null total prints as the literal null, giving "total": null. A value of 12.5 gives
            // "total": 12.5.
            requestBuilder.append("\"total\": " + total)
            requestBuilder.append(" }")

            return requestBuilder.toString()
        }

        /**
         * Appends into the caller's builder instead of returning a string. Each addon carries an
         * empty reservations array, and an empty list writes [].
         */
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
            // Only BT is handled. Any other provider logs a warning and returns an empty string,
            // which the caller must treat as failure.
            return when (paymentProviderType) {
                QueueingPaymentProviderType.BT -> {
                    // The nonce is appended as given, while deviceData is form-URL-encoded. For
                    // queryString "a=1", token "t" and deviceData "d" the result is
                    // "a=1&nonce=t&deviceData=d". Null or empty deviceData adds nothing.
                    buyBeginResult.queryString +
                            "&nonce=" + paymentToken +
                            if (deviceData.isNullOrEmpty()) "" else {
                                "&" + listOf("deviceData" to deviceData).formUrlEncode()
                            }
                }

                else -> {
                    Log.w(TAG, "toQueryPaymentString: unsupported payment provider: $paymentProviderType")
                    return ""
                }
            }
        }

        /**
         * The query string is embedded unescaped as a JSON string value, so it must not contain
         * quotes or backslashes.
         */
        internal fun toBuyDoneRequest(paymentConfirmationQueryString: String): String {
            val buyDoneRequest = "{ " +
                    "\"queryString\": \"" + paymentConfirmationQueryString + "\"" +
                    "}"
            return buyDoneRequest
        }

        internal fun toTransferRequest(
            destinationAddress: String,
            guestsRemaining: Int,
            testTransfer: Boolean
        ): String {
            // "really" is the inverse of testTransfer, so a test transfer sends "really": false.
            val transferRequest = "{ " +
                    "\"destination\": \"" + destinationAddress + "\"" +
                    ", \"newGuestCount\": " + guestsRemaining +
                    ", \"really\": " + !testTransfer +
                    ", \"devices\": []" +
                    "}"
            return transferRequest
        }

        /**
         * Output keeps input order, one entitlement per element. An empty list gives an empty
         * list.
         */
        internal fun parseEntitlements(parsedEntitlements: List<PrivateQueueingGuestData>): List<QueueingEntitlement> {
            val resultingEntitlementList: MutableList<QueueingEntitlement> = ArrayList<QueueingEntitlement>()
            for (entitlement in parsedEntitlements) {
                resultingEntitlementList.add(parseEntitlement(entitlement))
            }

            return resultingEntitlementList
        }

        internal fun parseEntitlementMap(parsedEntitlements: List<PrivateQueueingGuestData>): Map<String, QueueingEntitlement> {
            // If two entitlements share an id, the later one replaces the earlier in the map.
            return parseEntitlements(parsedEntitlements).associateBy({ it.id }, { it })
        }

        internal fun parseEntitlement(
            data: PrivateQueueingGuestData,
        ): QueueingEntitlement {
            // Entitlements parsed without a timestamp get an empty time.
            return parseEntitlement("", data)
        }

        internal fun parseEntitlement(
            time: String,
            data: PrivateQueueingGuestData,
        ): QueueingEntitlement {
            val entitlementConfig = data.config
            var guestCount = 0
            // A guest count that does not parse as an Int, e.g. "" or "2.5", becomes 0 rather than
            // failing the whole entitlement.
            try {
                guestCount = entitlementConfig.guestCount.toInt()
            } catch (e: NumberFormatException) {
                guestCount = 0
            }

            // Arguments are positional and must match the constructor order. The trailing map
            // always starts empty.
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
            // Reservations parsed without a timestamp get an empty time.
            return parseReservation("", reservation)
        }
    }
}
