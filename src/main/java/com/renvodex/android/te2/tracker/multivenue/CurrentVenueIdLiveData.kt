package com.renvodex.android.te2.tracker.multivenue

import androidx.lifecycle.MutableLiveData

/**
 * The venue the device is in or at, as location tracking reports it: the venue's id and the last
 * boundary transition of its geofence ([ENTER] inside, [EXIT] outside). No value until tracking
 * reports one.
 */
class CurrentVenueIdLiveData private constructor() : MutableLiveData<CurrentVenueIdLiveData.CurrentVenue>() {

    data class CurrentVenue(val venueId: String, val boundaryTransition: Int)

    companion object {
        const val ENTER = 616
        const val EXIT = 617

        val instance = CurrentVenueIdLiveData()
    }
}
