package com.renvodex.te2.core.model.openinghours

/**
 * One line of the park-hours list, as the hours JSON sends it: the day, opening and closing times
 * and an optional label.
 */
data class InfoOpeningHoursItem(
        val date: String? = null,
        val open: String? = null,
        val close: String? = null,
        val label: String? = null
)
