/*
 * Checks the rules the map jobs depend on, under Robolectric. WaitTimeUtils adds or replaces a
 * POI's status tag depending on its operational status and a boolean flag. MapsModuleViewModel
 * emits a particular virtual-queue call to action for each of two POIs. A CustomTagView reused for
 * another Tag drops its earlier styling and countdown. A RefreshTimeLiveData restarted before
 * anyone observes it delivers a particular first value. The waits come from MapDataJobsTest's
 * companion helpers, and the queue test starts QSmartTestSetup before MapsTestSetup.
 */
package com.renvodex.android.te2.maps

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.await
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.idle
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.waitUntil
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.Status
import com.renvodex.te2.core.model.Tag
import io.te2.poi.RefreshTimeLiveData
import io.te2.poi.util.WaitTimeUtils
import io.te2.poi.view.CustomTagView
import io.te2.qsmart.QSmartTestSetup
import java.time.Duration
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Rules the map jobs rest on: status tags, and which virtual-queue call to action a POI offers. */
@RunWith(RobolectricTestRunner::class)
class MapsRulesTest {

    /**
     * Builds a POI with id "p" and one visible "Height" tag, so tag lists can be compared by
     * label. waitTime goes into its Status, and operationalStatus is the string the wait-time
     * rules branch on.
     */
    private fun poi(operationalStatus: String, waitTime: Int) = Poi("p", tags = mutableListOf(Tag(label = "Height", valueLabel = "40 in",
        displayOrder = "3", uiVisible = true)), status = Status().apply { this.waitTime = waitTime }, operationalStatus = operationalStatus)

    @Test
    fun statusTagsFollowTheStatusAndWhetherWaitTimesMayShow() {
        val open = poi("OPEN", 15)
        // With the flag false, an open POI gets no wait-time tag, so only the original "Height"
        // label remains.
        assertEquals(listOf("Height"), WaitTimeUtils.updateWaitTimeInformation(open, false).tags.map { it.label })
        // The call is made twice with true; the next assertion shows a single "Wait time" tag, so
        // a repeat call does not stack a second one.
        WaitTimeUtils.updateWaitTimeInformation(open, true)
        WaitTimeUtils.updateWaitTimeInformation(open, true)
        assertEquals(listOf("Height", "Wait time"), open.tags.map { it.label })
        // The waitTime of 15 given to poi() comes out as the label "15 min".
        assertEquals("15 min", open.tags.last().valueLabel)

        // a new status replaces the old tag: closed shows whatever the wait-time gates say
        val statuses = listOf(poi("CLOSED", -1))
        // Both POIs built by poi() carry the id "p". The CLOSED status from the list ends up on
        // open, replacing its "Wait time" tag rather than adding beside it.
        WaitTimeUtils.updateRideWaitTimes(listOf(open), statuses, false)
        assertEquals(listOf("Height", "Closed"), open.tags.map { it.label })
        // With the flag false, the closed tag carries no value label.
        assertNull(open.tags.last().valueLabel)
        // An empty status list yields null from updateRideWaitTimes.
        assertNull(WaitTimeUtils.updateRideWaitTimes(listOf(open), emptyList(), true))
    }

