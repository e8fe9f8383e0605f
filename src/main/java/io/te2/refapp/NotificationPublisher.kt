/*
 * Receives the expiry-reminder alarm broadcast and routes it by app state. While the app is in the
 * foreground and a navigation screen is registered as listener, the intent's extras go to that
 * screen as an in-app message. Otherwise the Notification packed in the intent is posted under the
 * intent's id.
 */
package io.te2.refapp

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat

/**
 * Fires the virtual-queue expiry reminder the navigation screen scheduled with AlarmManager: in
 * the app's foreground as an in-app message on the showing screen, else as the prepared
 * notification.
 */
class NotificationPublisher : BroadcastReceiver() {

    /**
     * These are the extra keys shared with the code that builds the alarm intent, so both sides
     * must use the same strings.
     */
    companion object {
        const val NOTIFICATION_ID = "notification_id"
        const val NOTIFICATION = "notification"
        const val NOTIFICATION_RESERVATION_ID = "notification_reservation_id"
        const val NOTIFICATION_VENUE_ID = "notification_venue_id"
        const val NOTIFICATION_POI_ID = "notification_poi_id"
        const val NOTIFICATION_MESSAGE = "notification_message"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val application = RefApplication.getInstance()
        val listener = application.navigationListener
        if (!application.isInBackground && listener != null) {
            // A missing extra reaches the listener as an empty string, because the listener's
            // parameters are non-null.
            listener.showExpirationInAppMessage(
                intent.getStringExtra(NOTIFICATION_VENUE_ID) ?: "",
                intent.getStringExtra(NOTIFICATION_RESERVATION_ID) ?: "",
                intent.getStringExtra(NOTIFICATION_POI_ID) ?: "",
                intent.getStringExtra(NOTIFICATION_MESSAGE) ?: ""
            )
            return
        }
        @Suppress("DEPRECATION")
        val notification = intent.getParcelableExtra<Notification>(NOTIFICATION) ?: return
        NotificationManagerCompat.from(context).notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification)
    }
}
