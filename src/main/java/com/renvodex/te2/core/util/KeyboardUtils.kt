/*
 * Hides the keyboard through the input method service. A null context, a missing service or a null
 * view makes the call do nothing.
 */
package com.renvodex.te2.core.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /**
     * Hides the soft keyboard shown for the view's window.
     */
    @JvmStatic
    fun hideSoftKeyboard(context: Context?, view: View?) {
        val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        view?.let { manager.hideSoftInputFromWindow(it.windowToken, 0) }
    }
}
