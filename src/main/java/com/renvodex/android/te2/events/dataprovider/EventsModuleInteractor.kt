package com.renvodex.android.te2.events.dataprovider

import android.location.Location

/**
 * Implemented by the app: what the events module needs from outside it.
 */
interface EventsModuleInteractor {
    /** The user's last known location, or null when it is unknown. */
    fun getCurrentLocation(): Location?
}
