package te2.io.commerce.exception

/**
 * The commerce server refused the request as unprocessable (HTTP 422): an unknown discount, a
 * closed menu, a missing payment.
 */
class ErrorCode422Exception(message: String? = null) : Exception(message)
