package io.te2.defaults.views

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.renvodex.te2.core.util.ImageUtils
import io.te2.defaults.R
import io.te2.defaults.databinding.VqActiveReservationItemBinding
import io.te2.qsmart.model.ActiveReservationUI
import io.te2.tickets.util.BarcodeUtil
import java.time.ZonedDateTime

/**
 * The pages of the active reservations of one ride in the virtual-queue management screen: the
 * ride, the party, the time left until the reservation is ready, then its code and when it
 * expires. Cancelling hands the reservation's id to [onCancelClicked].
 */
class ActiveReservationAdapter(
        private val onCancelClicked: (String) -> Unit
) : RecyclerView.Adapter<ActiveReservationAdapter.ViewHolder>() {

    val list = mutableListOf<ActiveReservationUI>()

    fun setData(reservations: List<ActiveReservationUI>) {
        list.clear()
        list.addAll(reservations)
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(VqActiveReservationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], onCancelClicked)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        holder.cancelTimers()
    }

    class ViewHolder(private val binding: VqActiveReservationItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val onHoldGroup: View = binding.vqActiveReservationOnHoldGroup
        val warningTv: TextView = binding.vqActiveReservationOnHoldWarningTv
        val expiresAt: TextView = binding.redeemableExpiresAtTv
        private var readyTimer: CountDownTimer? = null
        private var useByTimer: CountDownTimer? = null

        fun bind(reservation: ActiveReservationUI, onCancelClicked: (String) -> Unit) {
            cancelTimers()
            val context = itemView.context
            binding.vqActiveReservationPoiNameTv.text = null
            binding.vqActiveReservationPoiImageIv.setImageResource(R.drawable.img_placeholder_poi_marker)
            reservation.poiInfo?.let { (name, image) ->
                binding.vqActiveReservationPoiNameTv.text = name
                val placeholder = ContextCompat.getDrawable(context, R.drawable.img_placeholder_poi_marker)!!
                ImageUtils.loadRoundedImage(context, image, binding.vqActiveReservationPoiImageIv, placeholder, R.drawable.img_placeholder_poi_marker)
            }
            binding.vqActiveReservationGuestTv.text = if (reservation.guestCount == 1)
                context.getString(R.string.virtual_queue_management_active_reservation_one_guest_count)
            else context.getString(R.string.virtual_queue_management_active_reservation_guest_count, reservation.guestCount)
            binding.paidReservationBanner.visibility = if (reservation.isPremium) View.VISIBLE else View.GONE
            binding.vqActiveReservationCancelGroup.visibility = if (reservation.isCancelable) View.VISIBLE else View.GONE
            binding.cancelSectionCta.setOnClickListener { onCancelClicked(reservation.id) }
            onHoldGroup.visibility = if (reservation.isQueueingStateOnHold) View.VISIBLE else View.GONE
            warningTv.text = context.getString(R.string.virtual_queue_on_hold_value_label)
            expiresAt.visibility = View.GONE
            binding.redeemableSectionGroup.visibility = View.GONE
            binding.vqActiveReservationHeadlineTv.text = context.getString(R.string.virtual_queue_active_reservation_label)
            binding.vqActiveReservationDescriptionTv.text = context.getString(
                    R.string.virtual_queue_management_active_reservation_return_at, formatTime(reservation.enterTime))
            readyTimer = ExpiryCountDownTimer(this, reservation, millisUntil(reservation.enterTime), 1000L).start()
        }

        /** Shown once the reservation is ready: its code to scan at the ride, and no countdown. */
        fun showRedeemable(reservation: ActiveReservationUI) {
            binding.vqActiveReservationHeadlineTv.text = itemView.context.getString(R.string.virtual_queue_redeemable_reservation_value_label)
            binding.vqActiveReservationCountDownTv.visibility = View.GONE
            binding.redeemableSectionGroup.visibility = View.VISIBLE
            BarcodeUtil.inflateBarcodeImage(binding.redeemableCode, reservation.authCode, BarcodeFormat.QR_CODE)
        }

        fun showTimeUntilReady(millisUntilFinished: Long) {
            binding.vqActiveReservationCountDownTv.visibility = View.VISIBLE
            binding.vqActiveReservationCountDownTv.text = itemView.context.getString(
                    R.string.virtual_queue_active_reservation_value_label,
                    itemView.context.getString(R.string.virtual_queue_wait_time_value_label, millisUntilFinished / 60_000 + 1))
        }

        /** Counts down to the reservation's use-by time; the last 15 minutes show "expiring soon". */
        fun initCountDownTimerUseByTime(reservation: ActiveReservationUI) {
            val useBy = reservation.useByTime ?: return
            val millis = millisUntil(useBy)
            useByTimer?.cancel()
            useByTimer = ExpiringSoonCountDownTimer(this, millis, millis, 1000L).start()
        }

        fun cancelTimers() {
            readyTimer?.cancel()
            useByTimer?.cancel()
        }

        private fun formatTime(time: String): String =
                java.time.format.DateTimeFormatter.ofPattern("h:mm a").format(ZonedDateTime.parse(time).withZoneSameInstant(java.time.ZoneId.systemDefault()))

        private fun millisUntil(time: String): Long =
                (ZonedDateTime.parse(time).toInstant().toEpochMilli() - System.currentTimeMillis()).coerceAtLeast(0L)
    }
}
