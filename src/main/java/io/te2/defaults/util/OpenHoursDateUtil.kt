/*
 * Turns a Day's 24-hour open and close strings into a 12-hour display range. getHoursOpen screens
 * both values with isValidDay, parses each with an "HH:mm" formatter and reprints it with "h:mm
 * a"; a failed check or parse yields an empty string instead of an exception.
 */
package io.te2.defaults.util

import android.content.Context
import android.util.Log
import com.renvodex.te2.core.model.openinghours.Day
import net.danlew.android.joda.JodaTimeAndroid
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

object OpenHoursDateUtil {

    private const val TAG = "OpeningHoursDateUtil"

    /**
     * Creates a string formatted like so: "h:mm a - h:mm a" (e.g. 8:30 AM - 10:00 PM)
     * @return An empty String if the open / close times are invalid, the formatted range otherwise.
     */
    fun getHoursOpen(day: Day, context: Context): String {
        val builder = StringBuilder()

        if (isValidDay(day.open) && isValidDay(day.close)) {
            // Joda needs its Android time zone data loaded before parsing; this runs on every call
            // that passes the check.
            JodaTimeAndroid.init(context)

            val dtfStartDate: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm")
            val dtfEndDate: DateTimeFormatter = DateTimeFormat.forPattern("h:mm a")

            try {
                // For example, "08:30" prints as "8:30 AM" and "22:00" as "10:00 PM".
                val startDate = dtfEndDate.print(dtfStartDate.parseDateTime(day.open!!).millis)
                val endDate = dtfEndDate.print(dtfStartDate.parseDateTime(day.close!!).millis)
                // Appends only after both times parse, so a bad close time leaves no half range.
                builder.append(startDate)
                        .append(" - ")
                        .append(endDate)
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "getHoursOpen error: ", e)
            }
        }

        return builder.toString()
    }

    private fun isValidDay(day: String?): Boolean {
        // Only a shape check: "ab:" passes here but then fails to parse, and the catch turns that
        // into an empty result.
        return day != null && day.length >= 3 && day.contains(":")
    }
}
