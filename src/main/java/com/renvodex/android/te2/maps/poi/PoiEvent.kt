package com.renvodex.android.te2.maps.poi

/**
 * An event that takes place at a POI, as the POI details list it; start and end are ISO-8601
 * times with their offset.
 */
data class PoiEvent(
    val id: String,
    val title: String?,
    val start: String?,
    val end: String?
)

data class PoiEventsResponse(val events: List<PoiEvent>)
