package com.renvodex.android.te2.maps

import com.renvodex.te2.core.model.Poi

/**
 * Analytics hooks of the maps module; the app hands its implementation in through
 * MapsModuleConfig.analytics.
 */
interface MapsModuleAnalytics {
    fun onPoiWalkingPath(poi: Poi)
}
