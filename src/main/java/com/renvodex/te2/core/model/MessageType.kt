package com.renvodex.te2.core.model

/**
 * Kinds of messages; the name doubles as the notification channel id.
 */
enum class MessageType {
    COUPON, RECOMMENDATION, VQ_RIDE_READY
}
