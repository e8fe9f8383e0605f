package com.renvodex.android.te2.maps

import android.Manifest
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.await
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.idle
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.waitUntil
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.Status
import com.renvodex.te2.core.model.Tag
import io.te2.poi.util.WaitTimeUtils
import io.te2.qsmart.QSmartTestSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Rules the map jobs rest on: status tags, and which virtual-queue call to action a POI offers. */
@RunWith(RobolectricTestRunner::class)
class MapsRulesTest {

    private fun poi(operationalStatus: String, waitTime: Int) = Poi("p", tags = mutableListOf(Tag(label = "Height", valueLabel = "40 in",
        displayOrder = "3", uiVisible = true)), status = Status().apply { this.waitTime = waitTime }, operationalStatus = operationalStatus)

    @Test
    fun statusTagsFollowTheStatusAndWhetherWaitTimesMayShow() {
        val open = poi("OPEN", 15)
        assertEquals(listOf("Height"), WaitTimeUtils.updateWaitTimeInformation(open, false).tags.map { it.label })
        WaitTimeUtils.updateWaitTimeInformation(open, true)
        WaitTimeUtils.updateWaitTimeInformation(open, true)
        assertEquals(listOf("Height", "Wait time"), open.tags.map { it.label })
        assertEquals("15 min", open.tags.last().valueLabel)

        // a new status replaces the old tag: closed shows whatever the wait-time gates say
        val statuses = listOf(poi("CLOSED", -1))
        WaitTimeUtils.updateRideWaitTimes(listOf(open), statuses, false)
        assertEquals(listOf("Height", "Closed"), open.tags.map { it.label })
        assertNull(open.tags.last().valueLabel)
        assertNull(WaitTimeUtils.updateRideWaitTimes(listOf(open), emptyList(), true))
    }

    @Test
    fun virtualQueueCtaOffersSignInToAnAnonymousGuestAndNothingOnAFullRide() {
        QSmartTestSetup.start()
        val module = MapsTestSetup.start(isFastTrackEnabled = true)
        shadowOf(MapsTestSetup.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val viewModel = MapsModuleViewModel(MapsTestSetup.app)
        val offers = mutableListOf<VirtualQueueCTA>()
        viewModel.virtualQueueCTALiveData.observeForever { event: Event<VirtualQueueCTA>? ->
            event?.getContentIfNotHandled()?.let { offers.add(it) }
        }
        viewModel.updateUserPosition(Position(0.5, 0.5))
        viewModel.refreshVirtualQueueWaitTimesNow()
        waitUntil { viewModel.virtualQueuePoiWaitTimesLiveData.value != null }
        val pois = await(module.mapsDataProvider.fetchPoisTask(MapsTestSetup.VENUE))

        viewModel.startVqCTAinPoiDetailFragment(pois.first { it.id == "poi-comet-coaster" })
        Thread.sleep(300)
        idle()
        assertTrue(offers.isEmpty())
        viewModel.startVqCTAinPoiDetailFragment(pois.first { it.id == "poi-carousel" })
        waitUntil { offers.isNotEmpty() }
        assertEquals(listOf(VirtualQueueCTA.SignIn), offers)
    }
}