    @Test
    fun virtualQueueCtaOffersSignInToAnAnonymousGuestAndNothingOnAFullRide() {
        // The queueing setup is started before the maps module, with fast track enabled so
        // virtual-queue offers are possible.
        QSmartTestSetup.start()
        val module = MapsTestSetup.start(isFastTrackEnabled = true)
        shadowOf(MapsTestSetup.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val viewModel = MapsModuleViewModel(MapsTestSetup.app)
        val offers = mutableListOf<VirtualQueueCTA>()
        // Each emission is wrapped in an Event; getContentIfNotHandled hands the content out once,
        // so every offer is recorded a single time.
        viewModel.virtualQueueCTALiveData.observeForever { event: Event<VirtualQueueCTA>? ->
            event?.getContentIfNotHandled()?.let { offers.add(it) }
        }
        // The user is placed first and the virtual-queue wait times are refreshed. The wait below
        // holds until they are published, so the call-to-action decisions have wait times to go
        // by.
        viewModel.updateUserPosition(Position(0.5, 0.5))
        viewModel.refreshVirtualQueueWaitTimesNow()
        waitUntil { viewModel.virtualQueuePoiWaitTimesLiveData.value != null }
        val pois = await(module.mapsDataProvider.fetchPoisTask(MapsTestSetup.VENUE))

        // The comet coaster must produce no offer. A wait for absence can't use waitUntil, so the
        // test sleeps to let background work finish and then drains the main looper before
        // checking the list is still empty.
        viewModel.startVqCTAinPoiDetailFragment(pois.first { it.id == "poi-comet-coaster" })
        Thread.sleep(300)
        idle()
        assertTrue(offers.isEmpty())
        viewModel.startVqCTAinPoiDetailFragment(pois.first { it.id == "poi-carousel" })
        waitUntil { offers.isNotEmpty() }
        // The carousel offers SignIn, matching MapsTestSetup's POI module being created with
        // isUserSignedIn = false.
        assertEquals(listOf(VirtualQueueCTA.SignIn), offers)
    }

    @Test
    fun aTagViewTakenForAnotherTagDropsTheEarlierTintCapsAndCountdown() {
        // The tag view is built in a set-up activity so its child views are inflated and can be
        // looked up by id.
        val view = CustomTagView(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        val value = view.findViewById<TextView>(R.id.tag_value_text_view)
        view.setTagContent(Tag(label = "Wait time", valueLabel = "15 min"))
        // A "Wait time" tag shows its value in all caps.
        assertTrue(value.isAllCaps)
        view.setTagContent(Tag(label = "Height", valueLabel = "48 in"))
        // Reusing the same view for "Height" must clear the icon's colour filter and the all-caps
        // flag left by the earlier tag.
        assertNull(view.findViewById<ImageView>(R.id.tag_icon_image_view).colorFilter)
        assertFalse(value.isAllCaps)

        // a reservation ready now counts down its use-by time, tinted; taken for a later reservation, that countdown stops
        val now = ZonedDateTime.now()
        // The valueLabel is one minute in the past, so the reservation is ready; the useByTime is
        // ten minutes ahead. Idling the main looper for two seconds lets the countdown tick, and
        // it then shows "Use within".
        view.setTagContent(Tag(label = "Reservation", valueLabel = now.minusMinutes(1).toString(), useByTime = now.plusMinutes(10).toString()))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(value.text.startsWith("Use within"))
        // Reused for a reservation two hours away, the view switches to "Ready in", and the
        // earlier background tint is cleared.
        view.setTagContent(Tag(label = "Reservation", valueLabel = now.plusHours(2).toString()))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(value.text.startsWith("Ready in"))
        assertNull(view.findViewById<View>(R.id.tag_layout).backgroundTintList)
        // Stops the timer so no countdown keeps posting to the main looper once the test ends.
        view.cancelCountDownTimer()
    }

    @Test
    fun theWaitTimeCounterRestartedUnobservedStartsAtZeroOnceObserved() {
        // restart() is called before any observer is attached; the question is what the first
        // observer then receives.
        val counter = RefreshTimeLiveData(60_000L, 3)
        counter.restart()
        val seen = mutableListOf<Int>()
        val observer = Observer<Int> { seen.add(it) }
        counter.observeForever(observer)
        waitUntil { seen.isNotEmpty() }
        // The sleep and idle give any further emissions time to arrive. The observer is removed
        // before asserting, so exactly one value, 0, must have been delivered.
        Thread.sleep(200)
        idle()
        counter.removeObserver(observer)
        assertEquals(listOf(0), seen)
    }
}
