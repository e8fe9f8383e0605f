/*
 * Shows an alert for a redeemed offer with a single OK button, which only closes it. When the
 * dialog closes, onDismiss tells the listener given to setDialogListener.
 */
package com.renvodex.android.te2.messages.offers

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.renvodex.android.te2.messages.R

/**
 * Confirms that an offer was redeemed; its listener hears when it is closed.
 */
class OfferRedeemedDialogFragment : DialogFragment() {

    interface OnDialogDismissedListener {
        fun onDialogDismissed()
    }

    private var dialogListener: OnDialogDismissedListener? = null

    fun setDialogListener(listener: OnDialogDismissedListener) {
        dialogListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                    .setTitle(R.string.offer_redeemed_title)
                    .setMessage(R.string.offer_redeemed_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()

    /**
     * Runs for the OK button and for any other way the dialog closes, so the listener hears every
     * close, after the base dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogListener?.onDialogDismissed()
    }
}
