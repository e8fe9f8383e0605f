/*
 * Shows a SnackNotificationBar in a bare AppCompatActivity and checks that its message and
 * "Dismiss" action are visible in the window. The first constructor argument receives the Snackbar
 * once it is shown. The test waits on that by advancing the main looper clock.
 */
package com.renvodex.te2.core.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SnackNotificationBarJobTest {

    /**
     * Walks the view tree depth first and collects the text of shown TextViews only. The list
     * therefore follows the tree's order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsItsTextInAnActivity() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        var shown: Snackbar? = null

        SnackNotificationBar({ shown = it }, {}).show(container, "Transfer sent")
        val until = System.currentTimeMillis() + 5000
        while (shown == null && System.currentTimeMillis() < until) {
            // idleFor advances the looper clock by 100 ms each pass, so delayed posts also run,
            // not only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(10)
        }

        assertNotNull(shown)
        val onScreen = texts(activity.window.decorView)
        // Filtering ignores any other text in the window, such as a title. It still checks that
        // the message comes before "Dismiss" and that each appears once.
        assertEquals(listOf("Transfer sent", "Dismiss"), onScreen.filter { it == "Transfer sent" || it == "Dismiss" })
    }
}
