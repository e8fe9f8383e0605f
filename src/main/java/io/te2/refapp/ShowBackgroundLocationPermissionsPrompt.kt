/*
 * On Android 10 (API 29) and newer, this asks the messages module whether a background location
 * prompt is due. If it is, a snackbar is shown in the activity's container view.
 */
package io.te2.refapp

import android.os.Build
import com.renvodex.android.te2.messages.MessagesModule
import io.te2.refapp.permissions.BackgroundLocationPermissionsNotificationSnackBar

suspend fun NavigationActivity.showBackgroundLocationPermissionsPrompt() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val shouldPromptBackground = MessagesModule.shouldShowBackgroundLocationPermissionsPrompt(this)
        if (shouldPromptBackground) {
            BackgroundLocationPermissionsNotificationSnackBar.showIncompletePreferencesNotification(
                this,
                findViewById(R.id.container),
                {
                    MessagesModule.backgroundLocationPermissionsPromptDismissed(this)
                },
                {
                    // This callback requests the permission before marking the prompt dismissed.
                    // The other callback only marks it, so either choice is recorded.
                    requestBackgroundLocationPermission()
                    MessagesModule.backgroundLocationPermissionsPromptDismissed(this)
                })
        }
    }
}
