/*
 * Shows one event's page, found by id among the shared view model's events and redrawn on every
 * events update. onCreate makes sure the view model has a config, taken from the fragment, the
 * view model or the application, before the view asks for events. show() fills the whole page from
 * one CompleteEvent and reports the page view once per fragment. The tap handlers pass each action
 * (add to calendar, call to action, directions, choosing a place) to the view model. When the
 * event has no image, the text block moves into a second scroll view that has no hero.
 */
package com.renvodex.android.te2.events.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvodex.android.te2.events.EventsModuleFragment
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.databinding.EventsDetailChooseLocationBinding
import com.renvodex.android.te2.events.databinding.EventsDetailLocationTagViewBinding
import com.renvodex.android.te2.events.databinding.EventsDetailLocationTagViewContainerBinding
import com.renvodex.android.te2.events.databinding.EventsDetailTagViewContainerBinding
import com.renvodex.android.te2.events.databinding.FragmentEventsDetailsBinding
import com.renvodex.android.te2.events.databinding.IncludeEventDetailsBelowHeroBinding
import com.renvodex.android.te2.events.dataprovider.EventsModuleConfig
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.Events2ViewModel
import com.renvodex.android.te2.events.events2.LocationsAdapter
import com.renvodex.android.te2.events.events2.bindTag
import com.renvodex.android.te2.events.events2.dayText
import com.renvodex.android.te2.events.events2.loadEventImage
import com.renvodex.android.te2.events.events2.timeText
import java.util.Date

/**
 * An event's page: picture, name, next showing and full schedule, add to calendar, categories and
 * places, description, the call-to-action button and walking directions.
 */
class EventsDetailsFragment : Fragment() {

