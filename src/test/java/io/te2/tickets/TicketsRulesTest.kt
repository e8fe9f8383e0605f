/*
 * Checks three rules the jobs depend on. The add form sends nothing without a valid e-mail and an
 * order id. A ticket is missing from the loaded list when TicketsConfig.showExpiredTickets is
 * false. The scan screen shows its camera explanation after a denied request and shows the preview
 * once the permission is granted; a barcode scanned twice then yields one ticket.
 */
package io.te2.tickets

import android.Manifest
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import io.te2.tickets.TicketsTestSetup.show
import io.te2.tickets.TicketsTestSetup.waitFor
import io.te2.tickets.addTickets.AddManualTicketFragment
import io.te2.tickets.addTickets.ScanTicketsFragment
import io.te2.tickets.databinding.FragmentAddManualTicketBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Rules the ticket jobs rest on: the add form's checks, expired tickets, and the scan screen's camera permission. */
@RunWith(RobolectricTestRunner::class)
class TicketsRulesTest {

    @Test
    fun orderNeedsAValidEmailAndAnOrderIdBeforeAnythingIsSent() {
        TicketsTestSetup.initTicketsModule()
        val activity = TicketsTestSetup.hostActivity()
        val tickets = ViewModelProvider(activity)[TicketsViewModel::class.java]
        val binding = DataBindingUtil.getBinding<FragmentAddManualTicketBinding>(activity.show(AddManualTicketFragment()).requireView())!!
        binding.email.setText("kim@example.com")
        binding.executePendingBindings()
        // An e-mail alone, without an order id, leaves the button disabled.
        assertFalse(binding.addTicketBtn.isEnabled)

        binding.email.setText("kim-at-example")
        binding.orderID.setText("ORD-5001")
        binding.executePendingBindings()
        // Bindings are flushed again after the click so that the field error is shown before it is
        // read.
        binding.addTicketBtn.performClick()
        binding.executePendingBindings()
        assertEquals("Enter a valid e-mail address.", binding.emailInputLayout.error.toString())
        // A null response shows that no request was made for the invalid address.
        assertNull(tickets.addTicketResponseLiveData.value)

        binding.email.setText("kim@example.com")
        binding.executePendingBindings()
        // A valid address clears the error.
        assertNull(binding.emailInputLayout.error)
    }

    @Test
    fun expiredTicketsAreListedOnlyWhenTheAppShowsThem() {
        // showExpiredTickets is false, so the loaded list must leave out the ticket added below.
        TicketsTestSetup.initTicketsModule(TicketsConfig(showExpiredTickets = false))
        val activity = TicketsTestSetup.hostActivity()
        val tickets = ViewModelProvider(activity)[TicketsViewModel::class.java]
        tickets.addTicketByBarcode("0999200300")
        // Adding the ticket succeeds, yet the ticket is absent from the list loaded afterwards.
        waitFor("the expired pass") { tickets.addTicketResponseLiveData.value?.first == true }
        tickets.loadTickets()
        // The assertion waits until loading has finished.
        waitFor("the list") { tickets.ticketsLoadingLiveData.value == false }
        assertEquals(emptyList<String>(), tickets.ticketsLiveData.value!!.map { it.ticketId })
    }

    @Test
    fun scanScreenExplainsTheCameraUntilAllowedThenAddsTheScannedBarcodeOnce() {
        TicketsTestSetup.initTicketsModule()
        val activity = TicketsTestSetup.hostActivity()
        val tickets = ViewModelProvider(activity)[TicketsViewModel::class.java]
        val scan = activity.show(ScanTicketsFragment()) as ScanTicketsFragment
        shadowOf(activity).lastRequestedPermission.let { request ->
            shadowOf(activity).grantPermissions()
            // The fragment's own permission request is answered with -1,
            // PackageManager.PERMISSION_DENIED, for its request code.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        }
        waitFor("the explanation") { scan.requireView().findViewById<View>(R.id.request_camera_permission).visibility == View.VISIBLE }
        // While the explanation shows, the camera preview stays hidden.
        assertEquals(View.GONE, scan.requireView().findViewById<View>(R.id.camera_source_preview).visibility)

        // The camera is granted on the application, then the fragment is paused and resumed so its
        // resume path sees the new permission.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        scan.onPause()
        scan.onResume()
        assertEquals(View.VISIBLE, scan.requireView().findViewById<View>(R.id.camera_source_preview).visibility)
        // The same barcode is delivered twice; only one T-1003 may result.
        scan.onBarcodeScanned("1003200300")
        scan.onBarcodeScanned("1003200300")
        // Both conditions are needed: loading has ended and the list has been set.
        waitFor("the scanned ticket") { tickets.addTicketLoadingLiveData.value == false && tickets.ticketsLiveData.value != null }
        assertEquals(listOf("T-1003"), tickets.ticketsLiveData.value!!.map { it.ticketId })
    }
}
