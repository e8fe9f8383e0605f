/*
 * Drives the info module through its own activity against the test backend: the list under sticky
 * headers, info and about pages, park hours, the hidden settings and logger, and how a refused or
 * abandoned load ends. show() sets the provider and listener before setup() and waits for a list
 * or a stop. tap() finds a row by its label and clicks it, and page() reads whatever child
 * fragment is in info_container. The Listener records what the module reports to the app, and the
 * tests check those records beside the shown texts.
 */
package com.renvodex.android.te2.infos

import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.renvodex.android.te2.events.EventsTestSupport.idleUntil
import com.renvodex.android.te2.events.EventsTestSupport.texts
import com.renvodex.android.te2.infos.fragment.InfoAboutFragment
import com.renvodex.android.te2.infos.fragment.InfoDetailFragment
import com.renvodex.android.te2.infos.fragment.InfoListFragment
import com.renvodex.android.te2.infos.fragment.ParkHoursFragment
import com.renvodex.android.te2.infos.logger.LoggerActivity
import com.renvodex.te2.core.entity.LoggerEventsEntity
import com.renvodex.te2.core.model.AppLink
import com.renvodex.te2.core.model.InfoLink
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.CoreTestSetup
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InfoJobsTest {

    /**
     * JUnit creates a fresh test instance for each test, so each test starts with empty records.
     */
    private val listener = InfoTestSupport.Listener()

    /** The module in the module's own activity, with the list loaded. */
    private fun show(settings: BaseModuleConfig = CoreTestSetup.moduleConfig()): InfoModuleActivity {
        // The provider and listener are set on the activity before setup() runs its create and
        // resume steps, which is what lets the activity use them while it starts.
        val controller = Robolectric.buildActivity(InfoModuleActivity::class.java)
        controller.get().setInfoDataProvider(InfoTestSupport.provider(settings))
        controller.get().setModuleListener(listener)
        val activity = controller.setup().get()
        // The wait ends on either outcome, so aRefusedListStopsTheModule can use show() as well.
        idleUntil { listener.stopped != null || activity.findViewById<RecyclerView>(R.id.info_list_view)?.adapter != null }
        return activity
    }

    private fun module(activity: InfoModuleActivity) = activity.infoModuleFragment

    private fun tap(activity: InfoModuleActivity, label: String) {
        val list = activity.findViewById<RecyclerView>(R.id.info_list_view)
        // Lays the list out so its rows exist; if this step is missing, first() below finds no
        // rows and throws NoSuchElementException.
        list.texts()
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.info_list_item_text).text == label }
        row.findViewById<View>(R.id.info_list_item_text).performClick()
        // Runs the page transaction at once, so page() sees the new fragment right after a tap.
        module(activity).childFragmentManager.executePendingTransactions()
    }

    /**
     * The !! fails the test if no page is in the container.
     */
    private fun page(activity: InfoModuleActivity) = module(activity).childFragmentManager.findFragmentById(R.id.info_container)!!

    @Test
    fun infoListByCategoryUnderStickyHeadersAnInfoPageAndTheAboutPage() {
        val activity = show()
        val list = activity.findViewById<RecyclerView>(R.id.info_list_view)
        assertTrue(list.texts().containsAll(listOf("Park hours", "Parking", "Lost and found", "About this app")))
        // The sticky headers are expected as the list's first decoration, at index 0.
        assertTrue(list.getItemDecorationAt(0) is StickyHeaderDecoration)

        tap(activity, "Parking")
        val info = page(activity) as InfoDetailFragment
        assertTrue(info.requireView().texts().containsAll(listOf("Parking", "Main lot", "Cars", "$25 a day", "Preferred parking")))
        // Opening one page gives exactly one page record and one title record, and single() fails
        // on zero or two.
        assertEquals("Parking", (listener.pages.single() as InfoLink).label)
        assertEquals(listOf("Parking"), listener.titles)
        // With a page open, the back press is reported as handled, so the next tap() finds the
        // list again.
        assertTrue(module(activity).handleBackPress())

        tap(activity, "About this app")
        val about = (page(activity) as InfoAboutFragment).requireView().texts()
        assertTrue(about.containsAll(listOf("Theme Park", "Built by © Acme Apps®", "Powered by Live Branded Map®")))
        // The build number comes from appBuildNumber = "42" in InfoTestSupport.provider.
        assertTrue(about.any { it.endsWith("(build 42)") })

        // a web page's link, read back from a parcel as a saved screen holds it, is the same kind of link
        val parcel = Parcel.obtain()
        parcel.writeParcelable(AppLink("https://example.com/map"), 0)
        // Rewinding to position 0 is needed before reading; otherwise the read starts after the
        // data just written.
        parcel.setDataPosition(0)
        val read = parcel.readParcelable<AppLink>(AppLink::class.java.classLoader)!!
        // Comparing the class and url as one pair checks both in a single assert and shows both
        // values if it fails.
        assertEquals(AppLink::class.java to "https://example.com/map", read.javaClass to read.url)
        parcel.recycle()
    }

    @Test
    fun parkHoursShowTheWeekItsDaysAndTheHoursOfTheDayPicked() {
        val activity = show()
        tap(activity, "Park hours")
        val hours = page(activity) as ParkHoursFragment
        val view = hours.requireView()
        // The address and the hours load separately, so each gets its own wait before the day list
        // is counted.
        idleUntil { view.texts().contains("1 Park Way, Lake Buena Vista, FL 32830") }
        idleUntil { view.findViewById<RecyclerView>(R.id.hours_recycler_view).adapter!!.itemCount > 0 && expectedToday() in view.texts() }
        assertEquals(7, view.findViewById<RecyclerView>(R.id.days_recycler_view).adapter!!.itemCount)

        val headline = view.findViewById<TextView>(R.id.headline_selected_date)
        val before = headline.text.toString()
        view.findViewById<View>(R.id.next_week_selector).performClick()
        val inAWeek = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 7) }.time
        // Moving a week ahead must change the headline. Its text must then hold the day of month
        // seven days from now, for example 17 when today is the 10th.
        assertTrue(headline.text.toString() != before)
        assertTrue(headline.text.toString().contains(SimpleDateFormat("d", Locale.getDefault()).format(inAWeek)))

        view.findViewById<View>(R.id.get_directions_link).performClick()
        // Directions are expected to open through an ACTION_VIEW intent, which is read from the
        // activity's record of started activities.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    /** Today's first line as the seed's weekly hours give it (a Wednesday is closed). */
    private fun expectedToday(): String = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
        Calendar.WEDNESDAY -> "Closed"
        Calendar.MONDAY, Calendar.TUESDAY -> "10:00 AM - 6:00 PM  Park"
        Calendar.THURSDAY -> "10:00 AM - 8:00 PM  Park"
        Calendar.FRIDAY -> "9:00 AM - 10:00 PM  Park"
        Calendar.SATURDAY -> "9:00 AM - 11:00 PM  Park"
        else -> "9:00 AM - 9:00 PM  Park"
    }

    @Test
    fun hiddenSettingsOpenTheLoggerWhichFiltersClearsAndExportsJson() {
        val activity = show()
        tap(activity, "About this app")
        val version = page(activity).requireView().findViewById<View>(R.id.info_version_build)
        // Five clicks on the version line are expected to open the hidden settings and report it
        // to the listener once.
        repeat(5) { version.performClick() }
        assertEquals(1, listener.hiddenSettingsViewed)
        // The hidden page is started from the intent the about page fired.
        val hidden = Robolectric.buildActivity(InfoDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val rows = hidden.get().findViewById<RecyclerView>(R.id.hidden_list_view)
        // The "te2:events" and "release" rows come from the moduleInfo entries set in
        // InfoTestSupport.provider.
        assertTrue(rows.texts().containsAll(listOf("te2:events", "release", "Logger")))

        // the page made again (as when coming back to it) still has one logger row
        hidden.get().supportFragmentManager.findFragmentById(R.id.info_container)!!.let {
            // Detaching and then attaching the page rebuilds its view. The count below then shows
            // that building it again does not add a second logger row.
            hidden.get().supportFragmentManager.beginTransaction().detach(it).commitNow()
            hidden.get().supportFragmentManager.beginTransaction().attach(it).commitNow()
        }
        val again = hidden.get().findViewById<RecyclerView>(R.id.hidden_list_view)
        assertEquals(1, again.texts().count { it == "Logger" })

        (0 until again.childCount).map { again.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.hidden_list_item_title).text == "Logger" }.performClick()
        // The entries go straight into the database the provider was given, which the test
        // interactor also returns, so the logger reads the same rows.
        val dao = InfoTestSupport.database.loggerEventsDAO()
        fun log(type: String, exportFilter: String?) = dao.insert(LoggerEventsEntity().apply {
            this.type = type; this.data = "venue_id = themepark"; this.exportFilter = exportFilter; this.filter = "ALL"; dateOfLog = Date()
        })
        log("Background Push Notification Received", "NOTIFICATION_STATE")
        log("Geofence entered", "LOCATION")
        // The logger activity is built from the intent that the hidden page's logger row started.
        val logger = Robolectric.buildActivity(LoggerActivity::class.java, shadowOf(hidden.get()).nextStartedActivity).setup().get()
        val events = logger.findViewById<RecyclerView>(R.id.logger_list_view)
        idleUntil { events.adapter!!.itemCount == 2 }
        assertNotNull(logger.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).subtitle)

        // Choosing the second spinner entry leaves only the NOTIFICATION_STATE entry, so the count
        // drops from 2 to 1.
        logger.findViewById<Spinner>(R.id.spinner).setSelection(1)
        idleUntil { events.adapter!!.itemCount == 1 }
        assertTrue(events.texts().single().startsWith("Background Push Notification Received"))

        val toolbar = logger.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(R.id.logger_action_export, 0)
        idleUntil { shadowOf(logger).peekNextStartedActivity() != null }
        // Export is expected to start a chooser, so the shared text sits in the intent that the
        // chooser carries under EXTRA_INTENT.
        val json = shadowOf(logger).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // In the exported JSON, "type" holds the entry's exportFilter, and the entry's type
        // appears under "event".
        assertTrue(json.startsWith("[{\"type\":\"NOTIFICATION_STATE\""))
        assertTrue(json.contains("\"event\":\"Background Push Notification Received\""))

        // Clearing is checked through the list emptying, with the item count reaching 0.
        toolbar.menu.performIdentifierAction(R.id.logger_action_clear, 0)
        idleUntil { events.adapter!!.itemCount == 0 }
    }

    @Test
    fun aRefusedListStopsTheModule() {
        val app = CoreTestSetup.app
        // The same settings with "wrong" in place of the usual value make the backend refuse the
        // list. The listener then gets an error, and the loading view ends up GONE.
        val activity = show(BaseModuleConfig(app, CoreTestSetup.baseUrl, "venue-app", "wrong", "com.example.themepark", "themepark"))
        assertNotNull(listener.stopped)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.info_list_loading_container).visibility)
    }

    @Test
    fun leavingWhileTheListLoadsDoesNotStopTheModule() {
        val pages = module(show()).childFragmentManager
        // Committing a new list fragment starts its own load.
        pages.beginTransaction().replace(R.id.info_container, InfoListFragment()).commitNow()     // its load starts
        // Replacing that fragment before its answer arrives is the case being tested. The idle
        // below then delivers the answer, and no stop may be reported.
        pages.beginTransaction().replace(R.id.info_container, Fragment()).commitNow()             // left before the answer
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(listener.stopped)
    }
}
