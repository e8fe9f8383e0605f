/*
 * Logs a Firebase screen_view event for one of four fixed ticket screens. The enum's display name
 * is sent as the screen name, and the calling activity's simple class name as the screen class.
 */
package io.te2.tickets.analytics

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Screen views of the tickets module, sent to Firebase Analytics. */
object TicketsAnalytics {

    enum class TicketsAnalyticsItem(val screenName: String) {
        TicketDetails("Ticket Details"),
        AddTicket("Add Ticket"),
        ScanTicket("Scan Ticket"),
        ValidateTicket("Validate Ticket")
    }

    fun sendTicketsAnalyticsItem(activity: Activity, item: TicketsAnalyticsItem) {
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, item.screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.simpleName)
        })
    }
}
