/*
 * Shows a mixed list of fast-track items in a RecyclerView: queue sessions and user tags use a
 * compact row, and entitlements use a tinted card. The shown list lives in entitlements. setData,
 * setActiveSessionData and clearActiveSession each build a new list, diff it against the current
 * one with DiffUtilCallbackFastTrack, dispatch the changes and then swap the list in. The optional
 * activeSession is placed at the front by setActiveSessionData and put back in front by setData.
 * Row clicks go to one of the two constructor callbacks, depending on the row's view type.
 */
package io.te2.qsmart

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.example.qsmart.R
import com.renvodex.te2.core.glide.GlideApp
import com.renvodex.te2.core.util.TE2ImageService

import io.te2.qsmart.model.EntitlementType
import io.te2.qsmart.view.FastTrackType
import io.te2.qsmart.view.FastTrackView

class FastPassesAdapter(context: Context, private val onItemClicked: (fastPassView: FastTrackView, position: Int) -> Unit, private val onActiveClicked: (fastPassView: FastTrackView) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every position lookup. Mutators never edit it in place, so the old list
     * passed to the diff callback stays intact while the diff runs.
     */
    private var entitlements: List<FastTrackView> = arrayListOf()
    private val context: Context = context
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The item last passed to setActiveSessionData. It is null before that call and after
     * clearActiveSession.
     */
    private var activeSession: FastTrackView? = null

    companion object {
        const val VIEW_TYPE_ENTITLEMENT = 0
        const val VIEW_TYPE_ACTIVE = 1
    }

    /**
     * An unknown view type gets a bare TextView holder, which onBindViewHolder leaves unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_ENTITLEMENT -> EntitlementViewHolder(inflater.inflate(R.layout.list_item_entitlement, parent, false))
        VIEW_TYPE_ACTIVE -> ActiveViewHolder(inflater.inflate(R.layout.list_item_fast_pass, parent, false))
        else -> DefaultViewHolder(TextView(context))
    }

    override fun getItemCount(): Int {
        return entitlements.size
    }

    /**
     * The when has no else branch, so it must cover every FastTrackType. Sessions and user tags
     * share the active row; entitlements get the card row.
     */
    override fun getItemViewType(position: Int): Int = when (entitlements[position].type) {
        FastTrackType.VIRTUAL_QUEUEING_SESSION, FastTrackType.USER_TAG -> VIEW_TYPE_ACTIVE
        FastTrackType.ENTITLEMENT -> VIEW_TYPE_ENTITLEMENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entitlementView = entitlements[position]

        when (holder) {
            is EntitlementViewHolder -> {
                holder.bind(holder.itemView.context, entitlementView)
                // The position is read when the click happens, because diff updates may have moved
                // the row since binding. NO_POSITION, seen while a row is being removed, is
                // ignored.
                holder.itemView.setOnClickListener {
                    val currentPosition = holder.adapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        onItemClicked(entitlementView, currentPosition)
                    }
                }
            }
            is ActiveViewHolder -> {
                holder.bind(entitlementView)
                // Unlike entitlement clicks, this callback gets only the item captured at bind
                // time, with no position check.
                holder.itemView.setOnClickListener {
                    onActiveClicked(entitlementView)
                }
            }
        }
    }

    /**
     * The current active session, if any, is prepended to the new entitlements. For example,
     * active A with input [B, C] yields [A, B, C].
     */
    fun setData(newEntitlements: List<FastTrackView>) {
        val newList = ArrayList<FastTrackView>()

        activeSession?.let { newList.add(it) }
        newList.addAll(newEntitlements)

        // The diff must be computed and dispatched before entitlements is reassigned, since the
        // callback reads the old list.
        val fastTrackEntitlementDiffUtil = DiffUtilCallbackFastTrack(entitlements, newList)
        val diffResult = DiffUtil.calculateDiff(fastTrackEntitlementDiffUtil)
        diffResult.dispatchUpdatesTo(this)

        entitlements = newList
    }

    /**
     * This does nothing when no active session is set. remove drops the first element equal to the
     * session.
     */
    fun clearActiveSession() {
        activeSession?.let {
            val newList = ArrayList<FastTrackView>()
            newList.addAll(entitlements)
            val diffList = ArrayList<FastTrackView>()
            newList.remove(it)
            diffList.addAll(newList)
            val fastTrackEntitlementDiffUtil = DiffUtilCallbackFastTrack(entitlements, diffList)
            val diffResult = DiffUtil.calculateDiff(fastTrackEntitlementDiffUtil)
            diffResult.dispatchUpdatesTo(this)

            activeSession = null
            entitlements = diffList
        }
    }

    /**
     * The new item goes first and the previous active item is dropped. For example, current [A, B]
     * with old active A and new N gives [N, B]; with no old active it gives [N, A, B].
     */
    fun setActiveSessionData(newFastTrackView: FastTrackView) {
        val oldActiveSession = activeSession
        val newList = ArrayList<FastTrackView>()
        newList.addAll(entitlements)
        val diffList = ArrayList<FastTrackView>()

        diffList.add(newFastTrackView)

        oldActiveSession?.let { newList.remove(it) }
        diffList.addAll(newList)

        val fastTrackDiffUtil = DiffUtilCallbackFastTrack(entitlements, diffList)
        val diffResult = DiffUtil.calculateDiff(fastTrackDiffUtil)
        diffResult.dispatchUpdatesTo(this)

        activeSession = newFastTrackView
        entitlements = diffList
    }

    class DiffUtilCallbackFastTrack(val oldViews: List<FastTrackView>, val newViews: List<FastTrackView>) : DiffUtil.Callback() {
        /**
         * Identity and content both use equals, so an edited item counts as a removal plus an
         * insertion rather than a change.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldViews[oldItemPosition] == newViews[newItemPosition]

        override fun getOldListSize() = oldViews.size

        override fun getNewListSize() = newViews.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldViews[oldItemPosition] == newViews[newItemPosition]
    }

    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ActiveViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val imageView: ImageView = rootView.findViewById(R.id.imageViewTicketIcon)
        private val textViewShortTitle: TextView = rootView.findViewById(R.id.textViewShortTitle)

        fun bind(item: FastTrackView) {
            this.imageView.setImageResource(item.drawableIcon)
            this.textViewShortTitle.text = item.name
        }
    }

    class EntitlementViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val iconImageView: ImageView = rootView.findViewById(R.id.imageViewEntitlementIcon)
        private val textViewShortTitle: TextView = rootView.findViewById(R.id.textViewShortTitle)
        private val fastPassLayout: View = rootView.findViewById(R.id.layoutEntitlement)

        fun bind(context: Context, entitlement: FastTrackView) {
            var name = entitlement.name
            val iconUrl = entitlement.icon
            // Clearing cancels any pending Glide load on a recycled view, so it cannot overwrite
            // the local drawable set next.
            if (iconUrl == null) {
                GlideApp.with(context).clear(iconImageView)
                iconImageView.setImageResource(entitlement.drawableIcon)
            } else {
                val placeholder = entitlement.drawableIcon
                // A null src is passed on as an empty string.
                val glide = TE2ImageService.Image(iconUrl.src ?: "", iconUrl.width, iconUrl.height)
                val url = TE2ImageService.fetchImageUrl(glide)
                // If the load fails, the card shows the local drawableIcon instead.
                GlideApp.with(context).load(url).error(context.getDrawable(placeholder)).into(iconImageView)
            }

            // Expired, inactive and low-priority entitlements are shown muted
            if (entitlement.status == EntitlementType.EXPIRED || entitlement.status == EntitlementType.INACTIVE || entitlement.orderPriority <= 1) {
                // The muted branch applies the same color to both the title text and the icon
                // tint.
                val primaryContrastColor = ContextCompat.getColor(context, R.color.textPrimary)
                textViewShortTitle.setTextColor(primaryContrastColor)
                iconImageView.setColorFilter(primaryContrastColor)

                val backgroundColor = ContextCompat.getColor(context, R.color.colorDarkHighlight)
                fastPassLayout.backgroundTintList = ColorStateList.valueOf(backgroundColor)

                // The suffix is added only if the name lacks the matching text, so a name that
                // already mentions it is not extended twice.
                if (entitlement.status == EntitlementType.EXPIRED) {
                    if (!name.contains("expired", ignoreCase = true)) {
                        name = String.format(textViewShortTitle.context.getString(R.string.fast_track_available_expired), name)
                    }
                } else if (entitlement.status == EntitlementType.INACTIVE) {
                    if (!name.contains("not yet activated", ignoreCase = true)) {
                        name = String.format(textViewShortTitle.context.getString(R.string.fast_track_available_inactive), name)
                    }
                }
            } else {
                val titleColor = ContextCompat.getColor(context, R.color.colorWhite)
                // Each branch sets the text color, icon tint and background again, so a recycled
                // view never keeps colors from the other branch.
                textViewShortTitle.setTextColor(titleColor)
                iconImageView.setColorFilter(titleColor)

                val colorSecondary = entitlement.color
                // A null or empty color string falls back to the queueing secondary color
                // resource.
                val backColor = if (colorSecondary.isNullOrEmpty()) {
                    ContextCompat.getColor(context, R.color.queueingSecondaryColor)
                } else {
                    Color.parseColor(colorSecondary)
                }
                // Items redeemed today are darkened by blending 25% toward black. For example,
                // white 0xFFFFFF becomes 0xBFBFBF, since 255 × 0.75 is about 191.
                val redeemedColor = if (entitlement.wasRedeemedToday) {
                    ColorUtils.blendARGB(backColor, Color.BLACK, 0.25f)
                } else {
                    backColor
                }
                fastPassLayout.backgroundTintList = ColorStateList.valueOf(redeemedColor)
            }

            // The title is set last, after any expired or inactive wording has been applied.
            textViewShortTitle.text = name
        }
    }
}
