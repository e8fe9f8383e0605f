package io.te2.refapp.home

import com.renvodex.te2.core.model.openinghours.OpeningHours

/**
 * One opening-hours row; null hours mean they could not be fetched.
 */
data class HoursItem(val hours: OpeningHours?, val isFirstItem: Boolean, val isLastItem: Boolean)
