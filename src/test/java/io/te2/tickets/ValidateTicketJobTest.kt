/*
 * Drives the ticket validation screen end to end: it types barcodes into ValidateTicketFragment,
 * clicks validate and waits for the result. A valid first use opens a TicketResponseFragment,
 * which the test finds using its class's simple name as the tag. Later answers appear in the
 * fragment's error layout, whose second child holds the message. The three clicks must run in this
 * order, because the second refusal depends on the first click having used the ticket.
 */
package io.te2.tickets

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import io.te2.tickets.TicketsTestSetup.show
import io.te2.tickets.TicketsTestSetup.waitFor
import io.te2.tickets.databinding.FragmentValidateTicketBinding
import io.te2.tickets.validation.TicketResponseFragment
import io.te2.tickets.validation.ValidateTicketFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: validate a ticket by its typed barcode; a single-use ticket validates once; an unknown one shows the server's error. */
@RunWith(RobolectricTestRunner::class)
class ValidateTicketJobTest {

    @Test
    fun typedBarcodeIsValidatedByTheServer() {
        TicketsTestSetup.initTicketsModule()
        val activity = TicketsTestSetup.hostActivity()
        val fragment = activity.show(ValidateTicketFragment())
        // The binding is taken from the view the fragment inflated, and the !! fails the test at
        // once if that view was not made through data binding.
        val binding = DataBindingUtil.getBinding<FragmentValidateTicketBinding>(fragment.requireView())!!
        val errorLayout = binding.errorLayout
        // no camera on this host: typing only
        assertEquals(View.GONE, binding.scanningEnabledLinearLayout.visibility)
        assertEquals(View.VISIBLE, binding.scanningDisabledInstructions.visibility)

        binding.ticketBarcodeEditText.setText("1002200300")
        binding.validateTicketButton.performClick()
        waitFor("the answer") { activity.supportFragmentManager.findFragmentByTag(TicketResponseFragment::class.java.simpleName) != null }
        val answer = activity.supportFragmentManager.findFragmentByTag(TicketResponseFragment::class.java.simpleName) as TicketResponseFragment
        assertEquals("Single Day Ticket is valid.", answer.requireView().findViewById<TextView>(R.id.messageTextView).text.toString())
        assertEquals(View.GONE, errorLayout.visibility)

        // The same barcode is still in the field, so this click sends it a second time.
        binding.validateTicketButton.performClick()
        waitFor("the refusal") { errorLayout.visibility == View.VISIBLE }
        assertEquals("Single Day Ticket was already used.", (errorLayout.getChildAt(1) as TextView).text.toString())

        binding.ticketBarcodeEditText.setText("4242")
        binding.validateTicketButton.performClick()
        // The wait checks the message prefix, not only visibility, because the error layout is
        // already visible from the previous refusal.
        waitFor("the server's error") { (errorLayout.getChildAt(1) as TextView).text.startsWith("This barcode") }
        assertEquals("This barcode is not a ticket of this venue.", (errorLayout.getChildAt(1) as TextView).text.toString())
    }
}
