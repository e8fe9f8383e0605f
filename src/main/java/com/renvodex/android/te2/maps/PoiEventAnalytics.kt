/*
 * Logs the Firebase Analytics event poi_associated_event_clicked, with the event and POI names as
 * string parameters, using the current MapsModule's application; create must have run first.
 */
package com.renvodex.android.te2.maps

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Reports taps on the events listed on a POI's details.
 */
object PoiEventAnalytics {
    private const val EVENT_ASSOCIATED_EVENT_CLICKED = "poi_associated_event_clicked"

    fun reportOnAssociatedEventClicked(eventName: String, poiName: String) {
        FirebaseAnalytics.getInstance(MapsModule.getInstance().application).logEvent(
            EVENT_ASSOCIATED_EVENT_CLICKED,
            Bundle().apply {
                putString("event_name", eventName)
                putString("poi_name", poiName)
            })
    }
}
