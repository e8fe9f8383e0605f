/*
 * Drives VirtualQueueManagementViewModel and VqCheckoutViewModel directly, the way the queue
 * dialog and the checkout screen call them, and checks their live-data results and the
 * reservations and session read back from QSmartModule. startWithSession starts a fresh guest,
 * activates its group-1 passes and returns a new management view model; tests that need no session
 * call start alone. Most results are taken with QSmartTestSetup.next, which observes before
 * running the action so the event the action triggers is captured. Payment approval is switched
 * through a shared predicate on QueueingEndpoints and must be reset after use.
 */
package io.te2.qsmart

import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.ReplaceConfig
import com.renvodex.te2.core.model.StandardConfig
import com.renvodex.te2.core.network.CoreTestSetup
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingReservationState
import io.te2.qsmart.QSmartTestSetup.VENUE
import io.te2.qsmart.QSmartTestSetup.next
import io.te2.qsmart.QSmartTestSetup.start
import io.te2.qsmart.QSmartTestSetup.waitFor
import io.te2.qsmart.model.ActiveReservationState
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.AddOnType
import io.te2.qsmart.model.BeginReservationErrorState
import io.te2.qsmart.model.ErrorClosed
import io.te2.qsmart.model.NoAvailableEntitlementState
import io.te2.qsmart.model.NoReservationState
import io.te2.qsmart.purchase.VqCheckoutFragment.Companion.BuyDoneResultCode
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import io.te2.qsmart.viewModel.VqCheckoutViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.QueueingEndpoints

/** Jobs 3 and 6 through the view models as the VQ dialog and the checkout screen call them. */
@RunWith(RobolectricTestRunner::class)
class VirtualQueueJobsTest {

    /**
     * runBlocking returns the block's last expression, the new view model, after activation has
     * completed.
     */
    private fun startWithSession(): VirtualQueueManagementViewModel = runBlocking {
        start()
        val passes = QSmartModule.getAllEventInfo(VENUE).entitlementMap.values.filter { it.groupId == 1 }.map { it.id }
        QSmartModule.activateVirtualQueue(listOf(ActivateSessionModalDTO("Passes", passes)), VENUE)
        VirtualQueueManagementViewModel(CoreTestSetup.app)
    }

    private fun reservations() = runBlocking { QSmartModule.getAllEventInfo(VENUE).reservationMap.values }

    @Test
    fun joinReplaceAndCancelAVirtualQueueReservation() {
        val viewModel = startWithSession()
        var addOns: List<AddOn>? = null
        viewModel.vqAddonsListLiveData.observeForever { addOns = it.peekContent() }
        // next returns the first unhandled event; the cast fails with ClassCastException if any
        // other state arrives.
        val offer = next(viewModel.vqManagementViewStateLiveData) {
            viewModel.getReservationInfo(StandardConfig(null, "ride-rapids"))
        } as NoReservationState
        // The add-on list arrives separately from the view state, so it is awaited on its own.
        waitFor { addOns != null }
        assertEquals(listOf("Fast Track"), addOns!!.map { it.name })
        // The offer allows up to 2 guests, so the confirmation below books the largest party.
        assertEquals(2, offer.maxCount)

        // The offer's confirmation code ties this booking to the offer just received.
        val joined = next(viewModel.vqManagementViewStateLiveData) { viewModel.confirmReservation(2, offer.confirmationCode) }
        val rapids = (joined as ActiveReservationState).activeReservations.single()
        assertEquals(2, rapids.guestCount)

        // a reservation on another ride replaces it
        val carouselOffer = next(viewModel.vqManagementViewStateLiveData) {
            // A ReplaceConfig asks for a booking that replaces the active one.
            viewModel.getReservationInfo(ReplaceConfig(null, "ride-carousel"))
        } as NoReservationState
        val carousel = (next(viewModel.vqManagementViewStateLiveData) {
            viewModel.confirmReservation(1, carouselOffer.confirmationCode)
        } as ActiveReservationState).activeReservations.single()
        // The rapids reservation stays in the map, now CANCELED.
        assertEquals(QueueingReservationState.CANCELED, reservations().single { it.id == rapids.id }.state)

        // cancelled: a new reservation for the same ride begins at once
        assertTrue(next(viewModel.vqManagementViewStateLiveData) {
            // The empty lambda is the completion callback; the result is read from the view state
            // instead.
            viewModel.cancelReservation(carousel.id) {}
        } is NoReservationState)
        assertEquals(QueueingReservationState.CANCELED, reservations().single { it.id == carousel.id }.state)
    }

