package com.renvodex.android.te2.events.util;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import com.renvodex.android.te2.events.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns dates and durations into short display strings; every method is static.
 */
public class DateStringUtil {

    DateStringUtil() {

    }

    static final int DAYS_IN_LEAP_YEAR = 366;
    static final int DAYS_IN_NON_LEAP_YEAR = 365;


    public enum Mode {
        WEEKDAYS,
        LOCAL
    }

    /**
     * From a {@link Date} object, get a string representation of that object. This example
     *  will take a date in the future and represent the day in regard to today.
     *
     * @param context the context of who is calling.
     * @param timeZone the timezone coordinate which is desired to use to compare the two dates
     * @param today the date of today
     * @param testingDate the date which we are testing
     * @param mode how dates beyond tomorrow are represented
     * @return the string representation of the date.
     */
    public static String getStringForDate(
            Context context,
            TimeZone timeZone,
            Calendar today,
            Date testingDate,
            Mode mode) {
        // This changes the caller's Calendar, so today and test then read their fields in the same
        // zone.
        today.setTimeZone(timeZone);
        Calendar test = Calendar.getInstance(timeZone);
        test.setTime(testingDate);

        // Today and tomorrow are checked before mode, so both modes return these words for those
        // two days.
        if (isToday(today, testingDate)) {
            return context.getString(R.string.today);
        } else if (isTomorrow(today, testingDate)) {
            return context.getString(R.string.tomorrow);
        }
        if (mode == Mode.WEEKDAYS) {
            // calculate the int difference in days between the two dates
            int dayDifference = test.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
            if (isNextYear(today, test.get(Calendar.YEAR))) {
                dayDifference += getNumberOfDaysInYear(today.get(Calendar.YEAR));
            }

            // A difference of 6 or less names the weekday, and earlier dates give a negative
            // difference that also passes. Anything else falls through to the short date format at
            // the end.
            if (dayDifference <= 6) {
                switch (test.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        return context.getString(R.string.sunday);
                    case Calendar.MONDAY:
                        return context.getString(R.string.monday);
                    case Calendar.TUESDAY:
                        return context.getString(R.string.tuesday);
                    case Calendar.WEDNESDAY:
                        return context.getString(R.string.wednesday);
                    case Calendar.THURSDAY:
                        return context.getString(R.string.thursday);
                    case Calendar.FRIDAY:
                        return context.getString(R.string.friday);
                    case Calendar.SATURDAY:
                        return context.getString(R.string.saturday);
                }
            }
        } else if (mode == Mode.LOCAL) {
            // getLocales() exists only from API 24 (N); older versions read the single locale
            // field.
            Locale locale = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? context.getResources().getConfiguration().locale : context.getResources().getConfiguration().getLocales().get(0);
            // The day is zero-padded, e.g. "Mar 05" in an English locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", locale);
            sdf.setTimeZone(timeZone);
            return sdf.format(testingDate);
        }
        // This java.text.DateFormat is set to timeZone rather than the device's default time zone.
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(testingDate);
    }

    /**
     * Tests to see if the test date is on today's calendar
     * @param today the current date
     * @param testingDate the date to test
     * @return true if the test is today
     */
    static boolean isToday(Calendar today, Date testingDate) {
        Calendar test = Calendar.getInstance(today.getTimeZone());
        test.setTime(testingDate);

        // testYear and testDay hold today's values and the current* names hold the test date's;
        // the check is symmetric, so the result is unaffected.
        int testYear = today.get(Calendar.YEAR);
        int currentYear = test.get(Calendar.YEAR);
        int testDay = today.get(Calendar.DAY_OF_YEAR);
        int currentDay = test.get(Calendar.DAY_OF_YEAR);

        return testYear == currentYear && testDay == currentDay;
    }

    /**
     * Tests to see if the test date is on tomorrow's calendar
     * @param today the current date
     * @param testingDate the date to test
     * @return true if the test is tomorrow
     */
    public static boolean isTomorrow(Calendar today, Date testingDate) {
        Calendar test = Calendar.getInstance(today.getTimeZone());
        test.setTime(testingDate);

        if (today.get(Calendar.YEAR) == test.get(Calendar.YEAR)) {
            int yearDayDiff = test.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
            return yearDayDiff == 1;
        } else if (isNextYear(today, test.get(Calendar.YEAR))) {
            // Across a year boundary, tomorrow means today is the last day of its year (365 or
            // 366) and the test date is day 1, e.g. day 366 of 2024 and day 1 of 2025.
            int testDay = today.get(Calendar.DAY_OF_YEAR);
            int currentDay = test.get(Calendar.DAY_OF_YEAR);
            return testDay == getNumberOfDaysInYear(today.get(Calendar.YEAR)) && currentDay == 1;
        }
        return false;
    }

    /**
     * Compares years only; any day in the following year matches.
     */
    static boolean isNextYear(Calendar today, int testYear) {
        int currYear = today.get(Calendar.YEAR);
        int nextYear = currYear + 1;

        return testYear == nextYear;
    }

