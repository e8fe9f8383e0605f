/*
 * Pairs the day info and locale info for one site.
 */
package com.solleto.queueing.dto

data class QueueingSiteInfo(
    val dayInfo: QueueingDayInfo,
    val localeInfo: QueueingLocale
)
