/*
 * Bundles a guest event's info with its optional POI info and add-on info, either of which may be
 * null.
 */
package io.te2.qsmart.model

import com.solleto.queueing.dto.QueueingAddOnInfo
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoiInfo

data class WrapperReservationPoiInfoAddons(
    val guestEventInfo: QueueingGuestEventInfo,
    val queueingPoiInfo: QueueingPoiInfo?,
    val queueingAddOnInfo: QueueingAddOnInfo?
)
