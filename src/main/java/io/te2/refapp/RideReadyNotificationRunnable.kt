package io.te2.refapp

import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageType
import io.te2.defaults.notifications.NotificationBar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A ride is ready: the virtual-queue state of the screen is refreshed and an in-app notification
 * bar shows the push's text; tapping it opens that text as a message.
 */
class RideReadyNotificationRunnable(
    private val activity: NavigationActivity,
    private val venueId: String?,
    private val poiId: String?,
    private val reservationId: String?,
    private val message: String?
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        activity.updateVQEventsInfo(reservationId, venueId, poiId)
        val now = Date()
        val rideReady = Message(
            id = reservationId ?: now.time.toString(),
            createdTime = now,
            expiresTime = Date(now.time + TimeUnit.HOURS.toMillis(1)),
            messageType = MessageType.VQ_RIDE_READY,
            venueId = venueId,
            title = activity.getString(R.string.ride_ready_title),
            description = message
        )
        val bar = NotificationBar(activity)
        bar.show(rideReady.title, rideReady.description, NotificationClickListener(activity, bar, rideReady))
    }
}
