/*
 * Shares fixed date and time patterns in the US locale and English day names. Also offers day
 * arithmetic with Calendar and date-range checks with Joda-Time.
 */
package com.renvodex.te2.core.util;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class DateUtil {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat ampmFormat = new SimpleDateFormat("hh:mm a", Locale.US);
    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.US);
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.US);

    public static final String SUNDAY = "Sunday";
    public static final String MONDAY = "Monday";
    public static final String TUESDAY = "Tuesday";
    public static final String WEDNESDAY = "Wednesday";
    public static final String THURSDAY = "Thursday";
    public static final String FRIDAY = "Friday";
    public static final String SATURDAY = "Saturday";

    public static Date getTodayPlusDays(int addDays) {
        // Keeps the current time of day. At 15:30 with 2, the result is 15:30 two days later; a
        // negative value goes back in time.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, addDays);
        return cal.getTime();
    }

    public static int getDaysDiff(@NonNull DateTime start, @NonNull DateTime end) {
        // Counts whole days, truncated: 1 Jan 10:00 to 3 Jan 09:00 gives 1, and an end before the
        // start gives a negative count.
        return Days.daysBetween(start, end).getDays();
    }

    public static boolean isWithinRange(@NonNull DateTime start, @NonNull DateTime end, @NonNull DateTime date) {
        // Start and end are compared by calendar date, inclusive, but the end instant also bounds
        // the date. With end 3 Jan 12:00, 3 Jan 08:00 passes and 3 Jan 18:00 fails.
        return date.toLocalDate().compareTo(start.toLocalDate()) >= 0 && date.toLocalDate().compareTo(end.toLocalDate()) <= 0 &&
                !date.isAfter(end);
    }

}
