/*
 * Shows an indefinite snackbar with a custom layout that asks the user to grant background
 * location. It appears only on Android 10 and later, when fine location is granted but background
 * location is not. The dismiss button records the dismissal through MessagesModule and runs
 * dismissBadge. The allow button runs allowPermissionsClicked. Both buttons then close the
 * snackbar. A weak reference to the last snackbar lets unShowIncompletePreferencesNotification
 * close it later without keeping its views alive.
 */
package io.te2.refapp.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.renvodex.android.te2.messages.MessagesModule
import io.te2.refapp.R
import java.lang.ref.WeakReference

object BackgroundLocationPermissionsNotificationSnackBar {


    /**
     * Holds only the most recently created snackbar. If it has been collected, lookups return
     * null, and hiding then does nothing.
     */
    private var snackBar: WeakReference<Snackbar>? = null

    fun showIncompletePreferencesNotification(
        context: Context,
        viewToAttachTo: View,
        dismissBadge: () -> Unit,
        allowPermissionsClicked: () -> Unit
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && shouldShowBackgroundLocationPermissionPrompt(
                context
            )
        ) {
            // The text is empty because the default text view is hidden and the inflated layout
            // takes its place.
            val snackbar = Snackbar.make(viewToAttachTo, "", Snackbar.LENGTH_INDEFINITE)
            snackBar = WeakReference(snackbar)
            val snackBarLayout = snackbar.view as Snackbar.SnackbarLayout
            val textView =
                snackBarLayout.findViewById<View>(io.te2.refapp.R.id.snackbar_text) as TextView
            textView.visibility = View.INVISIBLE
            val inflater = LayoutInflater.from(context)
            val snackView: View =
                inflater.inflate(R.layout.background_location_permission_snackbar, null)
            val dismissButton = snackView.findViewById<Button>(R.id.snackbar_dismiss_button)
            val allowAccessButton = snackView.findViewById<Button>(R.id.snackbar_allow_access_button)
            dismissButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The dismissal is recorded before the badge is cleared and the snackbar
                    // closes.
                    MessagesModule.backgroundLocationPermissionsPromptDismissed(context)
                    dismissBadge()
                    snackbar.dismiss()
                }
            })

            allowAccessButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    allowPermissionsClicked()
                    snackbar.dismiss()
                }
            })
            // Zero padding lets the custom view fill the snackbar's bounds.
            snackBarLayout.setPadding(0, 0, 0, 0)
            // add our custom view
            snackBarLayout.addView(snackView, 0)
            snackbar.show()
        }
    }

    private fun shouldShowBackgroundLocationPermissionPrompt(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false

        val fineLocation =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        // This starts as the fine-location result and is then replaced by the background result.
        // The early return above means the replacement always happens.
        var location = fineLocation
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            location = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        }

        // prompt only when foreground location is allowed but background location is not
        return fineLocation != PackageManager.PERMISSION_DENIED && location == PackageManager.PERMISSION_DENIED
    }

    /**
     * Does nothing if no snackbar was created, if it was collected, or if it is no longer shown.
     */
    fun unShowIncompletePreferencesNotification() {
        val snackBar = this.snackBar?.get()
        if (snackBar != null && isShowing()) {
            snackBar.dismiss()
        }
    }

    private fun isShowing(): Boolean {
        val snackBar = this.snackBar?.get()
        return snackBar != null && snackBar.isShown
    }

}
