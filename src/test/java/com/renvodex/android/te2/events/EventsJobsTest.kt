/*
 * Robolectric tests of the events module as shown by EventsTestSupport, which hands back the
 * module fragment, its view model and the host activity. Each test drives the screen by clicks,
 * typing and dialogs, then checks both the visible texts and the view model's LiveData events,
 * read with peekContent. They cover the Today and Trending pages, a day picked in the calendar,
 * category filters and search. They also cover an event's page with its calendar, location and
 * call-to-action links, recreation from saved state, and the error page after the feed is refused.
 */
package com.renvodex.android.te2.events

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renvodex.android.te2.events.EventsTestSupport.idleUntil
import com.renvodex.android.te2.events.EventsTestSupport.texts
import com.renvodex.android.te2.events.events2.ChooseLocationActivity
import com.renvodex.android.te2.events.events2.EventsCategoryFragment
import com.renvodex.android.te2.events.events2.SelectedDateEventsFragment
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.CoreTestSetup
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EventsJobsTest {

    /** The texts of one page of the list's pager: 0 Today, 1 Trending. */
    private fun page(shown: EventsTestSupport.Shown, index: Int): List<String> {
        // The list fragment sits in fragment_container, and each of its pages carries its index in
        // the "page" argument.
        val list = shown.module.childFragmentManager.findFragmentById(R.id.fragment_container)!!
        return list.childFragmentManager.fragments.first { it.requireArguments().getInt("page") == index }.requireView().texts()
    }

    private fun pickDay(shown: EventsTestSupport.Shown, daysFromToday: Int) {
        // Opens the calendar button's date picker, sets the day offset from today in the default
        // zone and confirms through onClick, as no real button is tapped. It then waits until the
        // view model holds that day's events.
        shown.module.requireView().findViewById<View>(R.id.events_calendar_button).performClick()
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, daysFromToday) }
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        idleUntil { shown.viewModel.selectedDateEventsLiveData.value != null }
    }

    @Test
    fun listHasTodayTrendingACalendarDayTheFeaturedEventAndCategoryFilters() {
        val shown = EventsTestSupport.show(EventsTestSupport.config())
        val root = shown.module.requireView()
        val today = page(shown, 0)
        assertTrue(today.contains("Story Time with Captain Finn"))
        assertEquals("Afternoon Parade", root.findViewById<android.widget.TextView>(R.id.featured_event_title_tv).text)
        assertFalse(today.contains("Sunrise Yoga"))
        // The filter event counts 0 for Today, 1 for Trending and 2 for a picked day, as the later
        // assertions show.
        assertEquals(0, shown.viewModel.onEventFilterSelectedLiveData.value!!.peekContent())

        root.findViewById<TabLayout>(R.id.events_today_trending_tab_layout).getTabAt(1)!!.select()
        // The pager may move after the tab is selected, so the test waits for page 1 before
        // reading it.
        idleUntil { root.findViewById<ViewPager>(R.id.pager).currentItem == 1 }
        assertEquals(1, shown.viewModel.onEventFilterSelectedLiveData.value!!.peekContent())
        val trending = page(shown, 1)
        assertTrue(trending.containsAll(listOf("Afternoon Parade", "Fireworks Spectacular", "Sunrise Yoga")))
        // Trending includes Sunrise Yoga, which Today left out, and leaves out Story Time, which
        // Today showed.
        assertFalse(trending.contains("Story Time with Captain Finn"))

        pickDay(shown, 10)
        // A picked day replaces the list in fragment_container with the day view.
        assertTrue(shown.module.childFragmentManager.findFragmentById(R.id.fragment_container) is SelectedDateEventsFragment)
        assertTrue(shown.module.requireView().texts().contains("Summer Night Concert"))
        assertEquals(2, shown.viewModel.onEventFilterSelectedLiveData.value!!.peekContent())
        pickDay(shown, 20)
        // A day 20 days ahead has no events, which shows the empty text and sets the report event.
        assertTrue(shown.module.requireView().texts().contains("No events on this day"))
        assertTrue(shown.viewModel.reportNoEventsForSelectedDateLiveData.value != null)
        // handleBackPressed returns true while a day view is open, meaning it handled the back
        // press.
        assertTrue(shown.module.handleBackPressed())

        shown.module.showCategory(shown.viewModel.filters.first { it.filterDescription == "Kids" })
        val category = shown.module.childFragmentManager.findFragmentById(R.id.fragment_container) as EventsCategoryFragment
        val kids = category.requireView().texts()
        assertTrue(kids.containsAll(listOf("Afternoon Parade", "Story Time with Captain Finn")))
        assertFalse(kids.contains("Fireworks Spectacular"))
        assertTrue(shown.module.isEventsCategoriesFragmentShown)
        val tabs = category.requireView().findViewById<TabLayout>(R.id.events_filter_tab_layout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.customView!!.isSelected.not() && (it.tag as com.renvodex.te2.core.model.EventFilter).filterDescription == "Wellness" }.select()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Only the three known titles are kept, so other texts on the page don't affect the
        // result.
        assertEquals(listOf("Sunrise Yoga"), category.requireView().texts()
            .filter { it in listOf("Sunrise Yoga", "Afternoon Parade", "Story Time with Captain Finn") })
        // The selected filters hold Wellness alone, so the tab replaced Kids rather than adding to
        // it.
        assertEquals(listOf("Wellness"), shown.module.selectedFilters!!.map { it.filterDescription })
    }

    @Test
    fun searchFindsEventsByTextAndShowsTheEmptyViewForNoMatch() {
        val shown = EventsTestSupport.show(EventsTestSupport.config())
        val root = shown.module.requireView()
        val field = root.findViewById<EditText>(R.id.event_search_edit_text)
        // The click opens search mode, which shows the category browser until text is typed.
        field.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(shown.viewModel.isEventsSearchShown)
        assertTrue(root.texts().contains("Browse categories"))

        // Typing alone filters the results, without the search key.
        field.setText("fire")
        val found = root.texts()
        assertTrue(found.contains("Fireworks Spectacular"))
        assertFalse(found.contains("Afternoon Parade"))
        assertFalse(found.contains("Browse categories"))

        field.setText("zzz")
        // The search key with no match shows the empty view and reports the query through the view
        // model.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertTrue(root.texts().contains("No events match your search"))
        assertEquals("zzz", shown.viewModel.reportNoEventSearchDataLiveData.value!!.peekContent())

        // Back closes search first and reports it as handled.
        assertTrue(shown.module.handleBackPressed())
        assertFalse(shown.viewModel.isEventsSearchShown)
    }

    @Test
    fun eventPageHasScheduleDescriptionCtaCalendarAndAChoiceAmongLocations() {
        // An event id in show opens that event's page directly.
        val shown = EventsTestSupport.show(EventsTestSupport.config(), "ev-fireworks")
        assertTrue(shown.module.childFragmentManager.findFragmentById(R.id.fragment_container) is EventsDetailsFragment)
        val page = shown.module.requireView()
        val texts = page.texts()
        assertTrue(texts.containsAll(listOf("Fireworks Spectacular", "The sky over the lake lights up to music.", "2 locations")))
        assertEquals("Fireworks Spectacular", shown.viewModel.onEventDetailsPageViewedLiveData.value!!.peekContent())
        page.findViewById<android.widget.TextView>(R.id.full_schedule_textView).performClick()
        // Clicking the schedule expands it to four lines.
        assertEquals(4, page.findViewById<android.widget.TextView>(R.id.full_schedule_textView).text.lines().size)

        page.findViewById<View>(R.id.add_to_calendar_text_view).performClick()
        // The calendar link starts an insert intent, caught by the shadow activity, that carries
        // the event's title.
        val calendar = shadowOf(shown.activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, calendar.action)
        assertEquals("Fireworks Spectacular", calendar.getStringExtra("title"))

        val tags = page.findViewById<android.view.ViewGroup>(R.id.tags_container)
        // The last tag opens the location choice sheet, and its second row reports poi-lakeside
        // through showPoiDetail.
        tags.getChildAt(tags.childCount - 1).findViewById<View>(R.id.tag_root_cl).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val places = sheet.findViewById<RecyclerView>(R.id.events_detail_choose_location_rv)
        assertTrue(sheet.findViewById<View>(R.id.events_detail_choose_location_rv).texts().containsAll(listOf("Castle Plaza", "Lakeside Terrace")))
        places.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("poi-lakeside", shown.viewModel.showPoiDetail.value!!.peekContent().id)

        page.findViewById<View>(R.id.fab).performClick()
        // The fab sets the walking picker's event. The test starts the picker with it and builds
        // ChooseLocationActivity from the started intent to drive it.
        ChooseLocationActivity.startForResult(shown.activity, shown.viewModel.showPoiWalkingPoiPickerLiveData.value!!.peekContent())
        val picker = Robolectric.buildActivity(ChooseLocationActivity::class.java,
            shadowOf(shown.activity).nextStartedActivityForResult.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // At least one row shows a distance ending in " m".
        assertTrue(list.texts().any { it.endsWith(" m") })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // onActivityResultGetSelectedPoiId reads the chosen point back from the picker's result
        // code and intent.
        assertEquals("poi-castle-plaza", ChooseLocationActivity.onActivityResultGetSelectedPoiId(
            ChooseLocationActivity.REQUEST_CODE, shadowOf(picker).resultCode, shadowOf(picker).resultIntent))

        // showDetails switches the open page to another event, whose call-to-action link is then
        // checked.
        shown.module.showDetails("ev-parade")
        shown.module.requireView().findViewById<View>(R.id.event_details_cta_button).performClick()
        assertEquals("https://tickets.example.com/parade", shown.viewModel.onCTAClicked.value!!.peekContent().callToAction!!.link)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
    }

    @Test
    fun madeAgainAfterTheProcessEndedTheModuleLoadsTheAppsFeedOnItsPage() {
        val first = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val module = EventsModuleFragment.newInstance(EventsTestSupport.config(), "ev-fireworks")
        first.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, module).commitNow()
        idleUntil { module.childFragmentManager.findFragmentById(R.id.fragment_container) is EventsDetailsFragment }
        // saveInstanceState captures the fragment state, with the details page open, which the
        // next activity restores.
        val state = Bundle().also { first.saveInstanceState(it) }
        // a new activity (and view model) with the saved fragments, as after the process ended
        val again = Robolectric.buildActivity(AppCompatActivity::class.java).setup(state).get()
        // The restored details page must load the feed again before its description text appears.
        idleUntil { again.findViewById<View>(android.R.id.content).texts().contains("The sky over the lake lights up to music.") }
    }

    @Test
    fun aRefusedFeedShowsTheErrorPage() {
        val app = CoreTestSetup.app
        // This uses the same server with the wrong password, so the feed request is refused.
        val refused = BaseModuleConfig(app, CoreTestSetup.baseUrl, "venue-app", "wrong", "com.example.themepark", "themepark")
        val shown = EventsTestSupport.show(EventsTestSupport.config(refused))
        // The failure shows both as eventsFailedLiveData being true and as the tap-to-retry text.
        assertTrue(shown.viewModel.eventsFailedLiveData.value!!)
        assertTrue(shown.module.requireView().texts().contains("Events could not be loaded. Tap to try again."))
    }
}