    @Test
    fun reservationStatesForNoSessionAClosedLineAndAFullRide() {
        start()
        val viewModel = VirtualQueueManagementViewModel(CoreTestSetup.app)
        // Without a session, the state is the NoAvailableEntitlementState object, compared by
        // equality.
        assertEquals(NoAvailableEntitlementState, next(viewModel.vqManagementViewStateLiveData) {
            viewModel.getReservationInfo(StandardConfig(null, "ride-rapids"))
        })

        val withSession = startWithSession()
        // the coaster is full: its line is closed to new reservations, and confirming is refused
        val closed = next(withSession.vqManagementViewStateLiveData) {
            withSession.getReservationInfo(StandardConfig(null, "ride-coaster"))
        } as BeginReservationErrorState
        assertEquals(11, closed.errorCode)
        // Confirming on the closed ride with an arbitrary code posts ErrorClosed to the
        // error-dialog live data rather than to the view state.
        assertEquals(ErrorClosed, next(withSession.vqErrorDialogLiveData) { withSession.confirmReservation(1, "ANY") })
    }

    @Test
    fun buyAnAddOnWithItsPrerequisiteThenPay() = runBlocking {
        start()
        val viewModel = VqCheckoutViewModel()
        val fastTrack = AddOn("addon-ft", "Fast Track", "", 12.5, 1, Int.MAX_VALUE, 2, AddOnType.BUY_NOW, false)
        viewModel.buyBegin(fastTrack)
        // Takes the current value first and then observes, so a result posted before or after this
        // line is caught.
        var begun = viewModel.buyBeginLiveData.value
        viewModel.buyBeginLiveData.observeForever { begun = it }
        waitFor { begun != null }
        // two fast tracks, and the free virtual queue they need: 25.00 and 8 % tax
        assertEquals(25.0, begun!!.pretaxAmount, 0.001)
        assertEquals(2.0, begun!!.tax, 0.001)
        assertEquals(27.0, begun!!.amount, 0.001)

        // The nonce must be set before completing, since the purchase pays with it.
        viewModel.setSelectedPaymentNonce("nonce-of-the-card-sheet")
        // offline the card gateway declines
        assertEquals(BuyDoneResultCode.UnknownErrorCode, next(viewModel.errorLiveData) {
            runBlocking { viewModel.onCompletePurchaseClicked(begun!!, fastTrack, "device") }
        })
        // true approves every card payment from here on.
        QueueingEndpoints.cardPayments = java.util.function.Predicate { true }
        try {
            assertEquals(fastTrack, next(viewModel.completePurchaseClickedLiveData) {
                runBlocking { viewModel.onCompletePurchaseClicked(begun!!, fastTrack, "device") }
            })
        } finally {
            QueueingEndpoints.cardPayments = java.util.function.Predicate { false }
        }
        val session = QSmartModule.getAllEventInfo(VENUE).queueingSession!!
        // Buying 2 fast tracks also adds 2 of the prerequisite virtual-queue add-on, and only that
        // one counts as core.
        assertEquals(mapOf("addon-vq" to 2, "addon-ft" to 2), session.addonsQuantityMap)
        assertEquals(listOf("addon-vq"), session.getCoreAddons())
    }

    @Test
    fun buyingASoldOutAddOnFailsWithItsCode() = runBlocking {
        start()
        val oneShot = AddOn("addon-oneshot", "One Shot", "", 8.0, 1, 1, 1, AddOnType.BUY_NOW, false)
        // buyBegin throws for this add-on instead of posting an error, so the exception is caught
        // and kept; null means nothing was thrown.
        val error = try {
            VqCheckoutViewModel().buyBegin(oneShot)
            null
        } catch (e: QueueingException) {
            e
        }
        // error?.code makes a missing exception fail as a null mismatch instead of a crash.
        assertEquals(162, error?.code)
    }
}
