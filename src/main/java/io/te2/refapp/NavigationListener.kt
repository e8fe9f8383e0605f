package io.te2.refapp

/**
 * What the application hands on to the navigation screen that is showing: the push and alarm
 * events that need the screen (RefApplication keeps the listener; NavigationActivity registers
 * itself in onStart).
 */
interface NavigationListener {
    fun showRideReadyNotification(reservationId: String?, venueId: String?, poiId: String?, message: String?)

    fun updateVQEventsInfo(reservationId: String?, venueId: String?, poiId: String?)

    fun showExpirationInAppMessage(venueId: String, reservationId: String, poiId: String, message: String)
}
