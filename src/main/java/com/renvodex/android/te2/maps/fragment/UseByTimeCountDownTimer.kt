/*
 * Counts down to a redeemable reservation's use-by time. Ticks change nothing until at most 15
 * minutes remain. After that, each tick writes minutes and seconds into the expiring label and
 * tints the layout with the queueing secondary color. On finish the text switches to the expired
 * label.
 */
package com.renvodex.android.te2.maps.fragment

import android.content.res.ColorStateList
import android.os.CountDownTimer
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renvodex.android.te2.maps.R
import java.util.concurrent.TimeUnit

class UseByTimeCountDownTimer(private val poiDetailFragment: PoiDetailFragment,
                              private val textViewTime: TextView,
                              private val layout: ConstraintLayout,
                              millisInFuture: Long,
                              durationMillis: Long,
                              countDownInterval: Long) : CountDownTimer(durationMillis, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Only the last 15 minutes are shown as an expiring countdown
        if (millisUntilFinished <= 900000L) {
            val timeLeftText = StringBuilder()
            // For example, 754,000 ms gives 12 minutes with 34,000 ms left, then 34 seconds, so
            // the label reads "12:34". The 900,000 ms limit keeps minutes at 15 or below, so there
            // is no hours part.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            val millisAfterMinutes = millisUntilFinished - TimeUnit.MINUTES.toMillis(minutes)
            if (minutes < 10) {
                timeLeftText.append("0")
            }
            timeLeftText.append(minutes)
            timeLeftText.append(":")
            val secondsValue = TimeUnit.MILLISECONDS.toSeconds(millisAfterMinutes)
            if (secondsValue < 10) {
                timeLeftText.append("0")
            }
            timeLeftText.append(secondsValue)
            textViewTime.text = poiDetailFragment.context?.run {
                getString(R.string.virtual_queue_expiring_reservation_value_label)
            }?.let { String.format(it, timeLeftText.toString()) }
            // The tint is applied again on every tick within the last 15 minutes, and is skipped
            // when the fragment has no context.
            poiDetailFragment.context?.run {
                layout.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.queueingSecondaryColor))
            }
        }
    }

    override fun onFinish() {
        // The label becomes null when the fragment has no context.
        textViewTime.text = poiDetailFragment?.context?.run {
            getString(R.string.virtual_queue_expired_reservation_value_label)
        }
    }

}
