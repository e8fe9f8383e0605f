/*
 * Wraps a queueing service's reservation endpoints in suspend calls that post JSON with a user
 * auth token and turn the replies into QueueingReservationInfo or a thrown QueueingException. Each
 * public method builds its request body with QueueingParserHelper, creates a fresh HTTP client and
 * posts to config.queueingBaseUrl plus a fixed path. All replies are decoded by one lenient Json
 * instance. A nonzero result code becomes a QueueingException carrying that code and message.
 * Cancelling is a guest-count change to zero, and confirmReservation decodes error bodies again so
 * that the server's own code reaches the caller.
 */
package com.solleto.queueing

import com.solleto.queueing.QueueingParserHelper.PrivateQueueingGuestData
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingReservationInfo
import com.solleto.queueing.util.HttpUtils
import com.solleto.queueing.util.Log
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Service for handling virtual queue reservation operations
 */
class QueueingReservationService(val config: QueueingConfig) {

    private val BEGIN_RESERVATION_PATH = "/api/api/guest/beginReserveRide"
    private val END_RESERVATION_PATH = "/api/api/guest/endReserveRide"
    private val MODIFY_RESERVATION_PATH = "/api/api/guest/modifyReservation"
    private val VIEW_RESERVATION_PATH = "/api/api/guest/viewReservations"


    private val debug = true

