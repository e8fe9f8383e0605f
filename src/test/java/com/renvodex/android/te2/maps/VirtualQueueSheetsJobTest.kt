/*
 * Walks through the three virtual-queue sheets of a POI: activate, wait-time information and
 * cancel. Each is requested through a MapsModuleViewModel method, and the test waits for the
 * matching navigation event. It then builds the sheet from that event's payload and shows it, as
 * the app's navigation observer would. Queue state is read and changed through QSmartModule in
 * blocking calls, so each click's effect can be checked right after it. The test ends by
 * recreating the activity and checking that sheets whose actions can't be restored are gone.
 */
package com.renvodex.android.te2.maps

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.await
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.idle
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.waitUntil
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent.OnVirtualQueueActivateToolTipClicked
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent.OnVirtualQueueCancelToolTipClicked
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent.OnVirtualQueueWaitTimeToolTipClicked
import com.renvodex.android.te2.maps.fragment.BasicModalFragment
import com.renvodex.android.te2.maps.fragment.VirtualQueueActivateTooltipFragment
import com.renvodex.android.te2.maps.fragment.VirtualQueueWaitTimeToolTipDialogFragment
import com.renvodex.te2.core.ActivateVirtualQueueStatus
import com.renvodex.te2.core.SuccessfulActivation
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.QSmartTestSetup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 5: the virtual-queue sheets of a POI, opened through MapsModuleViewModel's navigation events
 * and shown as the app's navigation observer shows them; the queue is the stand-in queueing service
 * through QSmartModule.
 */
@RunWith(RobolectricTestRunner::class)
class VirtualQueueSheetsJobTest {

    @Test
    fun activateWaitTimeAndCancelSheetsActThroughTheQueue() {
        // The queueing setup comes first, and the maps module is started with fast track enabled.
        QSmartTestSetup.start()
        val module = MapsTestSetup.start(isFastTrackEnabled = true)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val viewModel = ViewModelProvider(activity).get(MapsModuleViewModel::class.java)
        val events = mutableListOf<MapsModuleNavigationEvent>()
        // Every navigation event is recorded; each sheet below is built from the last event, not
        // created by the view model itself.
        viewModel.mapsModuleNavigationEventLiveData.observeForever { events.add(it) }
        val carousel = await(module.mapsDataProvider.fetchPoisTask(MapsTestSetup.VENUE)).first { it.id == "poi-carousel" }

        // activate: one of the two passes of group 1
        val passes = runBlocking { QSmartModule.getAllEventInfo(QSmartTestSetup.VENUE) }.entitlementMap.values
            .filter { it.groupId == 1 }
        // One DTO carries the first pass's entitlement type and the ids of all passes in the
        // group.
        viewModel.openVirtualQueueActivateSessionToolTipDialog(
            listOf(ActivateSessionModalDTO(passes.first().entitlementType, passes.map { it.id })), carousel, "ride-carousel")
        waitUntil { events.lastOrNull() is OnVirtualQueueActivateToolTipClicked }
        var activated: ActivateVirtualQueueStatus? = null
        // The callback receives the user's choice and runs activateVirtualQueue in runBlocking, so
        // activated is set by the time the click returns.
        val activate = VirtualQueueActivateTooltipFragment.newInstance(
            (events.last() as OnVirtualQueueActivateToolTipClicked).activateSessionModalDTO) { chosen ->
            activated = runBlocking { viewModel.activateVirtualQueue(chosen) }
        }
        activate.show(activity.supportFragmentManager, VirtualQueueActivateTooltipFragment.TAG)
        idle()
        val sheet = activate.requireView()
        // The activate button starts disabled; one click on the plus option enables it, and the
        // next click activates.
        assertFalse(sheet.findViewById<View>(R.id.activate_session_button).isEnabled)
        sheet.findViewById<View>(R.id.activate_queue_option_plus_tv).performClick()
        sheet.findViewById<View>(R.id.activate_session_button).performClick()
        assertEquals(SuccessfulActivation, activated)
        // one pass (for two guests) activated, the other left as it was
        val after = runBlocking { QSmartModule.getAllEventInfo(QSmartTestSetup.VENUE) }
        // After activation the session reports two guests.
        assertEquals(2, after.queueingSession!!.guestCount)
        // The other pass in the group keeps the state it had before activation.
        assertEquals(passes.last().state, after.entitlementMap[passes.last().id]!!.state)

        // the wait-time information sheet
        viewModel.openVirtualQueueWaitTimeToolTipDialog()
        waitUntil { events.lastOrNull() is OnVirtualQueueWaitTimeToolTipClicked }
        val waitTime = VirtualQueueWaitTimeToolTipDialogFragment.newInstance()
        waitTime.show(activity.supportFragmentManager, VirtualQueueWaitTimeToolTipDialogFragment.TAG)
        idle()
        // Dismissing the information sheet removes it, so its tag no longer finds a fragment.
        waitTime.requireView().findViewById<View>(R.id.tooltip_dismiss).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(VirtualQueueWaitTimeToolTipDialogFragment.TAG))

        // cancel a reservation on the carousel
        val reservation = runBlocking {
            val offer = QSmartModule.beginReservation(QSmartTestSetup.VENUE, "ride-carousel", 1)!!
            QSmartModule.confirmReservation(QSmartTestSetup.VENUE, offer.confirmationCode, 1)!!.reservation
        }
        // The lambda given here is what the cancel modal's yes button ends up running.
        viewModel.openVirtualQueueCancelToolTipClicked {
            runBlocking { QSmartModule.cancelReservation(QSmartTestSetup.VENUE, reservation.id) }
        }
        waitUntil { events.lastOrNull() is OnVirtualQueueCancelToolTipClicked }
        val cancel = BasicModalFragment.newInstance((events.last() as OnVirtualQueueCancelToolTipClicked).basicModalDTO)
        cancel.show(activity.supportFragmentManager, BasicModalFragment.TAG)
        idle()
        // The yes click cancels through the queue; the reservation stays in the map with state
        // CANCELED rather than being removed.
        cancel.requireView().findViewById<View>(R.id.yes_button).performClick()
        val left = runBlocking { QSmartModule.getAllEventInfo(QSmartTestSetup.VENUE) }.reservationMap[reservation.id]
        assertNotNull(left)
        assertEquals("CANCELED", left!!.state.name)

        // the activity recreated (a rotation) while the activate sheet and a modal show: their actions
        // can't be restored, so both close
        BasicModalFragment.newInstance((events.last() as OnVirtualQueueCancelToolTipClicked).basicModalDTO)
            .show(activity.supportFragmentManager, BasicModalFragment.TAG)
        idle()
        // After recreate, the new activity's fragment manager must hold neither tag.
        controller.recreate()
        idle()
        listOf(VirtualQueueActivateTooltipFragment.TAG, BasicModalFragment.TAG)
            .forEach { assertNull(controller.get().supportFragmentManager.findFragmentByTag(it)) }
    }
}
