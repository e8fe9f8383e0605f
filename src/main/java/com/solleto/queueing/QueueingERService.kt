/*
 * Calls the queueing server's guest endpoints to redeem and dismiss entitlements, transfer guests
 * and run a two-step purchase, and turns each JSON reply into a result object or a
 * QueueingException. Each public method builds a request body with QueueingParserHelper and posts
 * it with the user's auth token to config.queueingBaseUrl plus a fixed path through HttpUtils. It
 * then decodes the reply with a lenient Json parser. After a successful reply, redeem, transfer,
 * buyBegin and buyDone pass the returned session and entitlements to
 * QueueingManager.onActiveSessionAndEntitlementsUpdated, but dismiss does not. buyDone takes the
 * QueueingBuyBeginResult of an earlier buyBegin, so a purchase calls buyBegin first and feeds its
 * result into buyDone.
 */
package com.solleto.queueing

import com.solleto.queueing.dto.QueueingBuyBeginResult
import com.solleto.queueing.dto.QueueingBuyDoneResult
import com.solleto.queueing.dto.QueueingBuyItem
import com.solleto.queueing.dto.QueueingBuyTransaction
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingPaymentType
import com.solleto.queueing.dto.QueueingRedeemEntitlementInfo
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingTransactionItem
import com.solleto.queueing.dto.QueueingTransferResult
import com.solleto.queueing.util.HttpUtils
import com.solleto.queueing.util.Log
import io.ktor.client.HttpClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

/**
 * Keeps no per-request state. config supplies the base URL and the payment provider type, and each
 * call builds its own request and asks HttpUtils for a client.
 */
