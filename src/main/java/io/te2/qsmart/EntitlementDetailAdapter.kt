/*
 * Shows a list of fast-track passes as swipeable detail cards in a RecyclerView that seems to loop
 * without end. setData swaps in a new list and redraws everything. getItemCount reports 10000
 * positions per pass, and onBindViewHolder maps each position back to a real pass with a modulo,
 * so the same passes repeat in order. The view holder first resets the views it shares across
 * recycled cards, then styles the card by pass type and status, and wires its buttons to the
 * callbacks passed into the adapter. The arrow images only report taps, so the caller must scroll
 * to the next or previous card.
 */
package io.te2.qsmart

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.example.qsmart.R
import com.renvodex.te2.core.util.SpamClickListener
import io.te2.qsmart.model.EntitlementType
import io.te2.qsmart.view.FastTrackType
import io.te2.qsmart.view.FastTrackView
import java.text.SimpleDateFormat

/**
 * Each pass-level callback receives the FastTrackView whose card was tapped. The two arrow
 * callbacks take no arguments.
 */
class EntitlementDetailAdapter(
    private val activatedSession: (FastTrackView) -> Unit,
    private val reserveVirtualQueue: (FastTrackView) -> Unit,
    private val deletePass: (FastTrackView) -> Unit,
    private val transferSession: (FastTrackView) -> Unit,
    private val onClickLeftArrow: () -> Unit,
    private val onClickRightArrow: () -> Unit
) : RecyclerView.Adapter<EntitlementDetailAdapter.EntitlementViewHolder>() {

    /**
     * Holds the real passes. The adapter's visible positions are derived from this list, and view
     * holders read its size to decide whether to show arrows.
     */
    private var entitlements: List<FastTrackView> = listOf()
    /**
     * Keeps the list reference as given and rebinds every visible card, because no per-item diff
     * is computed.
     */
    fun setData(newList: List<FastTrackView>) {
        entitlements = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntitlementViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.entitlement_detail_item, parent, false)
        return EntitlementViewHolder(view)
    }

    override fun getItemCount(): Int {
        // With 3 passes this returns 30000. An empty list gives 0, so onBindViewHolder is never
        // called and the modulo below never divides by zero.
        return entitlements.size * 10000 //Create 10000 copies of this reservation
    }

    override fun onBindViewHolder(holder: EntitlementViewHolder, position: Int) {
        // Folds the virtual position back into the list. For example, with 3 passes, position
        // 10004 gives 10004 % 3 = 2, which is the third pass.
        holder.bind(entitlements[position % entitlements.size], activatedSession, reserveVirtualQueue, deletePass, transferSession, onClickLeftArrow, onClickRightArrow)
    }

    /**
     * Declared inner so bind can read the adapter's current entitlements list.
     */
    inner class EntitlementViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val entitlementIcon = view.findViewById<ImageView>(R.id.entitlementIcon)
        private val entitlementTitle = view.findViewById<TextView>(R.id.entitlementTitle)
        private val layoutEntitlement = view.findViewById<ConstraintLayout>(R.id.layoutEntitlement)
        private val dateValidDescTv = view.findViewById<TextView>(R.id.date_vaild_desc_tv)
        private val dateValidTitleTv = view.findViewById<TextView>(R.id.date_vaild_title_tv)
        private val descriptionTitleTv = view.findViewById<TextView>(R.id.description_title_tv)
        private val descriptionContTv = view.findViewById<TextView>(R.id.description_cont_tv)
        private val optionalCta = view.findViewById<TextView>(R.id.optional_cta)
        private val layoutCta = view.findViewById<ConstraintLayout>((R.id.layout_cta))
        private val entitlementCta = view.findViewById<ConstraintLayout>(R.id.entitlement_cta)
        private val entitlementCtaText = view.findViewById<TextView>(R.id.vq_management_cta_center_text)
        private val entitlementDetailPreviousSelector = view.findViewById<ImageView>(R.id.entitlementDetailPreviousSelector)
        private val entitlementDetailNextSelector = view.findViewById<ImageView>(R.id.entitlementDetailNextSelector)

        /**
         * Each branch below sets only what it needs, so any view state that a branch might skip is
         * reset first. Otherwise a recycled card would keep buttons or text from the pass it
         * showed before.
         */
        @SuppressLint("SetTextI18n")
        fun bind(item: FastTrackView,
                 activatedSession:(FastTrackView) -> Unit,
                 reserveVirtualQueue: (FastTrackView) -> Unit,
                 deletePass: (FastTrackView) -> Unit,
                 transferSession: (FastTrackView) -> Unit,
                 onClickLeftArrow: () -> Unit,
                 onClickRightArrow: () -> Unit) {

            // Arrows appear only when there is more than one pass to move between. With a single
            // pass they are hidden, but any click listeners set by an earlier bind stay attached.
            if (entitlements.size > 1) {
                entitlementDetailNextSelector.isVisible = true
                entitlementDetailNextSelector.setOnClickListener { onClickRightArrow() }
                entitlementDetailPreviousSelector.isVisible = true
                entitlementDetailPreviousSelector.setOnClickListener { onClickLeftArrow() }
            } else {
                entitlementDetailNextSelector.isVisible = false
                entitlementDetailPreviousSelector.isVisible = false
            }
            entitlementIcon.setImageResource(item.drawableIcon)
            entitlementTitle.text = item.name
            // Resets the optional button, the main button row and the description, since holders
            // are reused across pass types and statuses.
            optionalCta.isVisible = false
            layoutCta.isVisible = false
            descriptionContTv.isVisible = false
            descriptionTitleTv.isVisible = false

            when (item.type) {
                FastTrackType.ENTITLEMENT -> {
                    layoutEntitlement.setBackgroundResource(R.drawable.ic_entitlementgraphic)
                    val entitlementColor = ContextCompat.getColor(itemView.context, R.color.colorDarkHighlight)

                    // Sets the default styling for any status. ACTIVE and REDEEMED then call
                    // setEntitlementColor again with their own colours, replacing these defaults.
                    setEntitlementColor(
                        R.color.textPrimary,
                        entitlementColor
                    )
                    // Copying the value into a local lets the null check smart-cast it, so it can
                    // be formatted without forcing a non-null value.
                    val endDate = item.endDate
                    if (endDate != null) {
                        // The pattern gives an abbreviated weekday, abbreviated month, day of
                        // month and four-digit year, using the device's default locale.
                        val simpleDateFormat = SimpleDateFormat("EEE, MMM d yyyy")
                        val startDateStr = simpleDateFormat.format(item.startDate)
                        val endDateStr = simpleDateFormat.format(endDate)
                        dateValidDescTv.isVisible = true
                        dateValidDescTv.text = itemView.context.getString(R.string.entitlement_detail_dates_valid_cont, startDateStr, endDateStr)
                        dateValidTitleTv.isVisible = true
                        dateValidTitleTv.text = itemView.context.getString(R.string.entitlement_detail_dates_valid)
                    } else {
                        dateValidDescTv.isVisible = false
                        dateValidTitleTv.isVisible = false
                    }
                    // Both the description title and its text appear only when a description
                    // exists. A null description leaves them hidden from the reset above.
                    item.description?.let {
                        descriptionContTv.isVisible = true
                        descriptionContTv.text = it
                        descriptionTitleTv.isVisible = true
                    }
                    when (item.status) {
                        EntitlementType.ACTIVE -> {
                            layoutCta.isVisible = true
                            // When the queue system is closed, the listener is removed and the
                            // button is dimmed to half opacity. The dimmed button stays visible
                            // but does nothing when tapped.
                            if (item.isVQSystemOpen) {
                                entitlementCta.setOnClickListener(SpamClickListener { activatedSession(item) })
                                entitlementCtaText.text = itemView.context.getString(R.string.entitlement_detail_cta_activate_session)
                                entitlementCta.alpha = 1f
                            } else {
                                entitlementCta.setOnClickListener(null)
                                entitlementCtaText.text = itemView.context.getString(R.string.entitlement_detail_cta_reserve_virtual_queue_system_closed)
                                entitlementCta.alpha = .5f
                            }
                            val white = ContextCompat.getColor(itemView.context, R.color.colorWhite)
                            entitlementTitle.setTextColor(white)
                            entitlementIcon.setColorFilter(white)
                            // An empty or null colour string falls back to the app's queueing
                            // colour. Otherwise Color.parseColor reads the string, which throws
                            // IllegalArgumentException if the string is not a recognised colour.
                            val iconBackgroundColor = if (item.color.isNullOrEmpty()) {
                                ContextCompat.getColor(itemView.context, R.color.queueingSecondaryColor)
                            } else {
                                Color.parseColor(item.color)
                            }
                            setEntitlementColor(R.color.colorWhite, iconBackgroundColor)
                        }
                        EntitlementType.REDEEMED -> {
                            var iconBackgroundColor = if (item.color.isNullOrEmpty()) {
                                ContextCompat.getColor(itemView.context, R.color.queueingSecondaryColor)
                            } else {
                                Color.parseColor(item.color)
                            }
                            if (item.wasRedeemedToday) {
                                // Darkens passes redeemed today by mixing in 25% black. For
                                // example, a mid-grey 0xFF808080 becomes 0xFF606060, because each
                                // channel is 128 × 0.75 = 96.
                                iconBackgroundColor = ColorUtils.blendARGB(iconBackgroundColor, Color.BLACK, 0.25f)
                            }
                            setEntitlementColor(R.color.colorWhite, iconBackgroundColor)
                        }
                        // Expired passes get only the optional button, which asks the caller to
                        // delete the pass.
                        EntitlementType.EXPIRED -> {
                            optionalCta.isVisible = true
                            optionalCta.text = itemView.context.getString(R.string.entitlement_detail_cta_delete_pass)
                            optionalCta.setOnClickListener(SpamClickListener { deletePass(item) })
                        }
                        // These statuses keep the defaults set above: the base entitlement
                        // colours, with no buttons.
                        EntitlementType.INACTIVE, EntitlementType.UNKNOWN, EntitlementType.DISMISSED, EntitlementType.HIDDEN -> Unit
                    }
                }
                // Queue sessions and user tags reuse the date row to show a guest count instead of
                // validity dates.
                FastTrackType.USER_TAG, FastTrackType.VIRTUAL_QUEUEING_SESSION -> {
                    dateValidDescTv.isVisible = true
                    // Only counts above 1 use the formatted plural string, so 0 and 1 both show
                    // the single-guest text.
                    dateValidDescTv.text = if (item.guestCount > 1) {
                        itemView.context.getString(R.string.virtual_queue_management_active_reservation_guest_count, item.guestCount)
                    } else {
                        itemView.context.getString(R.string.virtual_queue_management_active_reservation_one_guest_count)
                    }
                    dateValidTitleTv.isVisible = true
                    dateValidTitleTv.text = itemView.context.getString(R.string.entitlement_detail_number_of_guests)
                    layoutCta.isVisible = true
                    if (item.isVQSystemOpen) {
                        entitlementCta.setOnClickListener(SpamClickListener { reserveVirtualQueue(item) })
                        entitlementCtaText.text = itemView.context.getString(R.string.entitlement_detail_cta_reserve_virtual_queue)
                        entitlementCta.alpha = 1f
                    } else {
                        entitlementCta.setOnClickListener(null)
                        entitlementCtaText.text = itemView.context.getString(R.string.entitlement_detail_cta_reserve_virtual_queue_system_closed)
                        entitlementCta.alpha = .5f
                    }
                    // Replaces the entitlement graphic with a parallelogram shape.
                    // setEntitlementColor below then tints this new background.
                    layoutEntitlement.setBackgroundResource(R.drawable.ic_parallelogram)
                    val iconBackgroundColor = if (item.color.isNullOrEmpty()) {
                        ContextCompat.getColor(itemView.context, R.color.queueingColor)
                    } else {
                        Color.parseColor(item.color)
                    }
                    setEntitlementColor(
                        R.color.colorWhite,
                        iconBackgroundColor
                    )

                    // Every session or tag card offers a transfer action, whatever the state of
                    // the queue system.
                    optionalCta.isVisible = true
                    optionalCta.text = itemView.context.getString(R.string.entitlement_detail_cta_transfer)
                    optionalCta.setOnClickListener(SpamClickListener { transferSession(item) })
                }
            }
        }

        /** Sets [titleColor] on [entitlementTitle] and [entitlementIcon], and [entitlementColor] as the background tint of [layoutEntitlement] */
        private fun setEntitlementColor(
            @ColorRes titleColor: Int,
            @ColorInt entitlementColor: Int
        ) {
            // titleColor is a resource id that still needs resolving, while entitlementColor is
            // already a colour value. The tint is applied to whichever background was set last, so
            // callers set the background resource before calling this method.
            val titleColorInt = ContextCompat.getColor(itemView.context, titleColor)

            //Change color of title
            entitlementTitle.setTextColor(titleColorInt)
            //Change icon color
            entitlementIcon.setColorFilter(titleColorInt)
            //Change background tint
            layoutEntitlement.backgroundTintList = ColorStateList.valueOf(entitlementColor)
        }
    }
}
