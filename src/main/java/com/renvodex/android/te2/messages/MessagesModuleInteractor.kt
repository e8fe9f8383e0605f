package com.renvodex.android.te2.messages

/**
 * The app's side of the messages module: whether the device is inside a venue (beacons, location).
 */
interface MessagesModuleInteractor {
    fun isInVenue(venueId: String?): Boolean
}
