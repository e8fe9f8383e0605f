package com.renvodex.android.te2.events.events2

import android.app.DatePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.renvodex.android.te2.events.EventsModuleFragment
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.databinding.EventsDetailTagViewBinding
import com.renvodex.android.te2.events.util.DateStringUtil
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** "Today", "Tomorrow", a weekday, or a short date. */
internal fun Context.dayText(timeZone: TimeZone, date: Date): String =
    DateStringUtil.getStringForDate(this, timeZone, Calendar.getInstance(), date, DateStringUtil.Mode.WEEKDAYS)

/** "5:00 PM", or "5:00 PM - 6:00 PM" when the showing has an end. */
internal fun Context.timeText(timeZone: TimeZone, time: EventTime): String {
    val am = getString(R.string.am)
    val pm = getString(R.string.pm)
    val start = time.start?.let { DateStringUtil.getLocalTime(timeZone, it, am, pm) } ?: ""
    val end = time.end?.let { DateStringUtil.getLocalTime(timeZone, it, am, pm) }
    return if (end == null) start else "$start - $end"
}

/** Puts one tag (icon, label, value) into a tag container view, replacing what it held. */
internal fun bindTag(container: ViewGroup, icon: Int, label: String?, value: String): EventsDetailTagViewBinding {
    container.removeAllViews()
    val tag = EventsDetailTagViewBinding.inflate(LayoutInflater.from(container.context), container, true)
    tag.tagIconIv.setImageResource(icon)
    tag.tagLabelTv.text = label
    tag.tagLabelTv.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
    tag.tagValueTv.text = value
    return tag
}

/** The event's picture through the image server, or the plain placeholder. */
internal fun ImageView.loadEventImage(url: String?) {
    if (url == null) {
        Glide.with(this).clear(this)
        setImageResource(R.drawable.events_image_placeholder)
    } else Glide.with(this).load(url).placeholder(R.drawable.events_image_placeholder)
        .error(R.drawable.events_image_placeholder).into(this)
}

/** Opens the calendar; the day picked becomes the module's selected-date page. */
internal fun Fragment.pickEventsDate(initial: Date?) {
    val module = parentFragment as? EventsModuleFragment ?: return
    val shown = Calendar.getInstance().apply { time = initial ?: Date() }
    DatePickerDialog(requireContext(), { _, year, month, day ->
        val picked = Calendar.getInstance().apply {
            clear()
            set(year, month, day)
        }
        module.showSelectedDate(picked.time)
    }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show()
}
