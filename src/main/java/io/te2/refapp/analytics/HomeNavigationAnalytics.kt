package io.te2.refapp.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The shell's navigation analytics: each top-level section opened, with the venue and whether the
 * user is in it, sent to Firebase Analytics as a screen view.
 */
object HomeNavigationAnalytics {

    enum class HomeNavigationAnalyticsItem(val screenName: String) {
        Home("Home"),
        HomeDining("Home - Dining"),
        HomeRWT("Home - Ride Wait Times"),
        HomeStore("Home - Store"),
        EventList("Events - Today"),
        EventListTrending("Events - Trending"),
        EventCal("Events - Calendar"),
        Store("Store"),
        MessagesList("Messages"),
        Map("Map"),
        Info("Info"),
        User("Me")
    }

    fun sendHomeAnalyticsItem(
        context: Context,
        item: HomeNavigationAnalyticsItem,
        venueId: String?,
        isUserInVenue: Boolean,
        label: String
    ) {
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, item.screenName)
            putString("venue_id", venueId)
            putBoolean("in_venue", isUserInVenue)
            if (label.isNotEmpty()) putString("label", label)
        })
    }
}
