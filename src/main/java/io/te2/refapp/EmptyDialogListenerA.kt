/*
 * Dialog button listener whose click handler does nothing at all.
 */
package io.te2.refapp

import android.content.DialogInterface

private object EmptyDialogListenerA : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
