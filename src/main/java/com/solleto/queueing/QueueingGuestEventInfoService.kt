package com.solleto.queueing

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingAddonType
import com.solleto.queueing.dto.QueueingDayInfo
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementType
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingLocale
import com.solleto.queueing.dto.QueueingPoiQueue
import com.solleto.queueing.dto.QueueingPoiQueueInfo
import com.solleto.queueing.dto.QueueingPoiStateChangeEvent
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.util.HttpUtils
import io.ktor.client.HttpClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Service for retrieving and parsing guest event information from the Queueing API.
 *
 * This is a consolidated API that returns all guest data (queues, entitlements, etc.)
 * in a single call.
 *
 * Supports incremental updates using the fromTime parameter.
 */
class QueueingGuestEventInfoService(val config: QueueingConfig) {
    private val TAG = "QueueingGuestEventInfoService"

    // API endpoints
    private val EVENT_URL_PATH = "/api/api/guest/events"

    /**
     * Each access builds a new client; callEventApi reads it once per call.
     */
    private val httpClient: HttpClient
        get() = HttpUtils.createHttpClient()

    companion object {
        // These strings are matched against the "type" field of each event and are also the values
        // a caller puts in eventTypeFilter.
        const val EVENT_TYPE_QUEUE = "queue"
        const val EVENT_TYPE_RESERVATION = "ride_reservation"
        const val EVENT_TYPE_ENTITLEMENT = "entitlement"
        const val EVENT_TYPE_ENTITLEMENT_TYPE = "entitlement_type"
        const val EVENT_TYPE_RIDE_STATE = "ride_state"
        const val EVENT_TYPE_DAY = "day"
        const val EVENT_TYPE_ADDON = "addon"
        const val EVENT_TYPE_SESSION = "session"
    }

    /**
     * Every field has a default, so events missing type, time or data still decode.
     */
    @Serializable
    private data class PrivateQueueingGuestDataInfo(
        val type: String = "",
        val time: String= "",
        val data: QueueingParserHelper.PrivateQueueingGuestData = QueueingParserHelper.PrivateQueueingGuestData(),
    );

    // JSON parser configured to ignore unknown fields
    private val jsonParser = Json {
        // Unknown fields in newer responses are skipped instead of failing the decode.
        ignoreUnknownKeys = true
        // Nulls and unknown enum values fall back to the property defaults.
        coerceInputValues = true
        isLenient = true
    }

    /**
     * Get all event info.  Without an event type filter, no filtering is done.
     *
     * @param userAuthToken The user's authentication token
     * @param eventTypeFilter Event types to keep, or null for all
     * @return QueueingGuestEventInfo with all guest data
     */
    suspend fun getAllEventInfo(userAuthToken: String, eventTypeFilter: HashSet<String>? = null): QueueingGuestEventInfo {
        // Without fromTime, the full set of events is requested.
        val url = "${config.queueingBaseUrl}$EVENT_URL_PATH"
        return callEventApi(userAuthToken, url, eventTypeFilter)
    }

    /**
     * Get all event info since a given timestamp.  This is a getAllEventInfo call with the
     * fromTime parameter set to the given timestamp.   If any events are returned
     * and the event type filter is set, the event list will be filtered to only return the
     * requested types.
     *
     * @param userAuthToken The user's authentication token
     * @param timestamp Unix timestamp string for incremental updates
     * @return QueueingGuestEventInfo with all guest data.  lastUpdateTimestamp will be set to the input timstamp if no events returned
     */
    suspend fun getAllEventInfoAfterTimestamp(userAuthToken: String, timestamp: String, eventTypeFilter: HashSet<String>? = null): QueueingGuestEventInfo {
        // The timestamp is appended to the query as given.
        val url = "${config.queueingBaseUrl}$EVENT_URL_PATH?fromTime=$timestamp"
        val eventData = callEventApi(userAuthToken, url, eventTypeFilter)

        // Zero here means no event carried a newer time, so the caller's own timestamp is handed
        // back for its next fromTime request.
        if (eventData.lastUpdateTimestamp == 0L) {
            //If no events returned, return the last update timestamp to the caller.
            try {
                // A non-numeric timestamp is ignored and lastUpdateTimestamp stays 0.
                eventData.lastUpdateTimestamp = timestamp.toLong()
            } catch (e: Exception) {
            }
        }

        return eventData
    }

