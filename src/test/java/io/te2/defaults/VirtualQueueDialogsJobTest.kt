/*
 * Drives the virtual-queue management dialog and the session transfer dialog under Robolectric,
 * against the queueing setup from QSmartTestSetup. A lazy host activity does the shared setup on
 * first use: it starts the queueing module, activates the group-1 passes into a session, starts
 * the maps module, and records every cancel-tooltip modal the maps view model emits. Each test
 * shows a dialog, runs the main looper until its view exists and clicks its controls. Modals are
 * confirmed by calling their confirmation actions directly, and the outcome is checked through
 * reservations and the session read back from QSmartModule.
 */
package io.te2.defaults

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent.OnVirtualQueueCancelToolTipClicked
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.MapsTestSetup
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.model.ReplaceConfig
import com.renvodex.te2.core.model.StandardConfig
import com.solleto.queueing.dto.QueueingReservationState
import com.renvodex.te2.core.form.FormTextInputLayout
import io.te2.defaults.DefaultsTestSetup.hostActivity
import io.te2.defaults.DefaultsTestSetup.waitFor
import io.te2.defaults.views.VQManagementDialog
import io.te2.defaults.views.VQSessionTransferDialog
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.QSmartTestSetup
import io.te2.qsmart.QSmartTestSetup.VENUE
import io.te2.qsmart.view.FastTrackType
import io.te2.qsmart.view.FastTrackView
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Jobs 1 and 2: the virtual-queue management and session transfer dialogs against the queueing stand-in. */
@RunWith(RobolectricTestRunner::class)
class VirtualQueueDialogsJobTest {

    /**
     * Lazy, so the setup runs when a test first touches activity; JUnit builds a new instance per
     * test method, so each test gets its own session.
     */
    private val activity by lazy {
        runBlocking {
            QSmartTestSetup.start()
            // Only entitlements with groupId 1 go into the activation request.
            val passes = QSmartModule.getAllEventInfo(VENUE).entitlementMap.values.filter { it.groupId == 1 }.map { it.id }
            QSmartModule.activateVirtualQueue(listOf(ActivateSessionModalDTO("Passes", passes)), VENUE)
        }
        MapsTestSetup.start()
        hostActivity().also {
            // Modals arrive as navigation events rather than shown UI, so the test keeps each one
            // and later runs its confirmationAction itself.
            ViewModelProvider(it)[MapsModuleViewModel::class.java].mapsModuleNavigationEventLiveData.observeForever { event ->
                if (event is OnVirtualQueueCancelToolTipClicked) modals.add(event.basicModalDTO)
            }
        }
    }
    /**
     * Declared after activity but only filled when the lazy block runs, by which point this list
     * has been initialised.
     */
    private val modals = mutableListOf<BasicModalDTO>()

    /**
     * Fetches anew on each call, so the waits that poll it see changes made through the dialogs.
     */
    private fun reservations() = runBlocking { QSmartModule.getAllEventInfo(VENUE).reservationMap.values }