    /**
     * Tests if the year in question follows the Gregorian leap year rule
     * @param year int year
     * @return true if the year is a leap year.
     */
    private static boolean isLeapYear(int year) {
        // A year divisible by 4 is a leap year unless it is a century not divisible by 400: 2000
        // is a leap year, 1900 is not.
        GregorianCalendar cal = new GregorianCalendar();

        return cal.isLeapYear(year);
    }

    /**
     * Get the number of days in a year based on the leap year rule
     * @param year the year in question
     * @return the integer representation of how many days are in the given year.
     */
    static int getNumberOfDaysInYear(int year) {
        return isLeapYear(year) ? DAYS_IN_LEAP_YEAR : DAYS_IN_NON_LEAP_YEAR;
    }

    /**
     * Format the number of seconds to minutes and hours only.
     *
     * @param context the context used to look up the unit strings
     * @param durationSeconds the duration in seconds
     * @return formatted time for minutes and hours display
     */
    public static String getTimeFormatted(final Context context, final long durationSeconds) {
        // A null context returns null instead of throwing.
        if (context == null) return null;

        // special consideration
        if (durationSeconds == 0) {
            // Zero is shown as "0 min", bypassing the one-minute minimum that getNumberOfMinutes
            // applies.
            return "0 " + context.getString(R.string.min);
        }

        String time;
        // Minutes are the rounded remainder after whole hours and can reach 60, e.g. 3590 s rounds
        // to 60.
        final long numberOfMinutes = getNumberOfMinutes(durationSeconds);
        if (durationSeconds < 3600) {
            // Rounding up to 60 under an hour shows one hour, e.g. 3590 s gives "1" plus the hour
            // string.
            if (numberOfMinutes == 60) {
                time = "1" + context.getString(R.string.h);
            } else {
                time = numberOfMinutes + " " + context.getString(R.string.min);
            }
        } else {
            final long numberOfHours = getNumberOfHours(durationSeconds);
            if (numberOfMinutes == 60) {
                // The long sum is computed before concatenation, e.g. 7170 s: 1 hour plus 60
                // rounded minutes gives "2" plus the hour string.
                time = numberOfHours + 1 + context.getString(R.string.h);
            } else if (numberOfMinutes == 0) {
                // An exact hour drops the minutes part, e.g. 3600 s shows hours only.
                time = numberOfHours + context.getString(R.string.h);
            } else {
                // e.g. 5400 s gives 1 hour and 30 minutes.
                time = numberOfHours + context.getString(R.string.h) + " " + numberOfMinutes + context.getString(R.string.m);
            }
        }

        return time;
    }

    @Deprecated
    public static String getLocalDateTime(final Context context, final TimeZone timeZone,
                                          final Date startTimeDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        sdf.setTimeZone(timeZone);
        String localDateTime = sdf.format(startTimeDate);

        final String AM = context.getString(R.string.am);
        final String PM = context.getString(R.string.pm);
        String language = Locale.getDefault().getLanguage();

        if (language.equals("en")) {
            // replace the "a.m." / "p.m." suffix with the localized markers

            String amPm;

            // Only an English default locale whose marker ends in the four characters "a.m." or
            // "p.m." is rewritten; the space before the marker stays, and any other output is
            // returned unchanged.
            if (localDateTime.endsWith("a.m.")) {
                amPm = localDateTime.substring(0, localDateTime.length() - 4) + AM;
                return amPm;
            } else if (localDateTime.endsWith("p.m.")) {
                amPm = localDateTime.substring(0, localDateTime.length() - 4) + PM;
                return amPm;
            }
        }
        return localDateTime;
    }

    public static String getLocalTime(final TimeZone timeZone,
                                          final Date startTimeDate, final String am,
                                      final String pm) {
        // Same rewrite as getLocalDateTime, but the caller supplies the replacement markers, so no
        // Context is needed.
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        sdf.setTimeZone(timeZone);
        String localDateTime = sdf.format(startTimeDate);

        String language = Locale.getDefault().getLanguage();

        if (language.equals("en")) {
            // replace the "a.m." / "p.m." suffix with the given markers

            String amPm;

            if (localDateTime.endsWith("a.m.")) {
                amPm = localDateTime.substring(0, localDateTime.length() - 4) + am;
                return amPm;
            } else if (localDateTime.endsWith("p.m.")) {
                amPm = localDateTime.substring(0, localDateTime.length() - 4) + pm;
                return amPm;
            }
        }
        return localDateTime;
    }

    static long getNumberOfHours(final long durationSeconds) {
        // Truncates, e.g. 7199 s is 1 hour.
        return durationSeconds / 3600;
    }

    static long getNumberOfMinutes(final long durationSeconds) {
        // Any value under 60, including zero and negatives, counts as one minute.
        if (durationSeconds < 60) {
            // if the seconds are less than 60, then return a 1. The minimum duration time is 1.
            return 1;
        }

        // get the remainder which has a max possible of 3599 seconds
        final long remainderSeconds = durationSeconds % 3600;
        // add 1 minute if the remainder of the seconds remainder mod 60 is >= 30
        final int carry = remainderSeconds % 60 >= 30 ? 1:0;

        // Ranges from 0 to 60, e.g. 3690 s has a remainder of 90 s, which is 1 minute with 30
        // seconds rounding up, giving 2.
        return remainderSeconds / 60 + carry;
    }
}
