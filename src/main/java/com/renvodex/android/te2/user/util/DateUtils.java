/*
 * Looks up the day count of a zero-based Calendar month, e.g. 1 for February gives 29.
 */
package com.renvodex.android.te2.user.util;

import java.util.Calendar;

public class DateUtils {
    private static final int LEAP_YEAR = 2016;  // A leap year, so February yields 29 days

    private DateUtils(){
    }

    public static int getDaysInMonth(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, LEAP_YEAR);
        // Day 1 keeps today's date, such as the 31st, from rolling February over into March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
