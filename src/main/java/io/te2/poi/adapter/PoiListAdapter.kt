/*
 * Binds a list of points of interest to RecyclerView rows. Each row shows an image, a title, an
 * optional distance, and either up to two tags or a description. Callers push data in through
 * setPoiList, setVirtualQueueWaitTime and setActiveReservations. The last two add or change tags
 * on the Poi objects held in pois, reservation handling can move items to the top, and
 * notifyDataSetChanged then rebinds every row. The last reservations are kept so a new list gets
 * them again, and queue state is kept for binding. Distance lookups run as coroutines on the main
 * dispatcher under job and are cancelled when the adapter is detached.
 */
package io.te2.poi.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingReservation
import com.renvodex.te2.core.glide.GlideRequests
import com.renvodex.te2.core.model.Image
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.model.operationalStatusEnum
import io.te2.poi.PoiDataProvider
import io.te2.poi.PoiModuleRepository
import io.te2.poi.R
import io.te2.poi.util.ImageUtils
import io.te2.poi.util.TagUtil
import io.te2.poi.util.WaitTimeUtils
import io.te2.poi.view.CustomTagView
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class PoiListAdapter(poiList: List<Poi>,
                     internal var listener: PoiListListener,
                     private val dataProvider: PoiDataProvider,
                     private val mGlideRequests: GlideRequests,
                     var shouldShowRideStatus: Boolean,
                     val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CoroutineScope {

    /**
     * Parent of every coroutine launched from this adapter. Only its children are cancelled on
     * detach, so the scope can still launch again if the adapter is attached once more.
     */
    private val job: CompletableJob = Job()

    /**
     * Main dispatcher plus job, so the code after a suspending distance lookup runs on the UI
     * thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    var pois: List<Poi> = poiList
        internal set
    /**
     * Optional suspending lookup of the distance to a poi, in meters, used only while in the
     * venue. If it is unset or returns null, the distance text stays empty.
     */
    var distanceProvider: (suspend (Poi) -> Double?)? = null
    /**
     * Queue data keyed by poi id, filled by setVirtualQueueWaitTime and read while binding to tell
     * whether a poi's queue is closed.
     */
    private var queueingMap: Map<String, QueueingPoi>? = null
    /**
     * Last reservations given to setActiveReservations, kept so setPoiList can apply them again to
     * a new list.
     */
    private var mapReservation: List<Pair<String, QueueingReservation>>? = null
    /**
     * Asks the repository on every read, so each bind sees the current in-venue state.
     */
    private val isInVenue: Boolean
        get() = PoiModuleRepository.isInVenue()

    /**
     * Reservations are applied before the notify, so the new list already has its reservation tags
     * and order. isFiltered is passed as replaceAtIndex, which keeps reserved items where they are
     * instead of moving them to the top.
     */
    fun setPoiList(poiList: List<Poi>, isFiltered: Boolean = false) {
        this.pois = poiList
        showActiveReservation(mapReservation, isFiltered)
        notifyDataSetChanged()
    }

    fun refreshPoiWaitTimesDisplay(shouldShowWaitTimes: Boolean) {
        // The update works on a mutable copy, and its result replaces pois before all rows are
        // rebound.
        pois = WaitTimeUtils.updateRideWaitTimes(pois.toMutableList(), shouldShowWaitTimes)
        notifyDataSetChanged()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops pending distance lookups so they do not touch views after detach.
        job.cancelChildren()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.fragment_poi_list_item, parent, false)
        return PoiViewHolder(itemView)
    }

    /**
     * Stops the first tag view's countdown before the holder is reused, so a timer from an earlier
     * row does not keep running.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is PoiViewHolder) {
            holder.firstCustomTagView.cancelCountDownTimer()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = pois[position]

        // Null when no queue data has been set or when this poi has no entry.
        val queueItem = queueingMap?.get(item.id)
        if (holder is PoiViewHolder) {
            val ctx = holder.poiIconImageView.context
            // With no image, a blank Image carries an accessibility description so the icon still
            // has one.
            val image = item.image ?: Image().also {
                it.contentDescription = ctx.getString(R.string.no_poi_image_content_description)
            }
            holder.poiTitleTextView.text = item.name
            holder.poiActiveReservationTitle.visibility = View.GONE
            holder.poiIconImageView.contentDescription = image.contentDescription
            // Every poi needs a markerIcon, because the !! throws if it is null. The marker
            // drawable serves as the fallback image in all three loading paths below.
            val markerIcon = ImageUtils.loadDrawable(ctx, item.markerIcon!!.id)
            // Image source in order of preference: the sticker URL, then the poi's image URL, then
            // the default image built from the marker icon.
            item.sticker?.image?.url?.let { stickerUrl ->
                ImageUtils.loadRoundedImage(
                    holder.poiIconImageView,
                    stickerUrl,
                    markerIcon.second as Drawable,
                    dataProvider.fetchPlaceholderDrawable())
            } ?: item.image?.url?.let { url ->
                ImageUtils.loadRoundedImage(
                    holder.poiIconImageView,
                    url,
                    markerIcon.second as Drawable,
                    dataProvider.fetchPlaceholderDrawable())
            } ?: ImageUtils.loadDefaultImage(mGlideRequests, markerIcon, holder.poiIconImageView)

            var tempTags = item.tags

            // isParkSystemOpen is the value last stored by setVirtualQueueWaitTime and starts as
            // false.
            tempTags = TagUtil.buildPreferredTags(tempTags, isParkSystemOpen, holder.itemView.context)

            // Records which poi this holder shows, so a late distance result can tell whether the
            // holder has since been bound to another item.
            holder.boundPoi = item
            // Cleared first so a reused holder does not show the previous row's distance while the
            // lookup runs.
            holder.poiDistanceTextView.text = ""
            if (isInVenue) {
                launch {
                    val distance = distanceProvider?.invoke(item)
                    if (distance != null) {
                        // Feet for US locales, meters otherwise
                        val distanceText = if (Locale.getDefault().getISO3Country().equals(Locale.US.getISO3Country(), true)) {
                            "${(distance * METER_TO_FEET_RATIO).roundToInt()} ft"
                        } else {
                            "${distance.roundToInt()} m"
                        }
                        val poiDistanceTextView = holder.poiDistanceTextView
                        // The result is dropped if the holder was rebound to a different poi while
                        // the lookup was suspended. The check is by identity.
                        poiDistanceTextView.post {
                            if (holder.boundPoi === item) {
                                poiDistanceTextView.text = distanceText
                            }
                        }
                    }
                }
            }

            // Drop wait time and status tags that carry a value
            if (shouldShowRideStatus && tempTags.isNotEmpty()) {
                val waitTimeStatusTagLabels = listOf(
                    ctx.getString(R.string.wait_time),
                    ctx.getString(R.string.closed),
                    ctx.getString(R.string.virtual_queue_wait_time_label),
                    ctx.getString(R.string.sorry)
                )
                // A label matches either exactly or in upper case. Only tags that also have a
                // valueLabel are removed, so a bare status tag with no value stays.
                tempTags.removeAll { tag ->
                    (waitTimeStatusTagLabels.contains(tag.label) ||
                            waitTimeStatusTagLabels.contains(tag.label?.uppercase())) &&
                            tag.valueLabel != null
                }
            }

            if (tempTags.isNotEmpty()) {
                holder.poiDescriptionTextView.visibility = View.GONE
                // At most two tags are shown, and only those with labels shorter than 26
                // characters, in list order.
                val preferredCustomTagsToDisplay = tempTags.filter { it.label != null && it.label!!.length < 26 }.take(2)
                val poiState = queueItem?.state
                // A CLOSED or FULL_AND_CLOSED queue state changes how the first tag is drawn.
                val isQueueClosed = poiState == QueueingPoiState.CLOSED || poiState == QueueingPoiState.FULL_AND_CLOSED

                if (preferredCustomTagsToDisplay.isNotEmpty()) {
                    val firstCustomTagToDisplay = preferredCustomTagsToDisplay.first()

                    holder.firstCustomTagView.setTagContent(firstCustomTagToDisplay, isQueueClosed)
                    holder.firstCustomTagView.alpha = 1.0f

                    val label = firstCustomTagToDisplay.label
                    val shouldHideSecondTagViewTag: Boolean
                    if (label == ctx.getString(R.string.wait_time) ||
                        label == ctx.getString(R.string.virtual_queue_wait_time_label) ||
                        label == ctx.getString(R.string.virtual_queue_active_reservation_label)) {
                        // A wait-time or virtual-queue tag is shown only while in the venue, but
                        // an active-reservation tag is always shown, together with the reservation
                        // title.
                        holder.firstCustomTagView.visibility = if (isInVenue) View.VISIBLE else View.GONE
                        // Despite its name, this flag being true allows the second tag to be
                        // shown. Here it is true only for the virtual queue wait-time label, so a
                        // plain wait-time tag or a reservation tag hides the second tag.
                        shouldHideSecondTagViewTag = !(label == ctx.getString(R.string.wait_time) || label == ctx.getString(R.string.virtual_queue_active_reservation_label))
                        if (label == ctx.getString(R.string.virtual_queue_active_reservation_label)) {
                            holder.firstCustomTagView.visibility = View.VISIBLE
                            holder.poiActiveReservationTitle.visibility = View.VISIBLE
                        }
                    } else {
                        holder.firstCustomTagView.visibility = View.VISIBLE
                        // For any other first tag, the second tag is allowed unless the first
                        // label is one of the four status labels, compared exactly or in upper
                        // case.
                        shouldHideSecondTagViewTag = !(listOf(
                            ctx.getString(R.string.wait_time),
                            ctx.getString(R.string.closed),
                            ctx.getString(R.string.virtual_queue_wait_time_label),
                            ctx.getString(R.string.sorry)
                        ).contains(label) ||
                                listOf(
                                    ctx.getString(R.string.wait_time),
                                    ctx.getString(R.string.closed),
                                    ctx.getString(R.string.virtual_queue_wait_time_label),
                                    ctx.getString(R.string.sorry)
                                ).contains(label?.uppercase())
                                )
                    }

                    if (preferredCustomTagsToDisplay.size > 1 && shouldHideSecondTagViewTag) {
                        val secondCustomTagToDisplay = preferredCustomTagsToDisplay[1]
                        holder.secondCustomTagView.setTagContent(secondCustomTagToDisplay)

                        val shouldHideSecondTagViewTagInVQ by lazy {
                            label?.equals(ctx.getString(R.string.wait_time))
                        }
                        if (shouldHideSecondTagViewTagInVQ == true) {
                            holder.firstCustomTagView.visibility = if (isInVenue) View.VISIBLE else View.GONE
                        } else {
                            holder.secondCustomTagView.visibility = View.VISIBLE
                        }
                    } else {
                        // Also reached when only one tag qualifies, which hides any second tag
                        // left over from an earlier bind of this holder.
                        holder.secondCustomTagView.visibility = View.GONE
                    }
                } else {
                    holder.firstCustomTagView.visibility = View.GONE
                    holder.secondCustomTagView.visibility = View.GONE
                }
            } else {
                // The description appears only when no tags remain after filtering. Its text is
                // cleared when empty so a reused holder keeps no old text.
                if (!TextUtils.isEmpty(item.description)) {
                    holder.poiDescriptionTextView.visibility = View.VISIBLE
                    holder.poiDescriptionTextView.text = item.description
                } else {
                    holder.poiDescriptionTextView.visibility = View.GONE
                    holder.poiDescriptionTextView.text = ""
                }
                holder.firstCustomTagView.visibility = View.GONE
                holder.secondCustomTagView.visibility = View.GONE
            }

            holder.itemView.setOnClickListener {
                listener.poiItemSelected(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return pois.size
    }

    var isParkSystemOpen: Boolean = false

    /**
     * isParkSystemOpen is stored even when the info is null, but tags change and rows refresh only
     * when it is non-null.
     */
    fun setVirtualQueueWaitTime(virtualQueuePoiWaitTimesLiveData: QueueingPoiInfo?, isParkSystemOpen: Boolean) {
        this.isParkSystemOpen = isParkSystemOpen
        virtualQueuePoiWaitTimesLiveData?.let {
            queueingMap = it.te2PoiIdMap
            pois.forEach { poi ->
                val queueItem = queueingMap?.get(poi.id)
                // Only pois with a virtual queue get a wait-time tag. An existing tag with the
                // same label has its value replaced, otherwise a new tag is appended to the poi's
                // own tag list.
                if (queueItem?.hasVirtualQueue == true) {
                    val label = context?.getString(R.string.virtual_queue_wait_time_label)
                    val valueLabelWithMinute = context?.getString(R.string.virtual_queue_wait_time_value_label)
                    val waitTime = queueItem.waitTimeMinutes
                    // The minutes are rounded before formatting, so 12.6 becomes 13. If context is
                    // null, both the label and the value are null.
                    val valueLabel = if (valueLabelWithMinute != null) String.format(valueLabelWithMinute,
                        waitTime.roundToInt()) else null
                    val tag = poi.tags.firstOrNull { tag -> tag.label == label }
                    val poiState = queueItem.state

                    // Cases are checked in order: a closed poi or a closed, closed-indefinitely or
                    // non-operational queue shows the closed text, a full, nearly full or
                    // full-and-closed queue shows the full text, and anything else shows the
                    // minutes.
                    val valueLabelToShow = when {
                        poi.operationalStatusEnum() == Poi.OperationalStatus.CLOSED -> Poi.OperationalStatus.CLOSED.string
                        poiState == QueueingPoiState.CLOSED ||
                                poiState == QueueingPoiState.CLOSED_INDEFINITELY ||
                                poiState == QueueingPoiState.NOT_OPERATIONAL -> {
                            Poi.OperationalStatus.CLOSED.string
                        }

                        poiState == QueueingPoiState.FULL ||
                                poiState == QueueingPoiState.NEARLY_FULL ||
                                poiState == QueueingPoiState.FULL_AND_CLOSED -> {
                            context?.getString(R.string.virtual_queue_queue_is_full_label)
                        }

                        else -> valueLabel
                    }

                    if (tag != null) {
                        tag.valueLabel = valueLabelToShow
                    } else {
                        poi.tags.add(Tag(null, label, null, valueLabelToShow, "-2", true))
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    fun setActiveReservations(mapReservation: List<Pair<String, QueueingReservation>>?) {
        // The reservations in the argument are applied before they are stored. Old reservation
        // tags are removed first inside showActiveReservation.
        showActiveReservation(mapReservation)
        this.mapReservation = mapReservation
        notifyDataSetChanged()
    }

    /**
     * Removes every reservation tag, then adds one per reservation whose poi id is in pois. Each
     * tag holds the enter time and use-by time. Unless replaceAtIndex is set, the reserved pois
     * are moved to the front. A null list only clears the tags.
     */
    private fun showActiveReservation(reservations: List<Pair<String, QueueingReservation>>?, replaceAtIndex: Boolean = false) {
        val label = context?.getString(R.string.virtual_queue_active_reservation_label)
        clearReservations()
        if (reservations == null) {
            return
        }
        val updatedPois = pois.toMutableList()
        val poisToBeUpdated = mutableListOf<Poi>()
        reservations.forEach { reservation ->
            val poiIndex = pois.indexOfFirst { it.id == reservation.first }
            if (poiIndex >= 0) {
                // updatedPois is a copy of pois with the same order, so an index found in pois
                // points at the same poi here.
                val poi = updatedPois[poiIndex]
                val qEnterTime = reservation.second.enterTime
                val qUseByTime = reservation.second.useByTime
                poi.tags.add(Tag(null, label, null, qEnterTime, "-1", true, null, null, null, qUseByTime))
                if (replaceAtIndex) {
                    updatedPois[poiIndex] = poi
                } else {
                    poisToBeUpdated.add(poi)
                }
            }
        }
        // Move reserved pois to the top of the list
        if (poisToBeUpdated.isNotEmpty()) {
            // Each reserved poi is taken out, then put back at index 0 in reservation order.
            // Inserting at the front reverses that order: reservations for A then B give [B, A,
            // rest…].
            updatedPois.removeAll { poi -> poisToBeUpdated.map { it.id }.contains(poi.id) }
            reservations.forEach { _ ->
                val poi = poisToBeUpdated.firstOrNull()
                if (poi != null) {
                    updatedPois.add(0, poi)
                    poisToBeUpdated.removeAt(0)
                }
            }
        }
        pois = updatedPois
    }

    private fun clearReservations() {
        // Removes the active-reservation tag from every poi's tag list, so applying reservations
        // again never stacks up duplicates.
        val label = context?.getString(R.string.virtual_queue_active_reservation_label)
        pois.forEach { poi ->
            poi.tags.removeAll { tag -> tag.label == label }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position
    }

    /**
     * Looks up all row views once per inflated row. boundPoi is the only state that changes with
     * binding.
     */
    class PoiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var poiIconImageView: ImageView = view.findViewById(R.id.poi_icon_image_view)
        var poiTitleTextView: TextView = view.findViewById(R.id.poi_title_text_view)
        var poiDescriptionTextView: TextView = view.findViewById(R.id.poi_details_description_text_view)
        var poiDistanceTextView: TextView = view.findViewById(R.id.poi_distance)
        var firstCustomTagView: CustomTagView = view.findViewById(R.id.poi_first_custom_tag_view)
        val walkingTimeTextView: TextView = view.findViewById(R.id.walking_man_with_walk_time)
        var secondCustomTagView: CustomTagView = view.findViewById(R.id.poi_second_custom_tag_view)
        val poiActiveReservationTitle: TextView = view.findViewById(R.id.poi_active_reservation_title)
        var boundPoi: Poi? = null
    }

    interface PoiListListener {
        fun poiItemSelected(poi: Poi)
    }


    companion object {
        /**
         * Multiplier from meters to feet for the distance text.
         */
        const val METER_TO_FEET_RATIO = 3.28084
    }
}
