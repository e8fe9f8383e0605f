/*
 * Clears linkPressed on the activity's messages view model before dismissing the dialog whose
 * button was clicked.
 */
package io.te2.refapp

import android.content.DialogInterface

internal class VirtualQueueActivationListenerB(private val activity: NavigationActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.messagesViewModel.linkPressed = false
        dialog.dismiss()
    }
}