    /**
     * Internal method to make the API call and parse the response.
     */
    private suspend fun callEventApi(
            userAuthToken: String,
            url: String,
            eventTypeFilter: HashSet<String>?
    ): QueueingGuestEventInfo {
        // Kept outside the try, so request failures reach the caller unwrapped, while parse and
        // notification failures become code -700.
        val responseJson = HttpUtils.getRequest(httpClient, userAuthToken, url)

        // Any Throwable from parsing or the manager notification becomes a QueueingException with
        // code -700 that keeps only the original message.
        return try {
            // Parse the JSON response
            val guestEventInfo = parseGuestEventInfoResponse(responseJson, eventTypeFilter)

            // Notify QueueingManager that active session queueing entitlement have been updated
            QueueingManager.onActiveSessionAndEntitlementsUpdated(
                TAG + ": EventAPI",
                config,
                userAuthToken,
                guestEventInfo.queueingSession,
                guestEventInfo.entitlementMap )

            guestEventInfo
        } catch (t: Throwable) {
            // Catch all parsing and notification exceptions
            throw QueueingException(
                QueueingException.UNKNOWN_ERROR_CODE,
                "Unknown error: ${t.message}"
            )
        }
    }

    /**
     * Parse the full guest event info API JSON response into a QueueingGuestEventInfo object.
     *
     * API returns an array of event objects, each with: type, time, data
     *
     * @param jsonString The guest event info API response JSON
     * @return QueueingGuestEventInfo, empty if the JSON string is empty
     */
    internal fun parseGuestEventInfoResponse(jsonString: String, dataTypeFilter: HashSet<String>?): QueueingGuestEventInfo {
        var queueingSession: QueueingActiveSession? = null
        val queues = linkedMapOf<String, QueueingPoiQueueInfo>()
        val entitlementTypes = linkedMapOf<String, QueueingEntitlementType>()
        val entitlements = linkedMapOf<String, QueueingEntitlement>()
        // Initialize addons cache - will be populated when addon events are processed
        val addons = linkedMapOf<String, QueueingAddOn>()
        val reservations = linkedMapOf<String, QueueingReservation>()
        var poiStateChangeEvents: MutableList<QueueingPoiStateChangeEvent> = mutableListOf()
        var lastEventTimestamp: Long = 0
        // Blank placeholders stay in the result when the response has no day event.
        var dayInfo = QueueingDayInfo("", "","",  0)
        var localeInfo = QueueingLocale("", "", true, 0.0) // Will be set when day event is processed

        var guestEventInfo = QueueingGuestEventInfo (
            lastEventTimestamp,
            queues,
            entitlementTypes,
            entitlements,
            addons,
            poiStateChangeEvents,
            reservations,
            dayInfo,
            localeInfo
        )

        // An empty body gives an empty result with lastUpdateTimestamp 0. Whitespace-only text is
        // not empty and goes on to the decoder.
        if (jsonString.isEmpty()) {
            return guestEventInfo
        }

        // Parse the JSON string into List of object
        val dataInfoArray = jsonParser.decodeFromString<Array<PrivateQueueingGuestDataInfo>>(jsonString)

        for (dataEvent in dataInfoArray) {
            // A null filter keeps every type.
            if (dataTypeFilter == null || dataTypeFilter.contains(dataEvent.type)) {
                // Types not listed below are skipped without error.
                when (dataEvent.type) {
                    EVENT_TYPE_QUEUE -> guestEventInfo.addQueue(
                        parseForQueue(
                            dataEvent
                        )
                    )

                    EVENT_TYPE_ADDON -> guestEventInfo.addAddon(parseForAddon(dataEvent))
                    // If several day events arrive, the last one wins for dayId, dayInfo and
                    // localeInfo.
                    EVENT_TYPE_DAY -> {
                        guestEventInfo.dayId = dataEvent.data.id
                        guestEventInfo.dayInfo = QueueingDayInfo(dataEvent.data.id, dataEvent.data.openTime, dataEvent.data.closeTime, dataEvent.data.timeZoneOffset)
                        guestEventInfo.localeInfo = QueueingLocale(dataEvent.data.currency, dataEvent.data.currencySymbol,dataEvent.data.includeTax, dataEvent.data.taxRate)
                    }

                    EVENT_TYPE_ENTITLEMENT ->
                        guestEventInfo.addEntitlement(
                            QueueingParserHelper.parseEntitlement(
                                dataEvent.time,
                                dataEvent.data,
                            )
                        )

                    EVENT_TYPE_ENTITLEMENT_TYPE ->
                        guestEventInfo.addEntitlementType(
                            parseForEntitlementType(
                                dataEvent
                            )
                        )

                    EVENT_TYPE_RESERVATION -> guestEventInfo.addReservation(
                        QueueingParserHelper.parseReservation(dataEvent.time, dataEvent.data)
                    )

                    EVENT_TYPE_RIDE_STATE -> guestEventInfo.addRideStateChangeEvent(
                        parseForRideStateChange(dataEvent)
                    )

                    EVENT_TYPE_SESSION ->
                        queueingSession = QueueingParserHelper.parseSession(dataEvent.data, "")
                }
            }
            //Always update to max time
            val eventTime = dataEvent.time.toLongOrNull()
            if (eventTime != null && eventTime > guestEventInfo.lastUpdateTimestamp) {
                // Example: events with times 100, 300 and 200 leave 300.
                guestEventInfo.lastUpdateTimestamp = eventTime
            }
            // A session that appears with no day event keeps the todayDayId it was parsed with.
            if (queueingSession != null && guestEventInfo.dayId.isNotEmpty()) {
                    queueingSession.todayDayId = guestEventInfo.dayId
            }
            // Assigned on every iteration, so the result carries the last session event parsed.
            // Since the check above runs after each event, todayDayId is set whether the day event
            // comes before or after the session event.
            guestEventInfo.queueingSession = queueingSession
        }
        return guestEventInfo
    }