    /**
     * Set only by newInstance, so a fragment the system recreates has none.
     */
    private var config: EventsModuleConfig? = null
    private val viewModel: Events2ViewModel by activityViewModels()
    /**
     * Keeps onDetailsShown to one call, though show runs on every events update.
     */
    private var reported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, the fragment has no config: the view model keeps its own, and after
        // the process ended the app's is taken.
        (config ?: viewModel.config ?: (requireContext().applicationContext as? EventsModuleConfig.Provider)?.provideEventsModuleConfig())?.let { viewModel.init(it) }
        // A restored fragment counts as already reported, so rebuilding it doesn't report the page
        // again.
        reported = savedInstanceState != null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEventsDetailsBinding.inflate(inflater, container, false)
        val below = IncludeEventDetailsBelowHeroBinding.bind(binding.root.findViewById(R.id.event_data_linear_layout))
        binding.backImageView.setOnClickListener {
            val module = parentFragment as? EventsModuleFragment
            // The module handles back first. The activity's back runs only when there is no module
            // or the module declines.
            if (module == null || !module.handleBackPressed()) requireActivity().onBackPressed()
        }
        // newInstance always puts the id into the arguments.
        val id = requireArguments().getString(ARG_EVENT_ID)!!
        // The observed value isn't used. findEvent looks the id up itself, and an event not found
        // leaves the page as it was.
        viewModel.eventsLiveData.observe(viewLifecycleOwner) {
            viewModel.findEvent(id)?.let { show(binding, below, it) }
        }
        return binding.root
    }

    private fun show(binding: FragmentEventsDetailsBinding, below: IncludeEventDetailsBelowHeroBinding, event: CompleteEvent) {
        val context = requireContext()
        val timeZone = viewModel.timeZone
        if (!reported) {
            reported = true
            viewModel.onDetailsShown(event)
        }
        binding.toolbarTitleTextView.text = event.title
        // The hero's progress view is hidden once an event is known.
        binding.progressHeroImageView.visibility = View.GONE
        if (event.mainImageUrl != null) {
            binding.headerImageView.loadEventImage(event.mainImageUrl)
        } else if (below.root.parent !== binding.nestedScrollForNoHeroImage) {
            // Without a picture the page has no hero: the text moves to the scroll view made for that.
            binding.heroContainer.visibility = View.GONE
            binding.nestedScroll.visibility = View.GONE
            (below.root.parent as ViewGroup).removeView(below.root)
            binding.nestedScrollForNoHeroImage.addView(below.root)
            binding.nestedScrollForNoHeroImage.visibility = View.VISIBLE
        }

        below.eventName.text = event.title
        below.description.text = event.description
        // The labels hold the showing nextTime picks after now; with none, both are cleared.
        val next = event.nextTime(Date())
        below.timeLabelTextView.text = next?.start?.let { context.dayText(timeZone, it) }
        below.timeTextView.text = next?.let { context.timeText(timeZone, it) }
        // Showings without a start are left out of the schedule.
        val showings = event.schedule.filter { it.start != null }.sortedBy { it.start }
        // The link appears only with two or more dated showings.
        below.fullScheduleTextView.visibility = if (showings.size > 1) View.VISIBLE else View.GONE
        // Reset on each show, so a schedule expanded earlier goes back to the link text after an
        // update.
        below.fullScheduleTextView.setText(R.string.events_full_schedule)
        below.fullScheduleTextView.setOnClickListener {
            // Replaces the link text with one line per showing, such as "Today  5:00 PM - 6:00
            // PM".
            below.fullScheduleTextView.text = showings.joinToString("\n") {
                "${context.dayText(timeZone, it.start!!)}  ${context.timeText(timeZone, it)}"
            }
        }
        val addToCalendar = View.OnClickListener { addToCalendar(event) }
        below.addToCalendarImageView.setOnClickListener(addToCalendar)
        below.addToCalendarTextView.setOnClickListener(addToCalendar)

        // Cleared first because show runs on every update and would otherwise stack the tags
        // again.
        below.tagsContainer.removeAllViews()
        for (category in event.categories) {
            val tag = EventsDetailTagViewContainerBinding.inflate(layoutInflater, below.tagsContainer, true)
            // Each category gets its own container, which bindTag empties and fills.
            bindTag(tag.root, R.drawable.events_ic_category, getString(R.string.events_category), category)
        }
        val places = event.locations
        if (places.isNotEmpty()) {
            // One location tag follows the categories. A single place shows its name; several show
            // a count, e.g. three places give the locations-count string with 3.
            val container = EventsDetailLocationTagViewContainerBinding.inflate(layoutInflater, below.tagsContainer, true)
            val tag = EventsDetailLocationTagViewBinding.inflate(layoutInflater, container.root, true)
            tag.tagIconIv.setImageResource(R.drawable.events_ic_location)
            tag.tagLabelTv.setText(R.string.events_location)
            tag.tagValueTv.text = if (places.size == 1) places[0].name ?: places[0].poiId
            else getString(R.string.events_locations_count, places.size)
            tag.tagRootCl.setOnClickListener {
                // Only a true result opens the sheet of places.
                if (viewModel.onLocationTagClicked(event)) chooseLocation(event)
            }
        }

        val cta = event.callToAction
        // The button bar shows only when the call to action has a link. The label falls back to
        // the learn-more string.
        binding.eventDetailsCtaLayout.visibility = if (cta?.link != null) View.VISIBLE else View.GONE
        binding.eventDetailsCtaButton.text = cta?.label ?: getString(R.string.events_learn_more)
        binding.eventDetailsCtaButton.setOnClickListener { viewModel.onCtaClicked(event) }

        // Directions are offered only for events with at least one place.
        binding.fabContainer.visibility = if (places.isEmpty()) View.GONE else View.VISIBLE
        binding.fabText.setText(R.string.events_directions)
        binding.fab.setOnClickListener { viewModel.onDirectionsClicked(event) }
    }

    private fun addToCalendar(event: CompleteEvent) {
        // Reported before the intent is tried, so the report is made even when no calendar app
        // exists.
        viewModel.onAddToCalendar(event)
        val time = event.nextTime(Date())
        // ACTION_INSERT on the events URI opens a calendar app's new-event screen with these
        // fields filled in.
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, event.title)
            .putExtra(CalendarContract.Events.DESCRIPTION, event.description)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, event.locations.joinToString(", ") { it.name ?: it.poiId })
        // Date.time gives the epoch milliseconds these extras take; a missing start or end is left
        // out.
        time?.start?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it.time) }
        time?.end?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it.time) }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no app to handle the intent, the message goes to the view model.
            viewModel.onAddToCalendarFailed(getString(R.string.events_no_calendar_app))
        }
    }

    /** The event's places in a sheet; the one tapped opens on the map. */
    private fun chooseLocation(event: CompleteEvent) {
        val dialog = BottomSheetDialog(requireContext())
        val sheet = EventsDetailChooseLocationBinding.inflate(layoutInflater)
        sheet.titleTv.setText(R.string.events_choose_location)
        sheet.eventsDetailChooseLocationExitBtn.setOnClickListener { dialog.dismiss() }
        sheet.eventsDetailChooseLocationRv.layoutManager = LinearLayoutManager(context)
        // The sheet lists the places from locationsOf, not event.locations.
        sheet.eventsDetailChooseLocationRv.adapter = LocationsAdapter(viewModel.locationsOf(event)) { place ->
            viewModel.onLocationChosen(place)
            dialog.dismiss()
        }
        dialog.setContentView(sheet.root)
        dialog.show()
    }

    companion object {
        private const val ARG_EVENT_ID = "event_id"

        /** The page of one event of the feed; [config] is needed only where no events page ran yet. */
        @JvmStatic
        @JvmOverloads
        fun newInstance(eventId: String, config: EventsModuleConfig? = null) = EventsDetailsFragment().apply {
            // The config is kept in a field, not in the arguments.
            this.config = config
            arguments = Bundle().apply { putString(ARG_EVENT_ID, eventId) }
        }
    }
}
