/*
 * Formats a reservation's expiry timestamp as a clock time, shows it in the holder's expiresAt
 * label, then starts the holder's use-by countdown. It serves as a (String) -> Unit callback and
 * uses java.time on API 26+ and Joda below that.
 */
package io.te2.defaults.views

import android.os.Build
import android.view.View
import io.te2.defaults.R
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * ExpiresAtTextUpdater handles updating of the "Expires At" text label for reservations
 *
 */
internal class ExpiresAtTextUpdater(private val timer: ExpiryCountDownTimer) : (String) -> Unit {
    override fun invoke(expiresAtTime: String) {
        var dateTime = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The string needs an ISO-8601 offset or zone; the instant moves to the device zone,
            // so 18:45 UTC shows as "02:45 PM" at UTC-4.
            val prevZonedDateTime = ZonedDateTime.parse(expiresAtTime).withZoneSameInstant(ZoneId.systemDefault())
            val formatter = DateTimeFormatter.ofPattern("hh:mm a")
            dateTime = formatter.format(prevZonedDateTime)
        } else {
            // Joda's DateTime(Object) parses the ISO string into the default zone, matching the
            // branch above.
            val dt = DateTime(expiresAtTime)
            dateTime = dt.toString(DateTimeFormat.forPattern("hh:mm a"))
        }
        timer.holder.expiresAt.text = String.format(timer.holder.itemView.context.getString(R.string.virtual_queue_management_redeemable_reservation_expires_at), dateTime)
        timer.holder.expiresAt.visibility = View.VISIBLE
        timer.holder.initCountDownTimerUseByTime(timer.reservation)
    }
}
