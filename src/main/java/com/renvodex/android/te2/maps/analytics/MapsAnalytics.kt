/*
 * Each call builds a new bundle holding the item's screen name and the POI name. It logs that
 * bundle as a screen-view event through the FirebaseAnalytics instance for the given activity.
 * Nothing is kept between calls.
 */
package com.renvodex.android.te2.maps.analytics

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Screen views of the maps module, sent to Firebase Analytics.
 */
object MapsAnalytics {
    enum class MapsAnalyticsItem(val screenName: String) {
        POIDetailsScreen("POIDetails")
    }

    fun sendMapsAnalyticsItem(activity: FragmentActivity, item: MapsAnalyticsItem, poiName: String?) {
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, item.screenName)
            // A null poiName is put into the bundle as it is.
            putString(FirebaseAnalytics.Param.ITEM_NAME, poiName)
        })
    }
}
