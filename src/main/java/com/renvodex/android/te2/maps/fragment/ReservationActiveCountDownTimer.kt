/*
 * Counts down until an active virtual queue reservation becomes redeemable and writes the
 * remaining time into a label on each tick. When the countdown finishes, it removes the upsell
 * view, shows the redeemable label and hands the same text view and layout to the fragment's
 * use-by countdown. The CountDownTimer length comes from durationMillis.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.CountDownTimer
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvodex.android.te2.maps.R
import java.util.concurrent.TimeUnit

class ReservationActiveCountDownTimer(private val poiDetailFragment: PoiDetailFragment,
                                      private val textViewTime: TextView,
                                      private val upsellTextView: ConstraintLayout,
                                      private val useByTime: String,
                                      private val layout: ConstraintLayout,
                                      millisInFuture: Long,
                                      durationMillis: Long,
                                      countDownInterval: Long) : CountDownTimer(durationMillis, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        val timeLeftText = StringBuilder()
        // For example, 3,725,000 ms gives 1 hour with 125,000 ms left, then 2 minutes with 5,000
        // ms left, then 5 seconds, so the label reads "1:02:05". 65,000 ms has no hours and reads
        // "01:05".
        val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
        val millisAfterHours = millisUntilFinished - TimeUnit.HOURS.toMillis(hours)
        // The hours part and its colon appear only when at least one full hour remains.
        if (hours > 0L) { timeLeftText.append(hours).append(":") }
        val minValues = TimeUnit.MILLISECONDS.toMinutes(millisAfterHours)
        val millisAfterMinutes = millisAfterHours - TimeUnit.MINUTES.toMillis(minValues)
        // Minutes and seconds are always padded to two digits, so the width stays steady as the
        // time falls.
        if (minValues < 10) {
            timeLeftText.append("0")
        }
        timeLeftText.append(minValues)
        timeLeftText.append(":")
        val secondsValue = TimeUnit.MILLISECONDS.toSeconds(millisAfterMinutes)
        if (secondsValue < 10) {
            timeLeftText.append("0")
        }
        timeLeftText.append(secondsValue)
        // The text becomes null when the fragment has no context. Otherwise the time string fills
        // the placeholder in the localized label.
        textViewTime.text = poiDetailFragment.context?.run {
            getString(R.string.virtual_queue_active_reservation_value_label)
        }?.let { String.format(it, timeLeftText.toString()) }
    }

    override fun onFinish() {
        // Once the reservation is redeemable, the upsell option is taken out of the fragment's
        // call-to-action layout.
        poiDetailFragment.poiCTALinearLayout.removeView(upsellTextView)
        textViewTime.text = poiDetailFragment?.context?.run {
            getString(R.string.virtual_queue_redeemable_reservation_value_label)
        }
        // The reservation is now redeemable; count down to its use-by time instead
        poiDetailFragment.initCountDownTimerUseByTime(useByTime, textViewTime, layout)
    }
}
