package io.te2.refapp

import io.te2.defaults.notifications.NotificationBar

/**
 * Shows the virtual-queue expiry reminder as an in-app notification bar; tapping it opens the
 * queue management of that reservation.
 */
class ExpirationInAppMessageRunnable(
    private val activity: NavigationActivity,
    private val venueId: String,
    private val poiId: String,
    private val reservationId: String,
    private val message: String
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.selectedVenueId != venueId) return
        val openManagement = ExpirationInAppMessageAction(activity, poiId, reservationId)
        val bar = NotificationBar(activity)
        bar.show(activity.getString(R.string.expiration_notification_title), message, object : NotificationBar.OnClickListener {
            override fun onClick(view: android.view.View) {
                bar.dismiss()
                openManagement()
            }
        })
    }
}
