/*
 * Covers walking directions from the device's simulated GPS location and a single category's POI
 * list with wait times. userAtTheEntrance grants fine location and pushes a fixed GPS fix through
 * Robolectric's location manager shadow. Both tests call MapsTestSetup.start first, then place the
 * user, then open the screen. texts flattens the TextView text under a view, as in
 * PoiDetailJobsTest.
 */
package com.renvodex.android.te2.maps

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.idle
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.waitUntil
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.maps.fragment.SingleCategoryFragment
import io.te2.poi.view.SubCategoryTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 3 (walking directions from the device's location) and job 4 (one category's list with wait times). */
@RunWith(RobolectricTestRunner::class)
class WalkAndListJobsTest {

    /** The device's GPS puts the user at the park's entrance (lat/lon of the map's bottom centre). */
    private fun userAtTheEntrance() {
        // Permission is granted before the location is simulated.
        shadowOf(MapsTestSetup.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = MapsTestSetup.app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 28.41225
            longitude = -81.5795
        })
    }

    @Test
    fun walkingDirectionsShowThePathTimeToThePoi() {
        MapsTestSetup.start()
        userAtTheEntrance()
        // The activity is launched with the intent createIntent builds for the carousel's id.
        val activity = Robolectric.buildActivity(WalkingDirectionsActivity::class.java,
            WalkingDirectionsActivity.createIntent(MapsTestSetup.app, "poi-carousel")).setup().get()
        val time = activity.findViewById<TextView>(R.id.walking_directions_time)
        // Two asynchronous results are awaited together: the time text and the analytics call that
        // records the walking-path POI.
        waitUntil { time.text.isNotEmpty() && MapsTestSetup.walkingPaths.isNotEmpty() }
        assertEquals("Carousel", activity.findViewById<TextView>(R.id.walking_directions_poi_name).text.toString())
        assertEquals("1 min walk", time.text.toString())
        // The analytics callback received the carousel as the walking-path POI.
        assertEquals("poi-carousel", MapsTestSetup.walkingPaths.last().id)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun singleCategoryListsItsPoisWithWaitTimesBySubCategory() {
        MapsTestSetup.start()
        userAtTheEntrance()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the app's activity holds the maps view model from its start: the user is placed before the list opens
        ViewModelProvider(activity).get(MapsModuleViewModel::class.java)
        waitUntil { MapsModuleRepository.getInstance().isInVenue }
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, SingleCategoryFragment.newInstance("rides")).commitNow()
        idle()
        val list = activity.findViewById<View>(R.id.category_list_container)
        // The list container becomes visible once its content has loaded.
        waitUntil { list.visibility == View.VISIBLE }
        val tabs = activity.findViewById<SubCategoryTabLayout>(R.id.sub_category_tab_layout)
        // Sub-category tabs start with ALL, followed by the category's sub-categories.
        assertEquals(listOf("ALL", "THRILL", "FAMILY"), tabs.titles)
        val rows = activity.findViewById<RecyclerView>(R.id.poi_list_recycler_view)
        // The wait holds until all four rides are bound and at least one row shows a "Wait time"
        // label.
        waitUntil { rows.adapter!!.itemCount == 4 && texts(rows).contains("Wait time") }
        // At least one row shows a number of minutes, matching digits followed by " min".
        assertTrue(texts(rows).any { it.matches(Regex("\\d+ min")) })

        // Selecting the tab at index 1 (THRILL) narrows the list to two rows.
        tabs.getTabAt(1)!!.select()
        idle()
        assertEquals(2, rows.adapter!!.itemCount)
    }
}
