/*
 * Decides whether a date falls on the current calendar day in the venue's time zone, by converting
 * both it and now to calendars in that zone and comparing their day fields.
 */
package io.te2.qsmart.utils

import com.renvodex.te2.core.extensions.toTimeZonedGregorianCalendar
import io.te2.qsmart.QSmartModule
import java.util.Calendar
import java.util.Date

object DateUtils {
    fun isToday(date: Date?): Boolean {
        // A null date yields false, and using the venue zone rather than the device zone means a
        // time near midnight counts by the venue's day.
        return date?.let {
            val zone = QSmartModule.getCurrentVenueTimeZone()
            val cal1: Calendar = it.toTimeZonedGregorianCalendar(zone)
            val cal2: Calendar = Date().toTimeZonedGregorianCalendar(zone)
            isSameDay(cal1, cal2)
        } ?: false
    }

    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        // Era and year are checked too because DAY_OF_YEAR alone repeats every year, e.g. day 32
        // is 1 February in any year.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
            cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }
}