    /**
     * ignoreUnknownKeys lets replies carry fields the private models lack, and coerceInputValues
     * turns a null for a non-null field with a default into that default, so a null result still
     * reads as code -1.
     */
    private val jsonParser = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
    }

    /**
     * A new client is made on every call, so no connection state is kept between calls.
     */
    private fun getHttpClient() = HttpUtils.createHttpClient()

    /**
     * Begin a virtual queue reservation
     */
    suspend fun beginReservation(
        userAuthToken: String,
        poiId: String,
        guestCount: Int
    ): QueueingReservationInfo {
        val requestBody = QueueingParserHelper.toBeginReservationRequest(poiId, guestCount, "")

        val client = getHttpClient()
        val url = "${config.queueingBaseUrl}$BEGIN_RESERVATION_PATH"

        val response = HttpUtils.postJsonRequest(
            httpClient = client,
            authToken = userAuthToken,
            url = url,
            requestData = requestBody,
            returnErrorBody = true
        )
        // Unlike the other endpoints, this reply is decoded as a JSON array of result objects.
        return parseBeginReservationResponse(response)
    }

    /**
     * Confirm a reservation (complete the reservation after queue entry)
     */
    suspend fun confirmReservation(
        userAuthToken: String,
        confirmationCode: String,
        guestCount: Int
    ): QueueingReservationInfo {
        val requestBody = QueueingParserHelper.toEndReservationRequest(confirmationCode, guestCount, "")

        try {
            val client = getHttpClient()
            val url = "${config.queueingBaseUrl}$END_RESERVATION_PATH"

            val response = HttpUtils.postJsonRequest(
                httpClient = client,
                authToken = userAuthToken,
                url = url,
                requestData = requestBody,
                returnErrorBody = true
            )
            return parseEndReservationResponse(response)
        } catch (e: QueueingException) {
            // When the exception carries an error body, that body is decoded. A decodable body
            // with a nonzero code is thrown as a new exception with the server's code and message.
            // Otherwise the original exception is rethrown below.
            Log.d("Reservation", "Error details ${e.details}")
            if(e.details.isNotEmpty()){
                parseAndThrowError(e.details)
            }
            throw e
        }

    }

    /**
     * Cancel a reservation
     */
    suspend fun cancelReservation(
        userAuthToken: String,
        reservationId: String
    ) {
       // A guest count of zero is what turns a modification into a cancellation.
       modifyReservationGuestCount(userAuthToken, reservationId, 0)
    }

    /**
     * Modify a reservation (change number of guests)
     */
    suspend fun modifyReservationGuestCount(
        userAuthToken: String,
        reservationId: String,
        guestCount: Int
    ) {
        val requestBody = QueueingParserHelper.toModifyReservationGuestCount(reservationId, guestCount)

        val client = getHttpClient()
        val url = "${config.queueingBaseUrl}$MODIFY_RESERVATION_PATH"

        val response = HttpUtils.postJsonRequest(
            httpClient = client,
            authToken = userAuthToken,
            url = url,
            requestData = requestBody
        )
        // A reply with no result object gets the default code -1, so it is treated as a failure
        // and throws below.
        val reservationResult = jsonParser.decodeFromString<PrivateQueuingReservationResponse>(response)

        if (reservationResult.result.code != 0) {
            throw QueueingException(reservationResult.result.code, reservationResult.result.message, "")
        }
    }

    // PRIVATE FUNCTIONS
    // -------------------------------------------------------------------

    private fun parseBeginReservationResponse(jsonString: String): QueueingReservationInfo {
        val queueingReservationResponse =
            jsonParser.decodeFromString<Array<PrivateQueuingReservationResponse>>(jsonString)


        var reservationData: PrivateQueueingGuestData? = null
        var reservationResult: PrivateQueuingReservationResult? = null

        // Only the first item's result is kept for the error check. Data from a later item can
        // replace earlier data. For example, with [{code 0, reservation A}, {nextReservation B}]
        // the code is 0, reservationData is A and then B, and the loop stops at B.
        for (item in queueingReservationResponse) {
            //parse errors
            if (reservationResult == null) {
                reservationResult = item.result
            }

            // a next reservation takes precedence over any plain reservation
            if (item.nextReservation != null) {
                reservationData = item.nextReservation
                break
            }
            if (item.reservation != null) {
                reservationData = item.reservation
            }
        }

        // This is null only for an empty array, because every item has a non-null result.
        if (reservationResult == null) {
            //check for errors first
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Error with BeginReservation. No results", "")
        }

        if (reservationResult.code != 0) {
            throw QueueingException(reservationResult.code, reservationResult.message, "")
        }

        // A success code with no reservation or nextReservation on any item still counts as a
        // failure.
        if (reservationData == null) {
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Error with BeginReservation. No reservation data", "")
        }
        return toQueueingReservationInfo(reservationData)
    }

    private fun parseEndReservationResponse(jsonString: String): QueueingReservationInfo {
        val queueingReservationResponse =
            jsonParser.decodeFromString<PrivateQueuingReservationResponse>(jsonString)
        if (queueingReservationResponse.result.code != 0) {
            throw QueueingException(
                queueingReservationResponse.result.code,
                queueingReservationResponse.result.message,
                ""
            )
        }
        // A success reply is expected to include reservation, and !! throws if it is absent.
        return toQueueingReservationInfo(queueingReservationResponse.reservation!!)
    }

    private fun parseAndThrowError(jsonString: String) {
        // Any decoding failure yields null, so an unreadable body makes this return normally and
        // the caller rethrows its original exception.
        val queueingReservationResponse = try {  jsonParser.decodeFromString<PrivateQueuingReservationResponse?>(jsonString) } catch (e: Exception){ null }

        // Code 0, or a body that could not be decoded, throws nothing here.
        if (queueingReservationResponse != null && queueingReservationResponse.result.code != 0) {
            throw QueueingException(
                queueingReservationResponse.result.code,
                queueingReservationResponse.result.message,
                ""
            )
        }
    }

    /**
     * Only the confirmation code is copied directly; the rest of the reservation is built by
     * QueueingParserHelper.parseReservation from the same data.
     */
    private fun toQueueingReservationInfo(data: PrivateQueueingGuestData): QueueingReservationInfo {
        return QueueingReservationInfo(
            confirmationCode = data.confirmationCode,
            reservation = QueueingParserHelper.parseReservation(data)
        )
    }


    /**
     * The reply body is neither read nor returned.
     */
    suspend fun viewReservations(userAuthToken: String, reservationIds: List<String>) {
        val reqBody = QueueingParserHelper.toViewReservationRequest(reservationIds)
        HttpUtils.postJsonRequest(
            getHttpClient(),
            userAuthToken,
            "${config.queueingBaseUrl}$VIEW_RESERVATION_PATH",
            reqBody
        )
    }

    // Internal data models for JSON parsing
    @Serializable
    private data class PrivateQueuingReservationResponse(
        val result: PrivateQueuingReservationResult = PrivateQueuingReservationResult(),
        var nextReservation: PrivateQueueingGuestData? = null,
        var reservation: PrivateQueueingGuestData? = null
    )


    /**
     * The code defaults to -1, so a missing result is never taken as success, which needs code 0.
     */
    @Serializable
    private data class PrivateQueuingReservationResult(
        val message: String = "",
        val code: Int = -1,
    )

}
