package io.te2.defaults

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import io.te2.defaults.modules.GoogleAnalyticsTracker
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Test helpers: an Application on the app's base (BaseApplication) whose analytics tracker keeps
 * what it was given instead of sending it; a host activity; waiting on the main looper.
 */
class DefaultsTestApp : BaseApplication() {
    val tracked = mutableListOf<String>()

    override fun onCreate() {
        super.onCreate()
        googleAnalytics = object : GoogleAnalyticsTracker(this) {
            override fun sendGAEvent(category: String, action: String, label: String?) {
                tracked.add(listOfNotNull(category, action, label).joinToString("/"))
            }
        }
    }

    override fun showRideReadyNotification(data: JSONObject, message: String?) {}

    override fun updateVQEventsInfo(data: JSONObject) {}

    override fun refreshFastTrackPasses() {}
}

object DefaultsTestSetup {
    fun hostActivity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Runs the main looper until [what] holds (10 s at most). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", condition())
    }
}
