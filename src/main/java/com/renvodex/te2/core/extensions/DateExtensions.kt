package com.renvodex.te2.core.extensions

import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * This instant on a calendar of the given time zone.
 */
fun Date.toTimeZonedGregorianCalendar(timeZone: TimeZone): GregorianCalendar =
        GregorianCalendar(timeZone).also { it.time = this }
