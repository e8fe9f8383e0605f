package com.renvodex.te2.core.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs an event to the app's Firebase Analytics; does nothing while the app has not started
 * Firebase.
 */
object AnalyticsHelper {

    @JvmStatic
    fun registerAnalyticsEvent(context: Context?, event: AnalyticsEvent, name: String, parameters: Bundle?) {
        if (context == null || FirebaseApp.getApps(context).isEmpty()) return
        val bundle = Bundle(parameters ?: Bundle()).apply { putString(FirebaseAnalytics.Param.ITEM_NAME, name) }
        val key = if (event == AnalyticsEvent.PAGE_VIEW) FirebaseAnalytics.Event.SCREEN_VIEW else FirebaseAnalytics.Event.SELECT_CONTENT
        FirebaseAnalytics.getInstance(context).logEvent(key, bundle)
    }
}
