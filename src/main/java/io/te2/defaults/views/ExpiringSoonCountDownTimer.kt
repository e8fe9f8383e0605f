package io.te2.defaults.views

import android.os.CountDownTimer
import android.view.View
import io.te2.defaults.R

/**
 * ExpiringSoonCountDownTimer handles countdown and changing state to "Expiring Soon" message
 * for each Reservation
 */
class ExpiringSoonCountDownTimer(
        private val holder: ActiveReservationAdapter.ViewHolder,
        private val initialMillis: Long,
        millisInFuture: Long,
        countDownInterval: Long
)
    : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // 900000 ms is 15 minutes. Every tick at or below it reapplies the warning, and nothing
        // here hides it again.
        if (millisUntilFinished <= 900000) {
            // Active queue entry is under 15 minutes, display "Expiring Soon" message
            holder.onHoldGroup.visibility = View.VISIBLE
            holder.warningTv.text = holder.itemView.context.getString(R.string.virtual_queue_management_active_reservation_expiring_soon)
        }
    }

    /**
     * Finishing needs no action; the warning stays as last set.
     */
    override fun onFinish() {}
}
