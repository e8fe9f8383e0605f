/*
 * Shows a long-duration snackbar about unanswered preferences and keeps only a weak reference to
 * it, so it can be hidden later without holding on to its views. Each show replaces the remembered
 * bar, so the hide call reaches only the most recent one.
 */
package io.te2.defaults.notifications

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import io.te2.defaults.R
import java.lang.ref.WeakReference

/**
 * Tells the guest that some of their preferences have no answer yet: "Answer now" calls
 * answerClicked; a bar that goes away by itself calls dismissed.
 */
object IncompleteUserPreferencesNotificationSnackBar {

    private var snackBar: WeakReference<Snackbar>? = null

    fun showIncompletePreferencesNotification(
            context: Context,
            viewToAttachTo: View,
            dismissed: () -> Unit,
            answerClicked: () -> Unit
    ) {
        val snackbar = Snackbar.make(viewToAttachTo, context.getString(R.string.incomplete_preferences_message), Snackbar.LENGTH_LONG)
                .setAction(R.string.incomplete_preferences_answer) { answerClicked() }
                .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        // Only a timeout or a swipe counts as the guest dismissing it; pressing
                        // the action or hiding it from code does not call dismissed.
                        if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_SWIPE) dismissed()
                    }
                })
        snackBar = WeakReference(snackbar)
        snackbar.show()
    }

    fun unShowIncompletePreferencesNotification() {
        // get() is null once the bar has been collected; a bar that is no longer shown is left
        // alone.
        snackBar?.get()?.takeIf { it.isShown }?.dismiss()
    }
}
