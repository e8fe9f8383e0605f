/*
 * Runs onFirstClick only when more than minTimeBetweenClicks milliseconds have passed since the
 * previous tap.
 */
package com.renvodex.te2.core.util

import android.view.View

class SpamClickListener(
    val minTimeBetweenClicks: Long = 2000L,
    val onFirstClick: (View) -> Unit
) : View.OnClickListener {

    var lastClickTime: Long = 0L

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastClickTime) > minTimeBetweenClicks) onFirstClick(v)
        // This also runs for ignored taps, so steady tapping keeps suppressing clicks.
        lastClickTime = currentTime
    }
}
