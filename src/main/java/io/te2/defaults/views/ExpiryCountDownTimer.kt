package io.te2.defaults.views

import android.os.CountDownTimer
import io.te2.qsmart.model.ActiveReservationUI

/**
 * Counts down to a reservation's ready (enter) time on its page; when it is ready the page shows
 * its code, and the "expires at" label takes over ([ExpiresAtTextUpdater]).
 */
class ExpiryCountDownTimer(
        val holder: ActiveReservationAdapter.ViewHolder,
        val reservation: ActiveReservationUI,
        millisInFuture: Long,
        countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        holder.showTimeUntilReady(millisUntilFinished)
    }

    override fun onFinish() {
        holder.showRedeemable(reservation)
        reservation.useByTime?.let { ExpiresAtTextUpdater(this).invoke(it) }
    }
}
