package com.renvodex.android.te2.maps.mapx

import android.location.Location
import com.renvodex.te2.core.model.Poi

/**
 * Straight-line distance in meters from the device's last location to a POI's location, for the
 * map's POI list; null when either is unknown. The first argument is the suspend lambda's
 * continuation slot and is not used.
 */
class DistanceProviderLambda(
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val fragment: MapXFragment
) : suspend (Poi) -> Double? {

    override suspend fun invoke(poi: Poi): Double? {
        val from = fragment.mapsModuleViewModel.mapsModuleRepository.lastLocation ?: return null
        val to = poi.location ?: return null
        val result = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
        return result[0].toDouble()
    }
}
