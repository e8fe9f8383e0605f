/*
 * Sends two kinds of events: a screen view that carries the item's screen name, and custom
 * "user_preferences" events made of the fixed category and an action.
 */
package te2.io.userpreferences

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The preferences screens' analytics events, sent to Firebase Analytics.
 */
object UserPreferencesAnalytics {
    private const val CATEGORY = "User Preferences"

    enum class UserPreferencesAnalyticsItem(val screenName: String) {
        Preferences("Preferences")
    }

    /**
     * Takes its context from the caller, so it works before UserPreferencesModule is set up,
     * unlike send.
     */
    fun sendUserPreferencesAnalyticsItem(context: Context, item: UserPreferencesAnalyticsItem) {
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, item.screenName)
        })
    }

    fun reportIncompleteUserPreferencesStateNotification() = send("Incomplete Preferences Closed")

    fun reportBrandPreferencesScreenClosed() = send("Brand Preferences Closed")

    fun reportVenuePreferencesScreenClosed() = send("Venue Preferences Closed")

    private fun send(action: String) {
        // send takes its context from the module, so an event before init is dropped quietly
        // instead of failing on the unset application.
        if (!UserPreferencesModule.isInitialized) return
        FirebaseAnalytics.getInstance(UserPreferencesModule.application).logEvent("user_preferences", Bundle().apply {
            putString("category", CATEGORY)
            putString("action", action)
        })
    }
}
