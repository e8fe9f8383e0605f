package com.renvodex.te2.core.model.openinghours

/**
 * A venue's opening hours for one day.
 */
data class DayHours(val openingHours: OpeningHours?)
