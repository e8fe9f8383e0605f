/*
 * Holds the display state of one fast-track entitlement as an immutable data class, so instances
 * compare by value and change only through copy.
 */
package io.te2.qsmart.view

import com.renvodex.te2.core.model.Image
import io.te2.qsmart.model.EntitlementType
import java.util.Date

/**
 * Omitted arguments leave status ACTIVE, set startDate to the moment of construction, and leave
 * the counts, priority and flags at zero or false.
 */
data class FastTrackView(
    val id: String,
    val entitlementId: String,
    val name: String,
    val icon: Image?,
    val drawableIcon: Int,
    val color: String? = "",
    val description: String? = null,
    val type: FastTrackType,
    val status: EntitlementType = EntitlementType.ACTIVE,
    val orderPriority: Int = 0,
    val startDate: Date = Date(),
    val endDate: Date? = null,
    val guestCount: Int = 0,
    val vqGroupId: Int? = null,
    val vqEntitlementType: String? = null,
    val isVQSystemOpen: Boolean = false,
    val wasRedeemedToday: Boolean = false
)
