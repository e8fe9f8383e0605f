/*
 * Types into AddManualTicketFragment, hosted in the test activity, and reads the results from the
 * activity-scoped TicketsViewModel. The three steps share one screen and one list, in a fixed
 * order. The failed barcode's error must be hidden again by the successful add, and the order step
 * adds two tickets after the T-1001 that is already there.
 */
package io.te2.tickets

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import io.te2.tickets.TicketsTestSetup.show
import io.te2.tickets.TicketsTestSetup.waitFor
import io.te2.tickets.addTickets.AddManualTicketFragment
import io.te2.tickets.databinding.FragmentAddManualTicketBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: add a ticket by typing its barcode, and by e-mail and order id; a wrong one shows the server's error. */
@RunWith(RobolectricTestRunner::class)
class AddTicketJobTest {

    @Test
    fun typedBarcodeAndOrderAreAddedAndAWrongBarcodeShowsTheServersError() {
        TicketsTestSetup.initTicketsModule()
        val activity = TicketsTestSetup.hostActivity()
        val tickets = ViewModelProvider(activity)[TicketsViewModel::class.java]
        val fragment = activity.show(AddManualTicketFragment())
        val binding = DataBindingUtil.getBinding<FragmentAddManualTicketBinding>(fragment.requireView())!!

        binding.ticketBarcodeEditText.setText("5555")
        // Flushes the data binding so that the button's enabled state reflects the typed text
        // before it is asserted.
        binding.executePendingBindings()
        assertTrue(binding.addTicketBtn.isEnabled)
        binding.addTicketBtn.performClick()
        // The error appears only after the server's reply arrives, so the test waits for it rather
        // than asserting right after the click.
        waitFor("the server's error") { binding.serverErrorText.visibility == View.VISIBLE }
        assertEquals("We could not find a ticket with this barcode.", binding.serverErrorText.text.toString())

        binding.ticketBarcodeEditText.setText("1001200300")
        binding.addTicketBtn.performClick()
        waitFor("the ticket") { tickets.ticketsLiveData.value.orEmpty().isNotEmpty() }
        assertEquals(listOf("T-1001"), tickets.ticketsLiveData.value!!.map { it.ticketId })
        assertEquals(Pair(true, "1 ticket added"), tickets.addTicketResponseLiveData.value)
        // The earlier error has to be hidden again once an add succeeds.
        assertEquals(View.GONE, binding.serverErrorText.visibility)

        // The barcode is emptied so that only the e-mail and order id are filled in for this
        // click.
        binding.ticketBarcodeEditText.setText("")
        binding.email.setText("kim@example.com")
        binding.orderID.setText("ORD-5001")
        binding.addTicketBtn.performClick()
        // Three tickets: the T-1001 kept from the barcode step plus the order's two.
        waitFor("the order's tickets") { tickets.ticketsLiveData.value!!.size == 3 }
        assertEquals(listOf("T-1001", "T-1003", "T-1004"), tickets.ticketsLiveData.value!!.map { it.ticketId })
        // Once the add has finished, the loading flag must be back to false.
        assertFalse(tickets.addTicketLoadingLiveData.value!!)
    }
}