    private fun show(dialog: androidx.fragment.app.DialogFragment): View {
        // Every dialog uses the tag "dialog", which the upgrade step later looks up to confirm the
        // dialog closed.
        dialog.show(activity.supportFragmentManager, "dialog")
        // show commits asynchronously, so the view exists only after the main looper has run.
        waitFor("the dialog") { dialog.view != null }
        return dialog.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun reserveForAPartyReplaceCancelAndUpgrade() {
        var view = show(VQManagementDialog.newInstance(StandardConfig(null, "ride-rapids")))
        waitFor("the offer") { view.text(R.id.vq_management_headline_tv) == "Reserve your ride" }
        // The counter opens at the maximum of 2; one minus click brings it to 1 of 2.
        assertEquals("2 of 2", view.text(R.id.vqm_counter_tv))
        view.findViewById<View>(R.id.vqm_option_minus_tv).performClick()
        assertEquals("1 of 2", view.text(R.id.vqm_counter_tv))
        view.findViewById<View>(R.id.vq_management_cta).performClick()
        // Polls for a reservation on that ride that is not cancelled, since the CTA's request
        // completes asynchronously.
        waitFor("the reservation") { reservations().any { it.poiId == "ride-rapids" && it.state != QueueingReservationState.CANCELED } }
        // The booked party follows the counter: 1 after the minus click.
        assertEquals(1, reservations().single { it.poiId == "ride-rapids" }.guestCount)
        waitFor("its page") { view.findViewById<TextView>(R.id.vq_active_reservation_guest_tv)?.text == "1 guest" }

        // the add-ons on sale: upgrading closes the dialog and hands the add-on on
        val addOns = view.findViewById<RecyclerView>(R.id.add_on_recycler_view)
        waitFor("the add-ons") { (addOns.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Fast Track", addOns.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.addOnTitleTv).text)
        val viewModel = ViewModelProvider(activity)[VirtualQueueManagementViewModel::class.java]
        var upgraded: String? = null
        // peekContent reads the event without marking it handled.
        viewModel.vqAddOnUpgradeSelectedLiveData.observeForever { upgraded = it.peekContent().name }
        addOns.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.buyUpgradeButton).performClick()
        waitFor("the upgrade") { upgraded == "Fast Track" }
        // Upgrading is expected to dismiss the dialog, so no fragment is left under its tag.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("dialog") == null)

        // another ride replaces it, once the modal is confirmed
        view = show(VQManagementDialog.newInstance(ReplaceConfig(null, "ride-carousel")))
        waitFor("the offer") { view.text(R.id.vq_management_headline_tv) == "Reserve your ride" }
        view.findViewById<View>(R.id.vq_management_cta).performClick()
        waitFor("the modal") { modals.isNotEmpty() }
        assertEquals("Replace your reservation?", modals.last().title)
        // Only after this action runs is the rapids reservation expected to be cancelled and the
        // carousel booked.
        modals.last().confirmationAction()
        waitFor("the carousel") { reservations().any { it.poiId == "ride-carousel" } }
        // The replaced reservation stays in the map with state CANCELED rather than being removed.
        assertEquals(QueueingReservationState.CANCELED, reservations().single { it.poiId == "ride-rapids" }.state)

        // cancelled from its page
        waitFor("its page") { view.findViewById<View>(R.id.cancel_section_cta) != null }
        view.findViewById<View>(R.id.cancel_section_cta).performClick()
        // Waits for a second modal, since the one from the replace step is still in the list.
        waitFor("the modal") { modals.size == 2 }
        modals.last().confirmationAction()
        waitFor("the cancellation") { reservations().single { it.poiId == "ride-carousel" }.state == QueueingReservationState.CANCELED }
    }

    @Test
    fun transferGuestsOfTheSessionByEmail() {
        val viewModel = ViewModelProvider(activity)[VirtualQueueManagementViewModel::class.java]
        // A session view built by hand with guestCount 2; the dialog takes its party size from it.
        val session = FastTrackView("session", "session", "Virtual Queue", null, 0, type = FastTrackType.VIRTUAL_QUEUEING_SESSION, guestCount = 2)
        val dialog = VQSessionTransferDialog.newInstance(session)
        val view = show(dialog)
        val email = view.findViewById<FormTextInputLayout>(R.id.vq_transfer_email_layout)
        val transfer = view.findViewById<View>(R.id.vq_transfer_cta_button)
        // The transfer counter opens at 1 of 2, unlike the management dialog, which opens at its
        // maximum.
        assertEquals("1 of 2", view.text(R.id.vqm_counter_tv))

        // an empty or malformed address is refused before any call
        transfer.performClick()
        assertEquals("Enter your guest's e-mail address.", email.error)
        // friend@example is refused with the same message as an empty field.
        email.editText!!.setText("friend@example")
        transfer.performClick()
        assertEquals("Enter your guest's e-mail address.", email.error)

        var modal: BasicModalDTO? = null
        // Observers are attached before the valid click so its events are caught; peekContent
        // leaves them unhandled.
        viewModel.transferSessionClickedLiveData.observeForever { modal = it.peekContent() }
        var done: String? = null
        viewModel.successfullyTransferLiveData.observeForever { done = it.peekContent() }
        email.editText!!.setText("friend@example.com")
        transfer.performClick()
        // the dry run leaves the session as it is, and asks
        waitFor("the confirmation") { modal != null }
        // The text uses the counter's value, 1, not the session's 2 guests.
        assertEquals("Transfer 1 guests to friend@example.com?", modal!!.text)
        // The dry run must leave the session at 2 guests; only confirming moves one.
        assertEquals(2, runBlocking { QSmartModule.getAllEventInfo(VENUE).queueingSession!!.guestCount })
        modal!!.confirmationAction()
        waitFor("the transfer") { done != null }
        assertEquals("The guests were transferred.", done)
        // After the real transfer, 2 minus 1 leaves 1 guest.
        assertEquals(1, runBlocking { QSmartModule.getAllEventInfo(VENUE).queueingSession!!.guestCount })
        // A finished transfer is expected to dismiss the dialog.
        assertTrue(!dialog.isAdded)

        // recreated on a configuration change, the dialog has lost its session, so it closes
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        VQSessionTransferDialog.newInstance(session).show(controller.get().supportFragmentManager, "transfer")
        waitFor("the dialog") { controller.get().supportFragmentManager.findFragmentByTag("transfer")?.view != null }
        // recreate rebuilds the activity and restores its fragments, and the restored dialog is
        // expected to dismiss itself.
        controller.recreate()
        waitFor("the dialog closed") { controller.get().supportFragmentManager.findFragmentByTag("transfer") == null }
    }
}
