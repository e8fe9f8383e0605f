package io.te2.refapp

import android.view.View
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageActionState
import io.te2.defaults.BaseApplication
import io.te2.defaults.notifications.NotificationBar

/**
 * Handles a tap on an in-app notification bar for a single message.
 */
class NotificationClickListener(
    private val activity: NavigationActivity,
    private val inAppNotification: NotificationBar,
    private val message: Message
) : NotificationBar.OnClickListener {
    override fun onClick(view: View) {
        // The bar is dismissed on every click, even when the message has no venue id.
        inAppNotification.dismiss()

        // when handling notifications, we expect a venue id.  start the activity if it exists
        val venueId = message.venueId
        // Without a venue id, nothing is started, selected or tracked.
        if (venueId != null) {
            // when handling notifications...here is where the host app needs to handle that action.
            // example:
            val messageIntent =
                NavigationActivity.startMessageIntent(
                    activity,
                    venueId,
                    message
                )
            activity.startActivity(messageIntent)
            // we also set the current venue here as an example
            RefApplication.getInstance().setSelectedVenueId(venueId)

            // trackerModule may be null, and then the READ state is not posted.
            BaseApplication.getInstance().trackerModule?.postMessageAction(
                message,
                MessageActionState.READ
            )
        }
    }
}
