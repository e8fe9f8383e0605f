package com.renvodex.android.te2.maps.dataprovider

import android.app.Activity

/**
 * What the maps module asks of the hosting app; the app hands its implementation in through
 * MapsModuleConfig.
 */
interface MapsModuleInteractor {
    /** Opens the details of an event linked to a POI. */
    fun launchEventDetails(activity: Activity, eventId: String)
}
