package io.te2.poi

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag

/**
 * What the map and POI screens ask of the hosting app (location checks, calls to action, fast
 * track, analytics); the app sets its implementation on MapsModule.
 */
interface MapsModuleListener {
    fun locationCheck(activity: FragmentActivity, screen: String)

    fun onEventsBackPressed()

    fun poiDetailsPageViewed(poi: Poi)

    fun callToActionClicked(poi: Poi, tag: Tag, containerViewId: Int, fragmentManager: FragmentManager)

    fun handleCTAFastTrackSelected(rideId: String)

    fun poiListPageViewed()
}
