/*
 * Two Robolectric tests: one requests takeover data through the Retrofit client for an app id and
 * a language and checks the theme expected for the current month's season, the other adds and
 * removes bottom-navigation badges. The private extensions reach a tab's view group and count its
 * descendants with a given id, so a badge added twice would show up as a count above one.
 */
package io.te2.defaults

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvodex.te2.core.network.CoreTestSetup
import io.te2.defaults.DefaultsTestSetup.hostActivity
import io.te2.defaults.takeover.remote.TakeoverRetrofitClient
import io.te2.defaults.util.BottomNavigationBadgeView
import io.te2.defaults.util.BottomNavigationQueueBadge
import java.time.LocalDate
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 5, the takeover the splash screen fetches, and job 6, the bottom navigation's badges. */
@RunWith(RobolectricTestRunner::class)
class TakeoverAndBadgeJobsTest {

    @Test
    fun theTakeoverOfTodaysSeasonInTheAppsLanguage() {
        CoreTestSetup.server
        // The base url comes from a string resource, so the request goes wherever the test build
        // points it.
        val url = CoreTestSetup.app.getString(R.string.takeover_url)
        val data = TakeoverRetrofitClient(url, "com.example.themepark", "es").getTakeoverData().execute().body()!!
        // The expected theme depends on the run date: months 3 to 5, 6 to 8 and 9 to 11 each pick
        // one season, and 12, 1 and 2 fall to the else branch; a run in July, for example, expects
        // Summer Splash with the Spanish splash text that matches the "es" language.
        val season = when (LocalDate.now().monthValue) {
            in 3..5 -> "Spring Bloom" to "¡La primavera está en flor!"
            in 6..8 -> "Summer Splash" to "¡Diversión de verano todo el día!"
            in 9..11 -> "Harvest Nights" to "Llegan las noches de cosecha."
            else -> "Winter Lights" to "¡Brillan las luces de invierno!"
        }
        assertEquals(season.first, data.theme!!.name)
        assertEquals(season.second, data.theme!!.definition.splashText)
        // Home tiles are expected in index order 0, 1, 2.
        assertEquals(listOf(0, 1, 2), data.theme!!.definition.homeTiles.map { it.index })
        // Start and end must bracket the current moment, so the takeover counts as running now.
        assertTrue(data.startDate!!.before(Date()) && data.endDate!!.after(Date()))

        // An unknown app id is expected to give no body, which Retrofit reports as null.
        assertNull(TakeoverRetrofitClient(url, "com.example.other", "en").getTakeoverData().execute().body())
    }

    /**
     * Assumes the navigation view's first child is its menu view and that every tab item is a
     * ViewGroup; another view structure would throw ClassCastException.
     */
    private fun BottomNavigationView.tab(index: Int) = (getChildAt(0) as BottomNavigationMenuView).getChildAt(index) as ViewGroup

    /**
     * Counts descendants of this group whose id matches, the group itself excluded; a tab holding
     * one badge nested inside a frame gives 1.
     */
    private fun ViewGroup.count(id: Int): Int = (0 until childCount).sumOf { i ->
        val child = getChildAt(i)
        (if (child.id == id) 1 else 0) + if (child is ViewGroup) child.count(id) else 0
    }

    @Test
    fun queueBadgeOnTheFirstTabAndNotificationBadgeOnTheAccountTab() {
        val activity = hostActivity()
        // The menu is inflated before the view becomes the content, so the tabs exist when badges
        // are added.
        val navigation = BottomNavigationView(activity).apply { inflateMenu(R.menu.bottom_navigation_menu) }
        activity.setContentView(navigation)

        BottomNavigationQueueBadge.showBadge(navigation, activity, activity.resources)
        // Called twice on purpose: the count of 1 below shows that a second showBadge does not
        // stack another badge view.
        BottomNavigationQueueBadge.showBadge(navigation, activity, activity.resources)
        assertEquals(1, navigation.tab(0).count(R.id.virtual_queue_badge))
        assertEquals(View.VISIBLE, navigation.tab(0).findViewById<View>(R.id.virtual_queue_badge).visibility)
        // removeBadge takes the tab index, and the badge view must be gone from that tab
        // afterwards.
        BottomNavigationQueueBadge.removeBadge(navigation, 0)
        assertEquals(0, navigation.tab(0).count(R.id.virtual_queue_badge))

        BottomNavigationBadgeView.showBadge(navigation, activity, activity.resources)
        // The notification badge belongs on the tab at index 3 only; tab 0 is checked to have
        // none.
        assertEquals(1, navigation.tab(3).count(R.id.notifications_badge))
        assertEquals(0, navigation.tab(0).count(R.id.notifications_badge))
        BottomNavigationBadgeView.removeBadge(navigation, 3)
        assertEquals(0, navigation.tab(3).count(R.id.notifications_badge))
    }
}
