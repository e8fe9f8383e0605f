/*
 * Holds a day's id, its opening and closing times as ISO 8601 strings, and a Long timezone offset.
 */
package com.solleto.queueing.dto

data class QueueingDayInfo(
    val id: String,
    val openTimeISO8601: String,
    val closingTimeISO8601: String,
    val timezoneOffset: Long,
)
