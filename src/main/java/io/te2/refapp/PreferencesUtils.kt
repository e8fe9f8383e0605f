package io.te2.refapp

import io.te2.defaults.BaseApplication

/**
 * Which queue product (virtual queue or fast track) the selected venue offers on its POIs, in a
 * multi-venue app: the venues the settings list as fast-track venues offer fast track.
 */
object PreferencesUtils {
    enum class POIOffering { VIRTUAL_QUEUE, FAST_TRACK }

    fun getSelectedPOIOffering(): POIOffering {
        val application = BaseApplication.getInstance()
        val fastTrackVenues = application.resources.getStringArray(R.array.fast_track_offering_venues)
        return if (application.selectedVenueId in fastTrackVenues) POIOffering.FAST_TRACK else POIOffering.VIRTUAL_QUEUE
    }
}
