package com.solleto.queueing

import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingSession
import com.solleto.queueing.util.HttpUtils
import io.ktor.client.HttpClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

/**
 * Service used internally to call queueing log on endpoint.
 */
class QueueingLogonService (val config: QueueingConfig) {
    private val LOGON_URL_PATH = "/api/api/guest/logOn"
    private val TAG = "QueueingLogOnService"

    private val jsonParser = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
    }

    private fun getHttpClient(): HttpClient {
        return HttpUtils.createHttpClient()
    }

    @Throws(QueueingException::class)
    suspend fun logOnWithJwtToken(jwtToken: String): QueueingSession {
        // Plain concatenation: a base URL ending in "/" produces "//api/api/guest/logOn".
        val urlString = config.queueingBaseUrl + LOGON_URL_PATH
        val client = getHttpClient()
        val jsonRequest = createLogonRequest(config.locale, jwtToken)
        // This call is outside the try, so network failures reach the caller unwrapped rather than
        // as QueueingException -700.
        val response = client.use { HttpUtils.postJsonRequest(it, url = urlString, requestData = jsonRequest) }

        try {
            // Parse errors and errors from the manager notification are all rethrown as -700 with
            // the original message.
            val parsedSession = parseLogonResponse(response)

            // Inform the manager of the updated session and entitlements
            QueueingManager.onActiveSessionAndEntitlementsUpdated("$TAG : LogOn", config, parsedSession.token, parsedSession.activeSession, parsedSession.entitlementMap)

            // The manager has already been notified by this point. If notification throws, the
            // caller gets -700 even though parsing succeeded.
            return parsedSession

        } catch (e: Throwable){
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Unknown error: ${e.message}")
        }
    }

    // INTERNAL METHODS
    /**
     * Creates the JSON body content string for the LogOn request.
     * @param locale String: Culture
     * @param jwtToken String: jwt token
     */
    internal fun createLogonRequest(locale: String, jwtToken: String): String {
        // Values are written as escaped JSON string literals
        val json = "{ \"culture\": ${JsonPrimitive(locale)} , \"Jwt\": ${JsonPrimitive(jwtToken)} }"
        // JsonPrimitive renders each value as a quoted, escaped literal, e.g. en-US becomes
        // "en-US".
        return json
    }

    /**
     * Parses queueing service log on response and returns a session object
     * @param eventString String: JSON string returned from the call to the log on service
     */
    internal fun parseLogonResponse(eventString: String): QueueingSession {
        val parsedResult = jsonParser.decodeFromString<PrivateQueuingLogonResult>(eventString)

        // A missing session gives a null activeSession, while the entitlements are still parsed.
        val activeSession = if (parsedResult.session != null) QueueingParserHelper.parseSession(parsedResult.session, "") else null
        val entitlementMap = QueueingParserHelper.parseEntitlementMap(parsedResult.entitlements)

        // Arguments are positional, so their order must match the QueueingSession constructor.
        val session = QueueingSession(
            parsedResult.guestId,
            parsedResult.userName,
            parsedResult.authToken.id,
            parsedResult.authToken.whoami,
            parsedResult.authToken.previousUsedTime,
            parsedResult.authToken.logoffTime,
            parsedResult.authToken.token,
            activeSession,
            entitlementMap)

        return session
    }
}
