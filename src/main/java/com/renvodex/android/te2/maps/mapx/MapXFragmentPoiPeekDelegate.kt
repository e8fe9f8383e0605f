/*
 * Binds one POI peek card from a map POI: icon, title, an optional walking time, up to two tag
 * views or a description, and a click handler. It reads the POI view model and a Glide request
 * manager from the host activity, so nothing is bound while the fragment has no activity. Tags
 * from TagUtil are filtered and trimmed, and the first tag's label decides whether the second tag
 * view may show. The walking time is filled later in the fragment's lifecycle scope, and only in
 * venue. Each view's visibility is set again on every call, so no shown state is left over from an
 * earlier bind.
 */
package com.renvodex.android.te2.maps.mapx

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.te2.core.glide.GlideApp
import com.renvodex.te2.core.glide.GlideRequests
import com.renvodex.te2.core.model.Image
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.util.getThemeColorFromAttrId
import io.te2.poi.PoiDataProvider
import io.te2.poi.PoiModuleRepository
import io.te2.poi.PoiModuleViewModel
import io.te2.poi.adapter.PoiListAdapter
import io.te2.poi.util.ImageUtils
import io.te2.poi.util.TagUtil
import java.util.Locale
import kotlinx.coroutines.launch

fun MapXFragment.applyPoiToPeek(holder: PoiListAdapter.PoiViewHolder, mapPoi: MapPoiWrapper, isSecondTagVisible: Boolean, isQueueingStateOnHold: Boolean = false, isParkSystemOpen: Boolean = false, poiSelectedListener: (Poi) -> Unit) {
    val poi = mapPoi.poi
    val tempActivity = activity

    // With no activity the function returns without touching the holder, so it keeps whatever it
    // showed before.
    if (tempActivity != null) {
        val poiModuleViewModel: PoiModuleViewModel = ViewModelProviders.of(tempActivity).get(PoiModuleViewModel::class.java)
        val poiDataProvider: PoiDataProvider = poiModuleViewModel.poiDataProvider
        val glide: GlideRequests = GlideApp.with(tempActivity)

        // A POI without an image gets an empty Image carrying only the no-image content
        // description. It is used only for the accessibility text, since the icon loads below read
        // poi.image directly.
        val poiImage: Image = poi.image ?: Image().also {
            it.contentDescription = getString(io.te2.poi.R.string.no_poi_image_content_description)
        }
        val context = holder.poiIconImageView.context

        // The reservation title starts hidden and is shown again only for an active-reservation
        // tag. The walking time is laid out but fully transparent until the coroutine fades it in.
        holder.poiActiveReservationTitle.visibility = View.GONE
        holder.walkingTimeTextView.apply {
            visibility = View.VISIBLE
            alpha = 0f
        }
        holder.poiTitleTextView.text = poi.name
        holder.poiIconImageView.contentDescription = poiImage.contentDescription

        // The second element of this pair is cast to Drawable as the fallback for both URL loads.
        val defaultResId = ImageUtils.loadDrawable(context, poi.markerIcon?.id)
        // The sticker, URL and default loads all target the same icon view. The image-or-default
        // request is only issued when there is no sticker image.
        poi.sticker?.image?.url?.let { stickerUrl ->
            ImageUtils.loadRoundedImage(holder.poiIconImageView, stickerUrl, defaultResId.second as Drawable, poiDataProvider.fetchPlaceholderDrawable())
        } ?: poi.image?.url?.let { url ->
            ImageUtils.loadRoundedImage(holder.poiIconImageView, url, defaultResId.second as Drawable, poiDataProvider.fetchPlaceholderDrawable())
        } ?: ImageUtils.loadDefaultImage(glide, defaultResId, holder.poiIconImageView)

        // The returned list is mutated in place by removeAll further down.
        val initialTagList = TagUtil.buildPreferredTags(poi.tags, isParkSystemOpen, holder.itemView.context)

        // Outside the venue no coroutine runs, so the walking time view stays visible but at alpha
        // 0.
        if (PoiModuleRepository.isInVenue()) {
            lifecycleScope.launch {
                // A POI with no position ends the coroutine early, leaving the text transparent.
                val poiPosition = poi.position ?: return@launch
                holder.walkingTimeTextView.apply {
                    ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).apply {
                        duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                    }.start()
                    val viewModel = mapsModuleViewModel
                    // A null result selects the shuttle message, in the disabled color and with no
                    // click listener. A number such as 7 is put into the walk-time format and
                    // makes the view open walking directions.
                    val walkingTimeMinutes = viewModel.getWalkingTimeMinutes(poiPosition)
                    val walkingTimeString: String
                    val color: Int
                    if (walkingTimeMinutes != null) {
                        walkingTimeString = String.format(getString(R.string.walk_time_format_string), walkingTimeMinutes)
                        color = getThemeColorFromAttrId(tempActivity, R.attr.colorAccent)
                        setOnClickListener {
                            startActivity(WalkingDirectionsActivity.createIntent(context, poi.id))
                            requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
                        }
                    } else {
                        walkingTimeString = getString(R.string.walk_time_requires_shuttle)
                        color = ContextCompat.getColor(context, R.color.colorDisabled)
                        setOnClickListener(null)
                    }
                    setTextColor(color)
                    text = walkingTimeString
                    // Only the first non-null compound drawable is tinted to match the text color.
                    compoundDrawables.filterNotNull().firstOrNull()?.setTint(color)
                }
            }
        }

        if (initialTagList.isNotEmpty()) {
            // When ride status is shown, tags are dropped if their label, as is or upper-cased in
            // the root locale, is wait time, closed, virtual-queue wait or sorry, and they also
            // carry a valueLabel. A matching tag with no valueLabel stays.
            val tagList = if (poiModuleViewModel.shouldShowRideStatus()) {
                val excludeList = listOf(context.getString(io.te2.poi.R.string.wait_time), context.getString(io.te2.poi.R.string.closed), context.getString(io.te2.poi.R.string.virtual_queue_wait_time_label), context.getString(io.te2.poi.R.string.sorry))
                initialTagList.apply {
                    removeAll { tag ->
                        (excludeList.contains(tag.label) || excludeList.contains(tag.label?.toUpperCase(Locale.ROOT))) && tag.valueLabel != null
                    }
                }
            } else {
                initialTagList
            }
            holder.poiDescriptionTextView.visibility = View.GONE
            val reducedList = ArrayList<Tag>()
            // Only the first two tags are checked, and any with a null label or one of 26 or more
            // characters is skipped. If the first has a 30-character label, reducedList holds only
            // the second, which then fills the first view.
            tagList.take(2).forEach {
                if (it.label != null && it.label!!.length < 26) {
                    reducedList.add(it)
                }
            }
            if (reducedList.isNotEmpty()) {
                var tag: Tag = reducedList[0]
                holder.firstCustomTagView.setTagContent(tag, isQueueingStateOnHold)
                holder.firstCustomTagView.alpha = 1F
                // A wait-time first tag hides the second view and is shown only in venue. A
                // virtual-queue wait tag allows the second view. An active-reservation tag hides
                // the second view but shows the first view and the reservation title even outside
                // the venue.
                val showSecondPoiCard = when (tag.label) {
                    context.getString(io.te2.poi.R.string.wait_time), context.getString(io.te2.poi.R.string.virtual_queue_wait_time_label), context.getString(io.te2.poi.R.string.virtual_queue_active_reservation_label) -> {
                        if (PoiModuleRepository.isInVenue()) {
                            holder.firstCustomTagView.visibility = View.VISIBLE
                        } else {
                            holder.firstCustomTagView.visibility = View.GONE
                        }
                        val showSecond = tag.label != context.getString(io.te2.poi.R.string.wait_time) && tag.label != context.getString(io.te2.poi.R.string.virtual_queue_active_reservation_label)
                        if (tag.label == context.getString(io.te2.poi.R.string.virtual_queue_active_reservation_label)) {
                            holder.firstCustomTagView.visibility = View.VISIBLE
                            holder.poiActiveReservationTitle.visibility = View.VISIBLE
                        }
                        showSecond
                    }
                    else -> {
                        holder.firstCustomTagView.visibility = View.VISIBLE
                        // Other labels allow the second view unless they match this list, for
                        // example by upper-casing, so a tag labelled closed hides it.
                        val excludeList = listOf(context.getString(io.te2.poi.R.string.wait_time), context.getString(io.te2.poi.R.string.closed), context.getString(io.te2.poi.R.string.sorry), context.getString(io.te2.poi.R.string.virtual_queue_wait_time_label))
                        !(excludeList.contains(tag.label) || excludeList.contains(tag.label?.toUpperCase(Locale.ROOT)))
                    }
                }
                // The second view needs both a second usable tag and permission from the first
                // tag. Otherwise it is hidden.
                if (reducedList.size > 1 && showSecondPoiCard) {
                    tag = reducedList[1]
                    holder.secondCustomTagView.setTagContent(tag)
                    // A wait-time second tag follows the same in-venue rule as the first.
                    if (tag.label?.equals(context.getString(io.te2.poi.R.string.wait_time)) == true) {
                        if (PoiModuleRepository.isInVenue()) {
                            holder.secondCustomTagView.visibility = View.VISIBLE
                        } else {
                            holder.secondCustomTagView.visibility = View.GONE
                        }
                    } else {
                        holder.secondCustomTagView.visibility = View.VISIBLE
                    }
                } else {
                    holder.secondCustomTagView.visibility = View.GONE
                }
            } else {
                holder.firstCustomTagView.visibility = View.GONE
                holder.secondCustomTagView.visibility = View.GONE
            }
        } else {
            // With no preferred tags at all, the description replaces the tag views, and it is
            // cleared and hidden when empty or null.
            val showDescription = !poi.description.isNullOrEmpty()
            holder.poiDescriptionTextView.apply {
                visibility = if (showDescription) View.VISIBLE else View.GONE
                text = if (showDescription) poi.description else ""
            }
            holder.firstCustomTagView.visibility = View.GONE
            holder.secondCustomTagView.visibility = View.GONE
        }
        // Tapping anywhere on the card passes this POI to the caller's listener.
        holder.itemView.setOnClickListener { poiSelectedListener(poi) }
    }
}
