/*
 * Robolectric tests of the car finder fragment, hosted in an activity that records each listener
 * callback. One test seeds a saved spot in the default shared preferences and sees it shown. It
 * then forgets the spot with the change button and saves a new one from a simulated location. The
 * other test turns location off and checks that the settings prompt appears on the first call and
 * is refused on the next.
 */
package biz.te2.carfinder

import android.app.AlertDialog
import android.location.LocationManager
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import biz.te2.carfinder.ui.fragment.CarFinderFragment
import biz.te2.carfinder.util.LocationSettingsUtil
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.idle
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.waitUntil
import com.renvodex.te2.core.carfinder.CarFinderListener
import io.te2.refapp.start.ShadowGoogleApiClientBuilder
import io.te2.refapp.start.ShadowLocationServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.annotation.Config

/**
 * Job 7, the car finder, in an activity that is the car finder's listener as the app's is. The host
 * has no Google Play services: its fused location is the host's stand-in (io.te2.refapp.start).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiClientBuilder::class, ShadowLocationServices::class])
class CarFinderJobTest {

    /**
     * Each callback appends one word, so a test can assert the exact order of calls.
     */
    class HostActivity : AppCompatActivity(), CarFinderListener {
        val events = mutableListOf<String>()
        override fun onSaveLocationClicked() { events.add("save") }
        override fun onChangeLocationClicked() { events.add("change") }
        override fun onDirectionsClicked() { events.add("directions") }
        override fun onLocationViewed() { events.add("viewed") }
    }

    @Test
    fun savedSpotIsShownAndForgotten() {
        val app = RuntimeEnvironment.getApplication()
        // The stored value is "time in ms,latitude,longitude"; commit() writes it before the
        // fragment is added.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("saved car location", "${System.currentTimeMillis()},28.4125,-81.58").commit()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views can be looked up on the next line.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, CarFinderFragment.newInstance()).commitNow()
        val saved = activity.findViewById<TextView>(R.id.car_finder_saved_text)
        waitUntil { saved.visibility == View.VISIBLE }
        assertTrue(saved.text.toString().startsWith("Saved "))
        // Showing the stored spot fires onLocationViewed once and nothing else.
        assertEquals(listOf("viewed"), activity.events)

        activity.findViewById<View>(R.id.car_finder_change_button).performClick()
        // The change button forgets the spot by removing the key, which the test polls for.
        waitUntil { !PreferenceManager.getDefaultSharedPreferences(app).contains("saved car location") }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.car_finder_save_button).visibility)

        // saving takes the current location from the fused location (the host's stand-in of Play services)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 28.41225; longitude = -81.5795 })
        activity.findViewById<View>(R.id.car_finder_save_button).performClick()
        waitUntil { saved.visibility == View.VISIBLE }
        // substringAfter(',') drops the time, so "<ms>,28.41225,-81.5795" compares as just the
        // simulated coordinates.
        assertEquals("28.41225,-81.5795", PreferenceManager.getDefaultSharedPreferences(app)
            .getString("saved car location", null)!!.substringAfter(','))
        // There are two views, one per shown spot, around the change and save clicks.
        assertEquals(listOf("viewed", "change", "save", "viewed"), activity.events)
    }

    @Test
    fun locationSettingsPromptShowsAtMostOnceADay() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        shadowOf(activity.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        // True means the prompt is shown; idle() below lets the dialog appear before it is read.
        assertTrue(LocationSettingsUtil.displayLocationPromptIfNeeded(activity))
        idle()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("Settings", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        // A second call right after returns false, so the prompt is not shown again.
        assertFalse(LocationSettingsUtil.displayLocationPromptIfNeeded(activity))
    }
}
