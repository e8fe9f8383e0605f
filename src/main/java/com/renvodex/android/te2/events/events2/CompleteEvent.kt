package com.renvodex.android.te2.events.events2

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * One event of the venue as the events feed gives it, with its schedule, categories and places.
 * mainImageUrl is the image path behind the image server prefix (set when the feed is read).
 */
data class CompleteEvent(
    val id: String = "",
    val title: String = "",
    val description: String? = null,
    val imageUrl: String? = null,
    val categories: List<String> = emptyList(),
    val featured: Boolean = false,
    val trending: Boolean = false,
    val callToAction: CallToAction? = null,
    val schedule: List<EventTime> = emptyList(),
    val locations: List<EventLocation> = emptyList()
) {
    var mainImageUrl: String? = null

    /** Showings that start on the day of [day] in [timeZone], in time order. */
    fun timesOn(day: Date, timeZone: TimeZone): List<EventTime> =
        schedule.filter { it.start != null && sameDay(it.start, day, timeZone) }.sortedBy { it.start }

    /** The first showing that has not ended at [now], or the last one. */
    fun nextTime(now: Date): EventTime? =
        schedule.filter { it.start != null }.sortedBy { it.start }
            .let { times -> times.firstOrNull { (it.end ?: it.start!!) >= now } ?: times.lastOrNull() }

    companion object {
        fun sameDay(a: Date, b: Date, timeZone: TimeZone): Boolean {
            val first = Calendar.getInstance(timeZone).apply { time = a }
            val second = Calendar.getInstance(timeZone).apply { time = b }
            return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
                first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
        }
    }
}

/** The button of an event's page: its label and the web page it opens. */
data class CallToAction(val label: String? = null, val link: String? = null)

/** One showing of an event. */
data class EventTime(val start: Date? = null, val end: Date? = null)

/** A place where an event is held: the point of interest on the venue map. */
data class EventLocation(
    val poiId: String = "",
    val name: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null
) : Serializable {
    /** Metres from the user, when both places are known. */
    var distance: Float? = null
}
