package io.te2.poi.util

import android.content.Context
import android.location.LocationManager
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.model.operationalStatusEnum
import io.te2.poi.R

/**
 * Turns each POI's status (wait time in minutes, operational status) into its status tag: "Wait
 * time" with the minutes while wait times may be shown, "Closed" or "Sorry" (down) whatever the
 * wait times; the tags of POIs without a status are left alone.
 */
object WaitTimeUtils {

    /**
     * Tags made here come before the POI's own tags (display order compares as text).
     */
    private const val STATUS_TAG_DISPLAY_ORDER = "0"

    private var waitTimeLabel = "Wait time"
    private var closedLabel = "Closed"
    private var sorryLabel = "Sorry"
    private var downValueLabel = "Temporarily down"
    private var waitTimeValueFormat = "%d min"

    /**
     * Reads the tag texts in the app's language; called once when the POI module is created.
     */
    fun initializeResources(context: Context) {
        waitTimeLabel = context.getString(R.string.wait_time)
        closedLabel = context.getString(R.string.closed)
        sorryLabel = context.getString(R.string.sorry)
        downValueLabel = context.getString(R.string.wait_time_down_value_label)
        waitTimeValueFormat = context.getString(R.string.wait_time_value_label)
    }

    fun isLocationServicesOn(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isLocationEnabled
    }

    fun isLocationTurnedOn(context: Context): Boolean = isLocationServicesOn(context)

    fun updateWaitTimeInformation(poi: Poi, shouldShowWaitTimes: Boolean): Poi {
        val status = poi.status ?: return poi
        poi.tags.removeAll { it.label == waitTimeLabel || it.label == closedLabel || it.label == sorryLabel }
        when (poi.operationalStatusEnum()) {
            Poi.OperationalStatus.CLOSED ->
                poi.tags.add(Tag(label = closedLabel, displayOrder = STATUS_TAG_DISPLAY_ORDER, uiVisible = true))
            Poi.OperationalStatus.DOWN ->
                poi.tags.add(Tag(label = sorryLabel, valueLabel = downValueLabel,
                    displayOrder = STATUS_TAG_DISPLAY_ORDER, uiVisible = true))
            else -> if (shouldShowWaitTimes && status.waitTime >= 0) {
                poi.tags.add(Tag(label = waitTimeLabel, valueLabel = String.format(waitTimeValueFormat, status.waitTime),
                    displayOrder = STATUS_TAG_DISPLAY_ORDER, uiVisible = true))
            }
        }
        return poi
    }

    fun updateRideWaitTimes(pois: List<Poi>, shouldShowWaitTimes: Boolean): List<Poi> {
        pois.forEach { updateWaitTimeInformation(it, shouldShowWaitTimes) }
        return pois
    }

    /**
     * Takes each POI's status and operational status from the matching entry of statuses (by id)
     * first; null when there are no statuses.
     */
    fun updateRideWaitTimes(pois: List<Poi>, statuses: List<Poi>, shouldShowWaitTimes: Boolean): List<Poi>? {
        if (statuses.isEmpty()) return null
        val statusById = statuses.associateBy { it.id }
        pois.forEach { poi ->
            statusById[poi.id]?.let {
                poi.status = it.status
                poi.operationalStatus = it.operationalStatus
            }
        }
        return updateRideWaitTimes(pois, shouldShowWaitTimes)
    }
}
