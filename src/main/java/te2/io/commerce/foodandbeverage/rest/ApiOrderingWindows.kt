package te2.io.commerce.foodandbeverage.rest

import java.util.Calendar
import java.util.TimeZone

/**
 * A window of the day, bounds "HH:mm:ss" in the venue's time zone.
 */
data class ApiOrderingWindows(
    val begins: String? = null,
    val ends: String? = null
) {
    /** True when the venue's wall clock now lies within [begins, ends); a missing bound never matches. */
    fun isAvailableNow(timeZone: TimeZone): Boolean {
        val start = secondsOfDay(begins ?: return false) ?: return false
        val end = secondsOfDay(ends ?: return false) ?: return false
        val now = Calendar.getInstance(timeZone)
        val current = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)
        return current in start until end
    }

    private fun secondsOfDay(time: String): Int? {
        val parts = time.split(":").map { it.toIntOrNull() ?: return null }
        return parts.getOrElse(0) { 0 } * 3600 + parts.getOrElse(1) { 0 } * 60 + parts.getOrElse(2) { 0 }
    }
}
