/*
 * Builds the events module's settings the way the app does and hosts the module in a Robolectric
 * activity. config() fills an EventsModuleConfig with a fixed location, day limit and three
 * category filters, and show() puts it in an activity and returns once the feed has answered.
 * idleUntil drives the main looper until a condition holds, and texts() lays a view out and
 * collects its visible text. The info tests import these two helpers as well.
 */
package com.renvodex.android.te2.events

import android.location.Location
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renvodex.android.te2.events.dataprovider.EventsModuleConfig
import com.renvodex.android.te2.events.dataprovider.EventsModuleInteractor
import com.renvodex.android.te2.events.events2.Events2ViewModel
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.CoreTestSetup
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test helper: the events module as the app builds and shows it, against the stand-in backend. */
object EventsTestSupport {

    /** The settings as ModuleManager.createEventsModuleConfig makes them from the app's base settings. */
    fun config(settings: BaseModuleConfig = CoreTestSetup.moduleConfig()) = EventsModuleConfig().apply {
        // The value is read and dropped; only the effect of reading it matters, and that read
        // happens before any other setting is filled in.
        CoreTestSetup.server
        hasPromotedEvents = true
        baseSettings = settings
        eventsModuleInteractor = object : EventsModuleInteractor {
            // Every location request gets the same fixed point, so distances in the feed do not
            // depend on the machine running the test.
            override fun getCurrentLocation() = Location("test").apply { latitude = 28.4185; longitude = -81.5811 }
        }
        // The day limit is copied from the base settings, so a settings object with a different
        // eventDayLimit changes how far ahead the feed reaches.
        dayLimit = settings.eventDayLimit
        thumborFullURL = "https://img.thumbor.example/unsafe"
        eventFilters = hashMapOf(
            "Entertainment" to R.drawable.events_ic_category,
            "Kids" to R.drawable.events_ic_clock,
            "Wellness" to R.drawable.events_ic_location
        )
    }

    /**
     * Holds what show() built, so a test can reach the host activity, the fragment and its view
     * model.
     */
    class Shown(val activity: AppCompatActivity, val module: EventsModuleFragment, val viewModel: Events2ViewModel)

    /** The module in an activity, once its feed has answered. */
    fun show(config: EventsModuleConfig, eventId: String? = null): Shown {
        /**
         * setup() takes the bare activity through create, start and resume, so the fragment can be
         * committed at once.
         */
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val module = EventsModuleFragment.newInstance(config, eventId)
        /**
         * commitNow attaches the fragment before the next line runs, so its view and view model
         * requests have already happened.
         */
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, module).commitNow()
        /**
         * This is looked up at activity scope, so the wait below ends only if the module feeds
         * this same instance.
         */
        val viewModel = ViewModelProvider(activity).get(Events2ViewModel::class.java)
        /**
         * Either outcome ends the wait: events that have arrived, or the failure flag set to true.
         */
        idleUntil { viewModel.eventsLiveData.value != null || viewModel.eventsFailedLiveData.value == true }
        return Shown(activity, module, viewModel)
    }

    /**
     * Polls for up to 10 seconds. Each pass runs the main looper's queued work and then sleeps 10
     * ms, which gives background threads time to post their results.
     */
    fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A last idle runs callbacks posted just as the condition turned true. The assert then
        // fails with "timed out" if the deadline passed first.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", condition())
    }

    /** The texts shown under the view (visible views only), laid out at a phone's size first. */
    fun View.texts(): List<String> {
        // An exact 1080 by 1920 measure and layout is what makes a RecyclerView create its rows;
        // without it a list has no children to read.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        val texts = ArrayList<String>()
        fun walk(view: View) {
            // Views that are INVISIBLE or GONE are skipped together with all of their children.
            if (view.visibility != View.VISIBLE) return
            // Empty TextViews add nothing, so the list holds only text a user could read.
            if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(this)
        return texts
    }
}
