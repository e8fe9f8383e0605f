package com.renvodex.android.te2.messages.util

import android.content.Context
import com.renvodex.android.te2.messages.R
import com.renvodex.android.te2.messages.configuration.DetailViewConfiguration
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * Class containing utility methods for anything relating to dates or times
 */
object DateTimeUtil {

    /**
     * Obtain the total milliseconds of the expiration window. This window of time is used for determining the urgency
     * of a message detail and its expiration state
     */
    @JvmStatic
    val expirationWindowInMillis: Long
        get() = TimeUnit.HOURS.toMillis(DetailViewConfiguration.MESSAGE_EXPIRATION_WINDOW_HRS)

    /**
     * Utility to determine whether or not the given expiration date is still in the future and within the
     * CURRENT_DATE + EXPIRATION_WINDOW hours
     *
     * @param expirationDate whose value will be checked against the presence of itself in the expiration window
     * @return boolean
     */
    @JvmStatic
    fun isMessageExpiring(expirationDate: Date?, currentTime: Long): Boolean {
        // Expiring means within [expiration - window, expiration): true at exactly expiration -
        // window, false at expiration itself or later, and false for null.
        return expirationDate != null &&
                (expirationDate.time - expirationWindowInMillis <= currentTime) && expirationDate.time > currentTime
    }

    /**
     * Method to obtain a string representing the time left before a given date. Intended for use with expiring
     * messages
     *
     * @param date representing the date and time that is being checked - an expiration date
     * @param currentTime the current system time used for comparing dates
     * @return string representing the time left before expiration
     */
    @JvmStatic
    fun getExpirationTimeLeft(context: Context, date: Date, currentTime: Long): String {
        val mCalendar = Calendar.getInstance(TimeZone.getDefault())
        mCalendar.time = date
        val hours: Long
        val minutes: Long
        val seconds: Long
        var timeLeft: Long
        val stringBuffer = StringBuilder()
        if (isMessageExpiring(date, currentTime)) {
            // Time zone does not change epoch millis, so this equals date.time.
            timeLeft = mCalendar.timeInMillis - currentTime

            // Each step removes the whole unit it extracted: 3,725,500 ms gives 1 h, 2 m, 5 s,
            // with 500 ms left.
            hours = TimeUnit.MILLISECONDS.toHours(timeLeft)
            timeLeft -= TimeUnit.HOURS.toMillis(hours)

            minutes = TimeUnit.MILLISECONDS.toMinutes(timeLeft)
            timeLeft -= TimeUnit.MINUTES.toMillis(minutes)

            seconds = TimeUnit.MILLISECONDS.toSeconds(timeLeft)
            timeLeft -= TimeUnit.SECONDS.toMillis(seconds)

            // Seconds only appear when under a minute remains; otherwise just hours and minutes
            // are shown, e.g. 3,725,500 ms gives 1 hour 2 minutes.
            if (hours > 0 || minutes > 0) {
                if (hours > 0) { stringBuffer.append(hours.toString() + context.resources.getString(R.string.h)) }
                if (minutes > 0) {
                    if (hours > 0) { stringBuffer.append(" " + minutes + context.resources.getString(R.string.m)) }
                    else { stringBuffer.append(minutes.toString() + " " + context.resources.getString(R.string.min)) }
                }
            } else {
                if (seconds > 0) {
                    stringBuffer.append(seconds.toString() + " " + context.resources.getString(R.string.sec))
                } else if (timeLeft > 0) {
                    // Under one second left but still expiring shows "1 sec", so an expiring
                    // message never gets an empty string.
                    stringBuffer.append("1 sec")
                }
            }
        }

        // Empty when the date is not expiring.
        return stringBuffer.toString()
    }
}
