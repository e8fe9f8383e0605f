/*
 * Generic findViewById wrapper; the caller's expected type T sets the returned view type.
 */
package com.renvodex.te2.core.util

import android.view.View

object Views {
    @JvmStatic
    fun <T : View> findView(parent: View, resId: Int): T {
        return parent.findViewById(resId)
    }
}