class QueueingERService(
    val config: QueueingConfig,
) {
    /**
     * Used as the log tag and as the prefix of the reason string handed to QueueingManager, for
     * example "QueueingERService: BuyBegin".
     */
    private val TAG: String = "QueueingERService"

    /**
     * Each path below is appended to config.queueingBaseUrl as it stands, so the base URL must not
     * end with a slash if a double slash is to be avoided.
     */
    private val REDEEM_ENTITLEMENT_PATH = "/api/api/guest/redeemEntitlement"
    private val DIMISS_ENTITLEMENTS_PATH = "/api/api/guest/dismissEntitlements"
    private val BUY_BEGIN = "/api/api/guest/buy"
    private val BUY_DONE = "/api/api/guest/buyDone"
    private val TRANSFER = "/api/api/guest/transferGuest"

    /**
     * With ignoreUnknownKeys, fields the server adds do not break decoding. It also lets the small
     * error-only classes be decoded from a full redeem or error reply.
     */
    private val jsonParser = Json { ignoreUnknownKeys = true }

    /**
     * HttpUtils.createHttpClient is called once per request, and no client is kept in this class.
     */
    private fun getHttpClient(): HttpClient = HttpUtils.createHttpClient()

    //
    // region ER calls
    ///////////////////////////

    @Throws(QueueingException::class)
    suspend fun redeemEntitlement(
        userAuthToken: String,
        entitlementId: String,
    ): QueueingRedeemEntitlementInfo =
        redeemEntitlement(userAuthToken, listOf(entitlementId), emptyMap())

    /**
     * Redeems several entitlements with no extra configuration by passing an empty config map to
     * the full overload.
     */
    @Throws(QueueingException::class)
    suspend fun redeemEntitlement(
        userAuthToken: String,
        entitlementIds: List<String>,
    ): QueueingRedeemEntitlementInfo =
        redeemEntitlement(userAuthToken, entitlementIds, emptyMap())

    /**
     * Posts the ids and config map to the redeem endpoint. It hands the parsed session and
     * entitlements to QueueingManager before returning them.
     */
    @Throws(QueueingException::class)
    suspend fun redeemEntitlement(
        userAuthToken: String,
        entitlementIds: List<String>,
        entitlementConfig: Map<String, String>,
    ): QueueingRedeemEntitlementInfo {
        val request = QueueingParserHelper.toRedeemEntitlementRequest(entitlementIds, entitlementConfig)
        val path = config.queueingBaseUrl + REDEEM_ENTITLEMENT_PATH
        // The request is sent outside the try below, so whatever postJsonRequest throws reaches
        // the caller unchanged. Only parsing and the manager notification are wrapped.
        val jsonString = HttpUtils.postJsonRequest(getHttpClient(), userAuthToken, path, request)

        return try {
            parseRedeemResponse(jsonString).also {
                // This runs only after parsing succeeds, so a reply with an error never updates
                // the manager's session or entitlements.
                QueueingManager.onActiveSessionAndEntitlementsUpdated(
                    "$TAG: RedeemEntitlement",
                    config,
                    userAuthToken,
                    it.session,
                    it.entitlements
                )
            }
        } catch (e: QueueingException) {
            // A QueueingException carrying a server code is passed through so the caller sees that
            // code and not the generic one.
            throw e
        } catch (e: Throwable) {
            // Any other failure, such as a SerializationException from a missing required field or
            // an exception thrown inside the manager callback, becomes UNKNOWN_ERROR_CODE with the
            // original message appended.
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Unknown error: ${e.message}")
        }
    }

    /**
     * Posts the ids to the dismiss endpoint and returns nothing on success. The manager is not
     * told, so its entitlements stay as they were until a later call updates them.
     */
    @Throws(QueueingException::class)
    suspend fun dismissEntitlements(
        userAuthToken: String,
        entitlementIds: List<String>,
    ) {
        val request = QueueingParserHelper.toDismissEntitlementsRequest(entitlementIds)
        val path = config.queueingBaseUrl + DIMISS_ENTITLEMENTS_PATH
        val jsonString = HttpUtils.postJsonRequest(getHttpClient(), userAuthToken, path, request)

        return try {
            parseDismiss(jsonString)
        } catch (e: QueueingException) {
            throw e
        } catch (e: Throwable) {
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Unknown error: ${e.message}")
        }
    }
    //
    // endregion ER calls
    // ///////////////////////////

    @Throws(QueueingException::class)
    private fun parseDismiss(
        jsonString: String,
    ) {
        // Only the optional error object is read. Any other reply body, including "{}", counts as
        // success.
        val response = jsonParser.decodeFromString<PrivateQueueingDismissEntitlementResponse>(jsonString)

        if (response.error != null) {
            // The server's ErrorCode becomes the exception code, with empty message and details.
            // An error object without ErrorCode yields code 0.
            throw QueueingException(response.error.ErrorCode, "", "")
        }
    }

    @Throws(QueueingException::class)
    private fun parseRedeemResponse(jsonString: String): QueueingRedeemEntitlementInfo {
        // The error field is read on its own first, so an error response without session or
        // entitlements still reports the server code; a success missing either reaches the caller as -700.
        val errorResponse = jsonParser.decodeFromString<PrivateQueueingDismissEntitlementResponse>(jsonString)
        // The check at 124 repeats this one on the full decode. Once this line has passed, that
        // later check finds no error.
        if (errorResponse.error != null) {
            throw QueueingException(errorResponse.error.ErrorCode, "", "")
        }
        val response = jsonParser.decodeFromString<PrivateQueueingRedeemResponse>(jsonString)

        if (response.error != null) {
            throw QueueingException(response.error.ErrorCode, "", "")
        }

        // Entitlements are parsed before the session. Both are required in
        // PrivateQueueingRedeemResponse, so their absence fails at the decode above.
        val entitlements = QueueingParserHelper.parseEntitlements(response.entitlements)
        val session = QueueingParserHelper.parseSession(response.session, "")
        return QueueingRedeemEntitlementInfo(session, entitlements)
    }

    /**
     * Moves guests to destinationAddress, passing guestsRemaining and testTransfer through to the
     * request. On success the source session is sent to the manager with an empty entitlement
     * list.
     */
    @Throws(QueueingException::class)
    suspend fun transferGuests(
        userAuthToken: String,
        destinationAddress: String,
        guestsRemaining: Int,
        testTransfer: Boolean,
    ): QueueingTransferResult {
        val request = QueueingParserHelper.toTransferRequest(destinationAddress, guestsRemaining, testTransfer)
        val path = config.queueingBaseUrl + TRANSFER
        val jsonString = HttpUtils.postJsonRequest(getHttpClient(), userAuthToken, path, request)

        return try {
            parseTransferResult(jsonString).also {
                // Only the source session is reported. The target session goes back to the caller
                // in the result but is not sent to the manager.
                QueueingManager.onActiveSessionAndEntitlementsUpdated(
                    "$TAG: transferGuests",
                    config,
                    userAuthToken,
                    it.sourceSession,
                    emptyList(),
                )
            }
        } catch (ex: QueueingException) {
            throw ex
        } catch (ex: Throwable) {
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Unknown error: ${ex.message}")
        }
    }

    /**
     * The first purchase step. It sends the items, payment type and optional total, and returns
     * what buyDone needs plus the updated session and entitlements.
     */
    @Throws(QueueingException::class)
    suspend fun buyBegin(
        userAuthToken: String,
        items: List<QueueingBuyItem>,
        paymentType: QueueingPaymentType,
        total: Double?,
    ): QueueingBuyBeginResult {
        val request = QueueingParserHelper.toBuyRequest(items, paymentType, total)

        val jsonString: String = try {
            val path = config.queueingBaseUrl + BUY_BEGIN
            // Failures from the post itself are handled here, unlike the entitlement calls. A
            // QueueingException is first checked for a JSON result in its details.
            HttpUtils.postJsonRequest(getHttpClient(), userAuthToken, path, request, true)
        } catch (ex: QueueingException) {
            // If details parse as {"result":{"code","message"}}, this throws a new exception with
            // that code and message. Otherwise it returns and the original exception is rethrown.
            throwErrorDetailsIfExist(ex)
            throw ex
        }
        catch (e: Throwable) {
            Log.v("dev", "buyBegin: processing exception!!!! $e")
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Unknown error: ${e.message}")
        }

        return try {
            parseBuyBeginResult(jsonString).also {
                QueueingManager.onActiveSessionAndEntitlementsUpdated(
                    "$TAG: BuyBegin",
                    config,
                    userAuthToken,
                    it.activeSession,
                    it.entitlementMap,
                )
            }
        } catch (ex: QueueingException) {
            // Server-side result errors raised by parseBuyBeginResult have empty details, so this
            // lookup leaves them unchanged and they are rethrown as is.
            throwErrorDetailsIfExist(ex)
            throw ex
        }
        catch (e: Throwable) {
            Log.v("dev", "buyBegin: processing exception!!!! $e")
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Unknown error: ${e.message}")
        }
    }

    /**
     * The second purchase step. It combines the buyBegin result with the payment token and device
     * data into a payment request, then posts it.
     */
    @Throws(QueueingException::class)
    suspend fun buyDone(
        userAuthToken: String,
        buyBeginResult: QueueingBuyBeginResult,
        paymentToken: String,
        deviceData: String,
    ): QueueingBuyDoneResult {
        // config.paymentProviderType decides the form of the payment request built from the
        // buyBegin result.
        val paymentRequest = QueueingParserHelper.toPaymentQueryString(
            buyBeginResult,
            paymentToken,
            deviceData,
            config.paymentProviderType,
        )

        val request = QueueingParserHelper.toBuyDoneRequest(paymentRequest)

        // The request carries the payment token, so only its size is logged
        Log.v(TAG, "buyDone: request >>>>${request.length} chars<<<<")
        val jsonString = try {
            val path = config.queueingBaseUrl + BUY_DONE
            HttpUtils.postJsonRequest(getHttpClient(), userAuthToken, path, request, true)
        }
        catch (ex: QueueingException) {
            throwErrorDetailsIfExist(ex)
            throw ex
        }
        catch (e: Throwable) {
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Unknown error: ${e.message}")
        }

        return try {
            parseBuyDoneResult(jsonString).also {
                // On success the recipient session and entitlement map from the reply replace the
                // manager's current view, as after buyBegin.
                QueueingManager.onActiveSessionAndEntitlementsUpdated(
                    "$TAG: BuyDone",
                    config,
                    userAuthToken,
                    it.activeSession,
                    it.entitlementMap,
                )
            }
        } catch (ex: QueueingException) {
            throwErrorDetailsIfExist(ex)
            throw ex
        }
        catch (e: Throwable) {
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Unknown error: ${e.message}")
        }
    }

    /**
     * Checks the source result before the target result. When both failed, only the source code
     * and message are reported.
     */
    @Throws(QueueingException::class)
    private fun parseTransferResult(jsonString: String): QueueingTransferResult {
        // The whole reply is written to the verbose log before decoding.
        Log.v(TAG, "parseTransferResult: $jsonString")
        val info = jsonParser.decodeFromString<PrivateQueueingTransferResultInfo>(jsonString)
        // Check for error in source result
        if (info.sourceResult.result.code != 0) {
            // The exception details hold "code: message", for example "12: Not allowed" for code
            // 12 and message "Not allowed".
            throw QueueingException(info.sourceResult.result.code, info.sourceResult.result.message, "${info.sourceResult.result.code}: ${info.sourceResult.result.message}")
        }
        // Check for error in target result
        if (info.targetResult.result.code != 0) {
            throw QueueingException(info.targetResult.result.code, info.targetResult.result.message, "${info.targetResult.result.code}: ${info.targetResult.result.message}")
        }

        // Both sessions are parsed only after both result codes are 0.
        val sourceSession = QueueingParserHelper.parseSession(info.sourceResult.session, "")
        val targetSession = QueueingParserHelper.parseSession(info.targetResult.session, "")
        return QueueingTransferResult(sourceSession, targetSession)
    }

    /**
     * Decodes the buyBegin reply. A non-zero result code becomes an exception, and the rest is
     * copied into QueueingBuyBeginResult.
     */
    @Throws(QueueingException::class)
    internal fun parseBuyBeginResult(jsonString: String): QueueingBuyBeginResult {
        var netAmount: String = ""
        var tax: String = ""

        // Extract the "transaction" data separately
        try {
            // tax and netAmount are read from the nested "transaction" object of the raw JSON, not
            // from the top-level fields of PrivateQueueingBuyResultInfo.
            val data = jsonParser.parseToJsonElement(jsonString)
            val transaction = data.jsonObject["transaction"]?.jsonObject

            if (transaction != null) {
                // Each value is the JSON element's text, so a number 4.25 gives "4.25" and later
                // 4.25. A missing field leaves "", which becomes 0.0.
                tax = transaction["tax"]?.toString()?: ""
                netAmount = transaction["netAmount"]?.toString()?: ""
            }
        }
        catch(e: Throwable) {
            // A failure here is only logged and leaves both values empty. The typed decode below
            // still decides whether the reply is usable.
            Log.w(TAG, "parseBuyBeginResult: error parsing buy begin: $e")
        }

        // url, cancelUrl, basketId, identifier, clientToken and queryString are required here, so
        // a success reply without any of them fails with a SerializationException.
        val info = jsonParser.decodeFromString<PrivateQueueingBuyResultInfo>(jsonString)

        // Result code 0 means success. Any other code is thrown with the server message and empty
        // details.
        if (info.result.code != 0) {
            throw QueueingException(
                info.result.code,
                info.result.message,
                "",
            )
        }

        // The session may be absent
        val session = info.logOnResult.session?.let {
            QueueingParserHelper.parseSession(it, "")
        }

        // Entitlements are parsed even when the session is absent, so the result can carry
        // entitlements with a null session.
        val entitlementInfo = QueueingParserHelper.parseEntitlementMap(info.logOnResult.entitlements)
        return QueueingBuyBeginResult(
            info.url,
            info.cancelUrl,
            info.basketId,
            info.identifier,
            info.clientToken,
            info.queryString,
            netAmount.toDoubleOrNull()?: 0.0,
            tax.toDoubleOrNull() ?: 0.0,
            info.amount,
            session,
            entitlementInfo,
        )
    }

    /**
     * Returns normally when details are null, empty or not in the expected shape. The caller then
     * rethrows the original exception.
     */
    private fun throwErrorDetailsIfExist(qe: QueueingException) {
        if (!qe.details.isNullOrEmpty()) {
            // get the result message
            var errorInfo : PrivateQueueingErrorResponseDetails? = null

            try {
                // The "!!" holds because details was just checked to be non-empty. A parse failure
                // leaves errorInfo null.
                errorInfo = jsonParser.decodeFromString<PrivateQueueingErrorResponseDetails?>(qe.details!!)
            } catch(e: Throwable) {
                // not an expected format, just exit
            }

            if (errorInfo != null) {
                // The new exception is built only from the parsed code and message, so the
                // original details text is not passed on.
                throw QueueingException(
                    errorInfo.result.code,
                    errorInfo.result.message,
                )
            }
        }
    }

    /**
     * Decodes the buyDone reply into the transaction, the recipient session, the entitlements and
     * the reservations it names.
     */
    @Throws(QueueingException::class)
    internal fun parseBuyDoneResult(jsonString: String): QueueingBuyDoneResult {
        // result, isUpgrade, transaction, logOnResult and reservations are all required. A reply
        // missing any of them fails here.
        val response = jsonParser.decodeFromString<PrivateQueueingBuyDoneResult>(jsonString)

        if (response.result.code != 0) {
            throw QueueingException(
                response.result.code,
                response.result.message,
                "",
            )
        }

        // Each item is copied field by field. An empty item list gives a transaction with no
        // items.
        val transactionItems = response.transaction.items.map {
            QueueingTransactionItem(
                it.id, it.name, it.description,
                it.addonId, it.quantity, it.price,
            )
        }

        // The reply's netAmount becomes pretaxAmount. The three amounts default to 0.0 when
        // absent.
        val transaction = QueueingBuyTransaction(
            response.transaction.id,
            tax = response.transaction.tax,
            amount = response.transaction.amount,
            pretaxAmount = response.transaction.netAmount,
            items = transactionItems,
        )

        val recipientSession = response.logOnResult.session?.let { QueueingParserHelper.parseSession(it, "") }
        val entitlementMap = QueueingParserHelper.parseEntitlementMap(response.logOnResult.entitlements)

        // Index the session's ride reservations by id
        val allRideReserves = response.logOnResult.session?.rideReservations?.associateBy { it.id } ?: emptyMap()

        val reservations = emptyMap<String, QueueingReservation>().toMutableMap()

        // Keep only the listed reservations that are found among the ride reservations
        response.reservations.forEach {
            // For example, reservations ["a","b"] with ride reservations "a" and "c" give a map
            // holding only "a". A repeated id overwrites its own entry.
            val rideReservData = allRideReserves[it]
            if (rideReservData != null) {
                reservations[it] = QueueingParserHelper.parseReservation(rideReservData)
            }
        }

        val isUpgrade = response.isUpgrade

        return QueueingBuyDoneResult(
            isUpgrade = isUpgrade,
            transaction,
            recipientSession,
            entitlementMap,
            reservations,
        )
    }

    // region PRIVATE CLASSES
    // ///////////////////////////

    @Serializable
    private data class PrivateQueueingRedeemResponse(
        val error: PrivateQueueingError? = null,
        val session: QueueingParserHelper.PrivateQueueingGuestData,
        val entitlements: List<QueueingParserHelper.PrivateQueueingGuestData>,
    )

    /**
     * Holds only the optional error. It is decoded on dismiss replies and as the first check on
     * redeem replies.
     */
    @Serializable
    private data class PrivateQueueingDismissEntitlementResponse(
        val error: PrivateQueueingError? = null,
    )

    /**
     * ErrorCode keeps the server's capitalised key. It defaults to 0 when the error object has no
     * code.
     */
    @Serializable
    private data class PrivateQueueingError(
        val ErrorCode: Int = 0,
    )

    /**
     * Both results are required, so a reply carrying only one side fails decoding and is reported
     * as UNKNOWN_ERROR_CODE.
     */
    @Serializable
    private data class PrivateQueueingTransferResultInfo(
        val sourceResult: PrivateQueueingTransferResult,
        val targetResult: PrivateQueueingTransferResult,
    )

    /**
     * The session is required even when result.code is non-zero, so an error reply without a
     * session fails decoding before its code is read.
     */
    @Serializable
    private data class PrivateQueueingTransferResult(
        val result: PrivateQueueingErrorCodeMessage,
        val session: QueueingParserHelper.PrivateQueueingGuestData,
    )

    /**
     * netAmount and tax are strings here and are read as defaults. The values used come from the
     * nested transaction object.
     */
    @Serializable
    private data class PrivateQueueingBuyResultInfo(
        val result: PrivateQueueingErrorCodeMessage,
        val logOnResult: PrivateQueuingLogonResult,
        val url: String,
        val cancelUrl: String,
        val basketId: String,
        val identifier: String,
        val clientToken: String,
        val queryString: String,
        val amount: Double = 0.0,
        val netAmount: String = "",
        val tax: String = "",
    )

    /**
     * reservations holds ids that are matched against the session's ride reservations.
     */
    @Serializable
    private data class PrivateQueueingBuyDoneResult(
        val result: PrivateQueueingErrorCodeMessage,
        val isUpgrade: Boolean,
        val transaction: PrivateQueueingTransaction,
        val logOnResult: PrivateQueuingLogonResult,
        val reservations: List<String>,
    )

    /**
     * The three amounts are decoded as numbers here, unlike the text values read in
     * parseBuyBeginResult.
     */
    @Serializable
    private data class PrivateQueueingTransaction(
        val id: String,
        val amount: Double = 0.0,
        val tax: Double = 0.0,
        val netAmount: Double = 0.0,
        val items: List<PrivateQueueingTransactionItem>,
    )

    /**
     * Every field is required, so one incomplete item fails the whole buyDone decode.
     */
    @Serializable
    private data class PrivateQueueingTransactionItem(
        val id: String,
        val name: String,
        val description: String,
        val addonId: String,
        val quantity: Int,
        val price: Double,
    )

    /**
     * The shape looked for in an exception's details by throwErrorDetailsIfExist.
     */
    @Serializable
    private data class PrivateQueueingErrorResponseDetails(
        val result: PrivateQueueingErrorCodeMessage,
    )

    // endregion PRIVATE CLASSES
    // ///////////////////////////
}
