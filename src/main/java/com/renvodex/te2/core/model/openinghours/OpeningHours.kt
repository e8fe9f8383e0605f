package com.renvodex.te2.core.model.openinghours

import org.joda.time.DateTime

/**
 * A venue's hours for one day: the label and status text to show, whether it is open, and
 * whether its schedule is to be shown.
 */
data class OpeningHours(
        val label: String?,
        val statusLabel: String?,
        val isOpen: Boolean,
        val displaySchedule: Boolean,
        val schedule: Schedule
) {
    data class Schedule(val start: DateTime, val end: DateTime)
}
