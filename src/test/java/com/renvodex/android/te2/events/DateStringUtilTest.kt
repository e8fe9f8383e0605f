/*
 * Checks DateStringUtil's day words against a fixed UTC "today" on the last day of a year, and its
 * duration text for a number of seconds.
 */
package com.renvodex.android.te2.events

import com.renvodex.android.te2.events.util.DateStringUtil
import com.renvodex.te2.core.network.CoreTestSetup
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The day and duration words of the events lists' headers and tags. */
@RunWith(RobolectricTestRunner::class)
class DateStringUtilTest {

    @Test
    fun daysAreTodayTomorrowAWeekdayOrADateAcrossTheYearsEnd() {
        val app = CoreTestSetup.app
        val zone = TimeZone.getTimeZone("UTC")
        // clear() zeroes every field first, so each day is exactly noon UTC with no stray
        // milliseconds.
        fun day(year: Int, month: Int, date: Int) = GregorianCalendar(zone).apply { clear(); set(year, month, date, 12, 0) }
        fun word(today: Calendar, test: Calendar, mode: DateStringUtil.Mode = DateStringUtil.Mode.WEEKDAYS) =
            DateStringUtil.getStringForDate(app, zone, today, test.time, mode)

        val newYearsEve = day(2024, Calendar.DECEMBER, 31)
        assertEquals("Today", word(newYearsEve, day(2024, Calendar.DECEMBER, 31)))
        assertEquals("Tomorrow", word(newYearsEve, day(2025, Calendar.JANUARY, 1)))
        // A day three days ahead still gives a weekday name in WEEKDAYS mode.
        assertEquals("Friday", word(newYearsEve, day(2025, Calendar.JANUARY, 3)))
        assertEquals("Jan 10", word(newYearsEve, day(2025, Calendar.JANUARY, 10), DateStringUtil.Mode.LOCAL))

        assertEquals("0 min", DateStringUtil.getTimeFormatted(app, 0))
        // From these cases, 20 s shows as 1 min, 3590 s (59 min 50 s) as 1h, 5400 s (90 min) as 1h
        // 30m and 7170 s (119.5 min) as 2h.
        assertEquals("1 min", DateStringUtil.getTimeFormatted(app, 20))
        assertEquals("1h", DateStringUtil.getTimeFormatted(app, 3590))
        assertEquals("1h 30m", DateStringUtil.getTimeFormatted(app, 5400))
        assertEquals("2h", DateStringUtil.getTimeFormatted(app, 7170))
    }
}
