/*
 * Opens the venue map through the map navigation graph in a NavHostFragment and checks the whole
 * screen. It checks that the category list fills, that the downloaded map image takes over and the
 * map becomes ready, that search narrows and then restores the list, and that tapping a pin shows
 * its peek. The flow moves forward only while the shared idle and waitUntil helpers run the main
 * looper.
 */
package com.renvodex.android.te2.maps

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.idle
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.waitUntil
import com.renvodex.android.te2.maps.view.MapView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 1, the venue map screen, hosted as the app hosts it (the map navigation graph in a NavHostFragment). */
@RunWith(RobolectricTestRunner::class)
class MapScreenJobsTest {

    private fun showMap(): AppCompatActivity {
        MapsTestSetup.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment.create(R.navigation.map_module_navigation)
        // The flag goes into the host's own arguments bundle before the host is committed.
        host.arguments?.putBoolean("show_list_view", false)
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, host).commitNow()
        idle()
        return activity
    }

    @Test
    fun mapShowsItsImagePinsCategoryListSearchAndThePeekOfATappedPin() {
        val activity = showMap()
        val list = activity.findViewById<RecyclerView>(R.id.poi_list_recycler_view)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // the first category, rides
        assertEquals(4, list.adapter!!.itemCount)

        // the map the server's map decision names, downloaded, replaces the bundled one
        val mapUrls = ViewModelProvider(activity).get(MapsModuleViewModel::class.java).fetchMapImageLiveData()
        // The wait ends once the image url names this venue's downloaded image instead of the
        // bundled one.
        waitUntil { mapUrls.value?.mapImageUrl?.endsWith("${MapsTestSetup.VENUE}mapImage.jpg") == true }
        idle()
        val mapView = activity.findViewById<MapView>(R.id.mapView)
        // Taps can only be mapped to points once the map is ready, which is why this wait comes
        // before the touch below.
        waitUntil { mapView.isMapReady() }

        activity.findViewById<TextView>(R.id.search_field_text_view).performClick()
        activity.findViewById<EditText>(R.id.poi_search_edit_text).setText("comet")
        idle()
        // Searching "comet" leaves one match, and going back from the search restores all 4 rides.
        assertEquals(1, list.adapter!!.itemCount)
        activity.findViewById<View>(R.id.poi_search_back).performClick()
        idle()
        assertEquals(4, list.adapter!!.itemCount)

        // tap the carousel's pin
        val point = mapView.sourceToViewCoord((0.475 * mapView.sWidth).toFloat(), (0.53125 * mapView.sHeight).toFloat())!!
        val time = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at the same point make a tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x, point.y, 0))
        // Moving the looper clock 500 ms forward lets timed tap handling run before the peek is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val peek = activity.findViewById<View>(R.id.poiPeek)
        waitUntil { peek.visibility == View.VISIBLE }
        assertEquals("Carousel", peek.findViewById<TextView>(R.id.poi_title_text_view).text.toString())
    }
}
