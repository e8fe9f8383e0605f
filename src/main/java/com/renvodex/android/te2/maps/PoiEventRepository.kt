/*
 * Fetches a POI's events through the current MapsModule's data provider; a failed fetch also fails
 * the returned Task.
 */
package com.renvodex.android.te2.maps

import com.google.android.gms.tasks.Task
import com.renvodex.android.te2.maps.poi.PoiEventsResponse

object PoiEventRepository {
    fun fetchEventsByPoiId(poiId: String): Task<PoiEventsResponse?> =
        MapsModule.getInstance().mapsDataProvider.fetchPoiEventsTask(poiId).continueWith { it.result }
}
