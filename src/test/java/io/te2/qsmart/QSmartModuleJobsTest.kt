/*
 * Checks QSmartModule's session activation, guest transfer, ride-ready notification and fast-track
 * address, mostly as suspend calls inside runBlocking. Each test begins with
 * QSmartTestSetup.start, which gives a new anonymous guest holding the seed passes, so no session
 * exists until a test activates one. passGroup gathers the ids of every entitlement with a given
 * groupId into one activation request named Passes.
 */
package io.te2.qsmart

import android.app.Application
import com.renvodex.te2.core.FailedActivation
import com.renvodex.te2.core.PartialActivation
import com.renvodex.te2.core.SuccessfulActivation
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.network.CoreTestSetup
import io.te2.qsmart.QSmartTestSetup.VENUE
import io.te2.qsmart.QSmartTestSetup.next
import io.te2.qsmart.QSmartTestSetup.start
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** Jobs 4, 5, 7 and 8 through QSmartModule and the view model, against the stand-in queueing service. */
@RunWith(RobolectricTestRunner::class)
class QSmartModuleJobsTest {

    /**
     * Reads the entitlements anew on each call; a group with no passes gives a request with an
     * empty id list.
     */
    private suspend fun passGroup(group: Int) = ActivateSessionModalDTO("Passes",
        QSmartModule.getAllEventInfo(VENUE).entitlementMap.values.filter { it.groupId == group }.map { it.id })

    @Test
    fun activatePassesStartsASession() = runBlocking {
        start()
        assertNull(QSmartModule.getAllEventInfo(VENUE).queueingSession)
        assertEquals(SuccessfulActivation, QSmartModule.activateVirtualQueue(listOf(passGroup(1)), VENUE))
        val session = QSmartModule.getAllEventInfo(VENUE).queueingSession!!
        assertTrue(session.isActiveAndUsable())
        // Activating group 1 is expected to give a usable session of 2 guests.
        assertEquals(2, session.guestCount)
        // getActiveSession must return the very session that the event info holds.
        assertEquals(session, QSmartModule.getActiveSession())
    }

    @Test
    fun activationIsPartialOrFailedWhenAGroupFails() = runBlocking {
        start()
        // group 2 is a pass not yet activated: its redeem fails
        assertEquals(FailedActivation, QSmartModule.activateVirtualQueue(listOf(passGroup(2)), VENUE))
        // Group 1 succeeding and group 2 failing in one call gives PartialActivation, and the
        // session is still created.
        assertEquals(PartialActivation, QSmartModule.activateVirtualQueue(listOf(passGroup(1), passGroup(2)), VENUE))
        assertNotNull(QSmartModule.getAllEventInfo(VENUE).queueingSession)
    }

    @Test
    fun transferGuestsDryRunThenForReal() = runBlocking {
        start()
        QSmartModule.activateVirtualQueue(listOf(passGroup(1)), VENUE)
        val viewModel = VirtualQueueManagementViewModel(CoreTestSetup.app)
        // The last argument true marks a dry run: it reports a destination of 1 guest while the
        // source keeps its 2.
        val dryRun = viewModel.transferSession("friend@example.com", 1, true)!!
        assertEquals(1, dryRun.destinationSession.guestCount)
        assertEquals(2, QSmartModule.getAllEventInfo(VENUE).queueingSession!!.guestCount)

        // The real transfer leaves the source with 2 minus 1, so 1 guest.
        val transfer = viewModel.transferSession("friend@example.com", 1, false)!!
        assertEquals(1, transfer.sourceSession.guestCount)
        assertEquals(1, QSmartModule.getAllEventInfo(VENUE).queueingSession!!.guestCount)
        // no guest left to move, or not an address: refused
        assertNull(viewModel.transferSession("friend@example.com", 1, true))
        // An address without an at sign, with a count of 0, is also expected to give null.
        assertNull(viewModel.transferSession("friend", 0, true))
    }

    @Test
    fun rideReadyNotificationGoesOutOnceWithTheDelayBeforeItsUseByTime() = runBlocking {
        start()
        QSmartModule.activateVirtualQueue(listOf(passGroup(1)), VENUE)
        // The points of interest are loaded before reserving, and the notification later carries
        // the ride name Carousel.
        QSmartModule.getAllPois(VENUE)
        // the carousel has no wait: the reservation is ready at once, to be used within 30 minutes
        val offer = QSmartModule.beginReservation(VENUE, "ride-carousel", 2)!!
        // The code from the offer confirms a party of 2, the same count the notification must
        // carry.
        val reservation = QSmartModule.confirmReservation(VENUE, offer.confirmationCode, 2)!!.reservation

        // next observes first and then runs a full info fetch, which is expected to post the
        // notification.
        val notification = next(QSmartModule.validateUseByTimeReservationLiveData) {
            runBlocking { QSmartModule.getAllEventInfo(VENUE) }
        }
        assertEquals(reservation.id, notification.reservationId)
        assertEquals("Carousel", notification.poiName)
        assertEquals(2, notification.guestCount)
        // The accepted range is 840,000 to 900,000 ms inclusive.
        assertTrue(notification.notificationDelay in TimeUnit.MINUTES.toMillis(14)..TimeUnit.MINUTES.toMillis(15))

        var again = false
        // observeForever delivers a value that is already set as soon as the observer is attached,
        // so the flag is cleared right after; only a new post during the second fetch would set
        // it.
        QSmartModule.validateUseByTimeReservationLiveData.observeForever { again = true }
        again = false
        QSmartModule.getAllEventInfo(VENUE)
        // The second fetch must not post the same reservation's notification again.
        assertFalse(again)
    }

    @Test
    fun fastTrackAddressComesFromTheSiteMapOrTheDefault() {
        start()
        val app = CoreTestSetup.app as Application
        val setting = app.getString(com.example.qsmart.R.string.fast_track_purchase_default_url)
        // The default purchase url is expected to be the loopback address with the port from the
        // core integer resource.
        assertEquals("http://127.0.0.1:" + app.resources.getInteger(com.renvodex.te2.core.R.integer.stub_server_port), setting)
        assertEquals(setting, QSmartModule.getFastTrackUrl(VENUE))
        // An unknown venue and a null venue both fall back to the same default.
        assertEquals(setting, QSmartModule.getFastTrackUrl("another-park"))
        assertEquals(setting, QSmartModule.getFastTrackUrl(null))
        assertTrue(runBlocking { QSmartModule.isSiteOpen(VENUE) })
    }
}
