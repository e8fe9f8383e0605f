/*
 * Runs one Robolectric test through the multi-venue data interactor and two of its screens: a
 * venue name looked up locally, the brand info list and a detail page fetched through callbacks,
 * the hour-long keeping of the list in default shared preferences, the detail fragment, and the
 * home activity keeping its info list across recreation. The private fetch helper turns each
 * callback call into a plain return value by running the main looper until onData or onError
 * fires. The steps share the application and its preferences and must run in this order, since the
 * cache checks rely on the list fetched first.
 */
package io.te2.defaults

import android.preference.PreferenceManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.model.Module
import com.renvodex.te2.core.network.CoreTestSetup
import io.te2.defaults.DefaultsTestSetup.hostActivity
import io.te2.defaults.DefaultsTestSetup.waitFor
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.defaults.multivenue.MultiVenueInfoDetailFragment
import io.te2.defaults.multivenue.model.BrandInfo
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 4: venue names from the bundled venue list; the brand info list and pages from the server, kept an hour. */
@RunWith(RobolectricTestRunner::class)
class MultiVenueJobTest {

    /**
     * A getter, so each access reads whatever application CoreTestSetup holds at that moment.
     */
    private val app get() = CoreTestSetup.app

    /**
     * Returns the delivered data, or null when onError fired; callers apply !!, so an error fails
     * the test with a null-pointer exception at that call.
     */
    private fun <T> fetch(call: (DataCallback<T>) -> Unit): T? {
        var result: T? = null
        // Kept apart from result because a nullable T may be delivered as null, so result alone
        // cannot show that an answer came.
        var answered = false
        call(object : DataCallback<T> {
            override fun onData(data: T) {
                result = data
                answered = true
            }

            // An error still ends the wait; without setting the flag here, waitFor would spin
            // until it gives up.
            override fun onError(throwable: Throwable) {
                answered = true
            }
        })
        waitFor("the answer") { answered }
        return result
    }

    @Test
    fun venueNamesBrandInfoListAndPagesCachedForAnHour() {
        // Read only for whatever its getter sets up; the value is discarded.
        CoreTestSetup.server
        assertEquals("Adventure Park", MultiVenueDataInteractor.getVenueName(app, "themepark"))
        // An unknown venue key is expected to give an empty string, not null or an exception.
        assertEquals("", MultiVenueDataInteractor.getVenueName(app, "nowhere"))

        val list = fetch<List<Module>> { MultiVenueDataInteractor.getBrandInfoList(app, it) }!!
        assertEquals(listOf("About us", "Our parks", "Season passes", "Help", "Contact"), list.map { it.label })
        // The first entry is a separator heading, so the first page with content is at index 1.
        assertEquals("separator", list[0].type)
        val parks = list[1]
        val page = fetch<BrandInfo> { MultiVenueDataInteractor.getBrandInfoDetail(app, parks, it) }!!
        assertEquals(listOf("Adventure Park", "Snow Peak"), page.sections.map { it.title })

        // within the hour the kept answer is used, wherever the page has moved; after it, the server is asked again
        val moved = Gson().fromJson("{\"label\": \"Our parks\", \"type\": \"info\", \"url\": \"${parks.url}-moved\"}", Module::class.java)
        assertEquals("Adventure Park", fetch<BrandInfo> { MultiVenueDataInteractor.getBrandInfoDetail(app, moved, it) }!!.sections[0].title)
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        // An empty JSON array written under the list's key must come back as 0 entries, which
        // proves the next call reads preferences instead of the server.
        preferences.edit().putString("en_brand_info", "[]").commit()
        assertEquals(0, fetch<List<Module>> { MultiVenueDataInteractor.getBrandInfoList(app, it) }!!.size)
        // Backdating by exactly 60 minutes makes the age at least an hour by the time of the call,
        // and the test expects that to count as stale, so all 5 entries return from the server.
        preferences.edit().putLong("en_brand_infotimestamp", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(60)).commit()
        assertEquals(5, fetch<List<Module>> { MultiVenueDataInteractor.getBrandInfoList(app, it) }!!.size)

        // the page's screen
        val activity = hostActivity()
        // list[2] is the Season passes entry; its title is awaited rather than asserted at once
        // because the page loads asynchronously.
        activity.supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, MultiVenueInfoDetailFragment.newInstance(list[2])).commitNow()
        waitFor("the page") { activity.findViewById<TextView>(R.id.brand_info_detail_section_title_text)?.text == "One pass, every park" }

        // the info list, opened from its card over the venue cards, made again on a configuration change: the cards stay under it
        val home = Robolectric.buildActivity(MultiVenueHomeActivity::class.java).setup()
        val cards = { home.get().findViewById<RecyclerView>(R.id.multi_venue_home_card_recycler_view) }
        // Three venue cards are expected, with the info card last at position 2.
        waitFor("the cards") { (cards().adapter?.itemCount ?: 0) == 3 }
        // Scrolling first lets the RecyclerView bind a holder for position 2, since
        // findViewHolderForAdapterPosition gives null for unbound positions.
        cards().scrollToPosition(2)
        waitFor("the info card") { cards().findViewHolderForAdapterPosition(2) != null }
        cards().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Opening the info list is expected to hide the card list, not remove it.
        waitFor("the info list") { !cards().isShown }
        home.recreate()
        // A back stack count of 1 after recreate shows the info list came back as the single
        // entry.
        waitFor("the info list again") { home.get().supportFragmentManager.backStackEntryCount == 1 }
        // cards() looks the view up again in the recreated activity, so this checks the new
        // instance.
        assertFalse(cards().isShown)
    }
}