    private fun parseForEntitlementType(dataEvent: PrivateQueueingGuestDataInfo): QueueingEntitlementType {
        return QueueingEntitlementType(dataEvent.time,
                                            dataEvent.data.id,
                                                    dataEvent.data.type,
                                                        dataEvent.data.config.coreAddonId)
    }

    private fun parseForQueue(dataEvent: PrivateQueueingGuestDataInfo) : QueueingPoiQueue {
        return QueueingPoiQueue(dataEvent.time,
                                dataEvent.data.rideId,
                                        dataEvent.data.addonId,
                                            dataEvent.data.isPrimary,
                                                dataEvent.data.minWait)
    }

    /**
     * Only id, time (as lastChanged) and disabled come from this event. The other fields hold
     * placeholders, with UNKNOWN type and a stock of -1.
     */
    private fun parseForAddon(dataEvent: PrivateQueueingGuestDataInfo) : QueueingAddOn {
        return QueueingAddOn(
            id = dataEvent.data.id,
            name = "",
            addonDescripion = "",
            addonType = QueueingAddonType.UNKNOWN,
            isCoreAddon = false,
            isAutoReserve = false,
            // Fields not provided in this lightweight API object - use defaults
            dependencies = emptyList(),
            exclusionDependencies = emptyList(),
            priceMap = emptyMap(),
            poiMap = mutableMapOf(),
            stock = -1,
            lastChanged = dataEvent.time,
            isDisabled = dataEvent.data.disabled,
            isBundle = false,
            requiredDevices = 0,
            waitTimeModifierPercentage = null
        )
    }

    private fun parseForRideStateChange(dataEvent: PrivateQueueingGuestDataInfo) : QueueingPoiStateChangeEvent {
        return QueueingPoiStateChangeEvent(dataEvent.time,
            dataEvent.data.id,
            QueueingParserHelper.parsePoiState(dataEvent.data.state))
    }

}
