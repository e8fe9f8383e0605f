/*
 * Formats an epoch-millisecond Long as a 12-hour time, like 03:45 PM in English, in the default
 * locale and time zone, or returns an empty string if formatting throws.
 */
@file:JvmName("DateUtilsKt")

package io.te2.qsmart.utils

import java.text.SimpleDateFormat
import java.util.Locale

const val HOUR_FORMAT_ = "hh:mm a"

fun Long.getReservationExpirationTime(): String {
    var expiredTime = ""
    try {
        val formatter = SimpleDateFormat(HOUR_FORMAT_, Locale.getDefault())
        expiredTime = formatter.format(this)
    } catch (ex: java.lang.Exception) {
    }
    return expiredTime
}
