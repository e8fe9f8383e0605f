/*
 * Opening-hours page driven by one Calendar, selected. show() rebuilds both lists from it and from
 * the loaded hours: the seven days of its week and that day's lines. Week arrows and day taps
 * change selected and call show() again. onCreateView shows an empty state at once, then fetches
 * the venue, fills in the address and directions link, and asks InfoModuleUtils for the opening
 * hours. Each outcome stores its result and calls show().
 */
package com.renvodex.android.te2.infos.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.infos.R
import com.renvodex.android.te2.infos.databinding.ParkDaysItemsBinding
import com.renvodex.android.te2.infos.databinding.ParkHoursFragmentBinding
import com.renvodex.android.te2.infos.databinding.ParkHoursItemsBinding
import com.renvodex.android.te2.infos.infoModuleHost
import com.renvodex.android.te2.infos.util.InfoModuleUtils
import com.renvodex.te2.core.model.openinghours.InfoOpeningHoursItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The park's opening hours a week at a time: the week's days, and the hours of the day picked;
 * below, the park's address with a link for directions.
 */
class ParkHoursFragment : Fragment() {

    /**
     * Cleared in onDestroyView so that show() from a late callback returns early.
     */
    private var binding: ParkHoursFragmentBinding? = null
    /**
     * Hours by day, keyed by each item's date string. show() looks a day up through dayKey, so
     * only keys in yyyy-MM-dd form are ever found.
     */
    private var hours: Map<String, List<InfoOpeningHoursItem>> = emptyMap()
    /**
     * When set, the day shows the unavailable line instead of its hours.
     */
    private var hoursFailed = false
    /**
     * Starts at the current moment, so the page opens on today.
     */
    private val selected: Calendar = Calendar.getInstance()
    /**
     * Locale.US keeps the key's digits the same whatever the device locale.
     */
    private val dayKey = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ParkHoursFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        val section = binding.hoursSectionLayout
        section.daysRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        section.hoursRecyclerView.layoutManager = LinearLayoutManager(context)
        section.previousWeekSelector.setOnClickListener { moveWeek(-1) }
        section.nextWeekSelector.setOnClickListener { moveWeek(1) }
        // Draws the week with no hours before anything has loaded.
        show()

        val provider = infoModuleHost()?.getInfoDataProvider()
        viewLifecycleOwner.lifecycleScope.launch {
            val venue = try {
                // A missing provider throws here too and ends as hoursFailed.
                provider!!.getVenue()
            } catch (e: Exception) {
                hoursFailed = true
                show()
                return@launch
            }
            // The description of the first venue detail whose id is info_address.
            val address = venue.details?.firstOrNull { it.id == KEY_ADDRESS }?.description
            binding.addressDescription.text = address
            binding.getDirectionsLink.setOnClickListener {
                // With no address, or no app for geo addresses, the tap does nothing.
                val place = Uri.encode(address ?: return@setOnClickListener)
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=$place")))
                } catch (e: ActivityNotFoundException) {
                    return@setOnClickListener
                }
            }
            InfoModuleUtils.retrieveVenueOpeninghours(venue).addOnSuccessListener { items ->
                hours = items.orEmpty().filter { it.date != null }.groupBy { it.date!! }
                hoursFailed = false
                show()
            }.addOnFailureListener {
                hoursFailed = true
                show()
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun moveWeek(weeks: Int) {
        // Moves by whole weeks and keeps the weekday, so a Thursday stays a Thursday.
        selected.add(Calendar.DAY_OF_YEAR, 7 * weeks)
        show()
    }

    /** Shows the week of the selected day and that day's hours. */
    private fun show() {
        val section = binding?.hoursSectionLayout ?: return
        val locale = Locale.getDefault()
        // Start of the selected day's week, by the calendar's first day of week. With Monday first
        // and a Thursday selected, this is the Monday before it.
        val weekStart = (selected.clone() as Calendar).apply { set(Calendar.DAY_OF_WEEK, firstDayOfWeek) }
        // The seven dates from that start, one per day.
        val days = (0 until 7).map { (weekStart.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, it) }.time }
        section.daysRecyclerView.adapter = DaysAdapter(days, selected.time) { day ->
            selected.time = day
            show()
        }
        // A locale-ordered pattern for weekday, month and day of month.
        val pattern = DateFormat.getBestDateTimePattern(locale, "EEEEMMMMd")
        section.headlineSelectedDate.text = SimpleDateFormat(pattern, locale).format(selected.time)
        val today = hours[dayKey.format(selected.time)].orEmpty()
        // Unavailable wins over closed. A day with no items, or with only items that have no
        // opening time, shows as closed.
        val lines = if (hoursFailed) listOf(getString(R.string.info_hours_unavailable))
        else if (today.isEmpty() || today.all { it.open == null }) listOf(getString(R.string.info_closed))
        else today.filter { it.open != null }.map { item ->
            val time = SimpleDateFormat("HH:mm", Locale.US)
            // Times arrive as 24-hour HH:mm and are shown in the device's 12- or 24-hour format.
            val shown = DateFormat.getTimeFormat(requireContext())
            val open = shown.format(time.parse(item.open!!)!!)
            val close = item.close?.let { shown.format(time.parse(it)!!) } ?: ""
            // A missing close time leaves the text after the dash empty, and a label follows after
            // two spaces. For example, 09:00, 17:30 and "Main gate" read "9:00 AM - 5:30 PM  Main
            // gate" on a 12-hour device.
            listOfNotNull("$open - $close", item.label).joinToString("  ")
        }
        // New adapters on every call, rather than item updates.
        section.hoursRecyclerView.adapter = HoursAdapter(lines)
    }

    private class DaysAdapter(
        private val days: List<Date>,
        private val selected: Date,
        private val onClick: (Date) -> Unit
    ) : RecyclerView.Adapter<DaysAdapter.Holder>() {
        class Holder(val binding: ParkDaysItemsBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = days.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ParkDaysItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val day = days[position]
            holder.binding.dayOfWeek.text = SimpleDateFormat("EEE", Locale.getDefault()).format(day)
            holder.binding.dayOfMonth.text = SimpleDateFormat("d", Locale.getDefault()).format(day)
            // Compares calendar days only, so the time of day held in selected does not matter.
            holder.binding.parkHoursItemLayout.isSelected = SimpleDateFormat("yyyyMMdd", Locale.US).let {
                it.format(day) == it.format(selected)
            }
            holder.binding.root.setOnClickListener { onClick(day) }
        }
    }

    private class HoursAdapter(private val lines: List<String>) : RecyclerView.Adapter<HoursAdapter.Holder>() {
        class Holder(val binding: ParkHoursItemsBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = lines.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ParkHoursItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.openingHours.text = lines[position]
        }
    }

    companion object {
        private const val KEY_ADDRESS = "info_address"

        @JvmStatic
        fun newInstance() = ParkHoursFragment()
    }
}
