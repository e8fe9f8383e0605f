/*
 * Opens PoiDetailFragment the way the map screen does and checks what it renders. showDetails
 * starts a fresh module and grants location permission. It places the user through the activity's
 * MapsModuleViewModel, waits for the venue time zone, and fetches the POI by id from the maps data
 * provider. It then commits the fragment and drains the main looper. texts flattens every
 * TextView's text under a view, so assertions can check contents without knowing the layout.
 */
package com.renvodex.android.te2.maps

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.await
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.idle
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.valueOf
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.waitUntil
import com.renvodex.android.te2.maps.fragment.PoiDetailFragment
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import io.te2.poi.view.CustomTagView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 2, a POI's details, as the map screen opens them. */
@RunWith(RobolectricTestRunner::class)
class PoiDetailJobsTest {

    /**
     * Each call runs MapsTestSetup.start and builds a new activity, so a test that calls it twice
     * gets two independent screens.
     */
    private fun showDetails(poiId: String): AppCompatActivity {
        val module = MapsTestSetup.start()
        shadowOf(MapsTestSetup.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the user stands at the entrance; the activity's maps view model knows the venue's time zone
        val mapsModuleViewModel = ViewModelProvider(activity).get(MapsModuleViewModel::class.java)
        mapsModuleViewModel.updateUserPosition(Position(0.525, 0.96875))
        // Blocks until the venue time-zone LiveData has a value before the fragment is opened.
        valueOf(mapsModuleViewModel.getVenueTimeZoneLiveData())
        val poi: Poi = await(module.mapsDataProvider.fetchPoisTask(MapsTestSetup.VENUE)).first { it.id == poiId }
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, PoiDetailFragment.newInstance(poi, null)).commitNow()
        idle()
        return activity
    }

    /**
     * Depth-first, in child order. Buttons extend TextView, so their labels are included; views
     * that are neither TextView nor ViewGroup contribute nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun detailsShowDescriptionTagsWalkingTimeMenusAndCallsToAction() {
        val activity = showDetails("harbor-cafe")
        assertEquals("Harbor Cafe", activity.findViewById<TextView>(R.id.poi_details_name_text_view).text.toString())
        assertEquals("Fish and chips by the harbor.",
            activity.findViewById<TextView>(R.id.poi_details_description_text_view).text.toString())
        val walkTime = activity.findViewById<TextView>(R.id.poi_details_walk_time_text_view)
        // The walk time is filled in asynchronously, so the test waits for non-empty text before
        // comparing it.
        waitUntil { walkTime.text.isNotEmpty() }
        assertEquals("1 min walk", walkTime.text.toString())

        val content = activity.findViewById<LinearLayout>(R.id.poi_details_content_linear_layout)
        // Menus load later; the test waits for one known item and then checks the rest are present
        // too.
        waitUntil { texts(content).contains("Fish and chips") }
        assertTrue(texts(content).containsAll(listOf("Lunch", "Mains", "Clam chowder", "In a bread bowl")))
        // The first child of the call-to-action layout is cast to Button; any other view there
        // fails the test with a cast error.
        val cta = activity.findViewById<LinearLayout>(R.id.poi_details_cta_layout).getChildAt(0) as Button
        assertEquals("Order ahead", cta.text.toString())
    }

    @Test
    fun detailsListTheTagsAndTheEventsAtThePoi() {
        val activity = showDetails("poi-comet-coaster")
        val tags = activity.findViewById<LinearLayout>(R.id.poi_details_tag_relative_layout)
        waitUntil { texts(tags).contains("48 in") }
        assertTrue(texts(tags).containsAll(listOf("Height", "Thrill", "High")))
        // Tag views are findable by their label as the view tag.
        assertTrue(tags.findViewWithTag<CustomTagView>("Height") != null)

        // A second showDetails builds a separate screen for the show; its event list must reach
        // two items.
        val events = showDetails("pirate-show").findViewById<RecyclerView>(R.id.associated_events_to_poi_rv)
        waitUntil { events.adapter!!.itemCount == 2 }
    }
}
