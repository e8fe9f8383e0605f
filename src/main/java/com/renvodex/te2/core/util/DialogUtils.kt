/*
 * Builds a title-less, non-cancelable dialog around the spinner layout and shows it before
 * returning.
 */
package com.renvodex.te2.core.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.FrameLayout
import com.renvodex.te2.core.databinding.DialogLoadingSpinnerBinding

/**
 * Dialogs shared by the modules.
 */
object DialogUtils {

    /** Shows and returns a modal spinner that the caller dismisses. */
    fun showIndeterminateLoadingDialog(activity: Activity): Dialog {
        val content = FrameLayout(activity)
        // Passing the frame as parent attaches the inflated spinner to it, so the frame alone
        // becomes the dialog's content.
        DialogLoadingSpinnerBinding.inflate(activity.layoutInflater, content)
        return Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(content)
            // Back presses and outside taps cannot close it; the transparent window background
            // leaves only the spinner visible.
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }
}
