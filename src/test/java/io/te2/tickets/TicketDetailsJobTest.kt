/*
 * Opens TicketPagerFragment over three tickets, added in a fixed order so that page 0 is the day
 * ticket and page 2 is the dining plan. The pager keeps neighbouring pages alive, so each lookup
 * goes through page(), the resumed child fragment. The test moves between pages, opens the
 * full-screen barcode, then deletes the middle ticket. It checks both the view model and the
 * adapter, then reloads from the server to confirm the deletion persisted.
 */
package io.te2.tickets

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import io.te2.tickets.TicketsTestSetup.waitFor
import io.te2.tickets.deleteTicket.TooltipDeleteTicketFragment
import io.te2.tickets.ticketDetails.TicketBarcodeFullscreenActivity
import io.te2.tickets.ticketDetails.TicketPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 4: a ticket's details in the ticket pager, as the app opens it for the selected ticket: QR, linear or no
 * barcode, the detail rows, previous and next, the full-screen barcode, and deleting the ticket.
 */
@RunWith(RobolectricTestRunner::class)
class TicketDetailsJobTest {

    @Test
    fun detailsPagesFullScreenBarcodeAndDelete() {
        // A default TicketsConfig is passed explicitly.
        TicketsTestSetup.initTicketsModule(TicketsConfig())
        val activity = TicketsTestSetup.hostActivity()
        val tickets = ViewModelProvider(activity)[TicketsViewModel::class.java]
        // The order matters: the day ticket first, then the order's two, giving three pages.
        tickets.addTicketByBarcode("1002200300")
        waitFor("the day ticket") { tickets.ticketsLiveData.value?.size == 1 }
        tickets.addTicketsByOrder("kim@example.com", "ORD-5001")
        waitFor("the order") { tickets.ticketsLiveData.value?.size == 3 }

        // The first ticket is selected before the pager is attached, so the pager opens on it.
        tickets.ticketSelected(tickets.ticketsLiveData.value!![0])
        TicketPagerFragment.attachFragment(activity.supportFragmentManager, android.R.id.content)
        waitFor("the pager") { activity.findViewById<ViewPager>(R.id.ticketPager)?.adapter?.count == 3 }
        val pager = activity.findViewById<ViewPager>(R.id.ticketPager)
        val pagerFragment = activity.supportFragmentManager.findFragmentByTag(TicketPagerFragment::class.java.name)!!
        // the page shown is the one resumed fragment of the pager
        fun page() = pagerFragment.childFragmentManager.fragments.first { it.isResumed }.requireView()
        fun text(id: Int) = page().findViewById<TextView>(id).text.toString()

        // the day ticket: Code 128 card, its number and detail rows
        assertEquals("Single Day Ticket", text(R.id.ticket_display_name))
        assertEquals("1002200300", text(R.id.ticket_number))
        // A drawable being set shows the barcode was rendered.
        assertNotNull(page().findViewById<ImageView>(R.id.ticket_barcode).drawable)
        val rows = page().findViewById<LinearLayout>(R.id.ticket_details_info_container)
        // Here the holder row is present at index 0, unlike the photo job, where the detail rows
        // leave the holder out.
        assertEquals(listOf("Ticket holder", "Ticket type", "Description", "Valid until"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.detail_label).text.toString() })
        assertEquals("Sam Rider", rows.getChildAt(0).findViewById<TextView>(R.id.detail_value).text.toString())

        page().findViewById<ImageView>(R.id.ticket_barcode).performClick()
        // nextStartedActivity consumes the intent the barcode click started; its format extra
        // names the barcode type.
        val fullScreen = shadowOf(activity).nextStartedActivity
        assertEquals(TicketBarcodeFullscreenActivity::class.java.name, fullScreen.component!!.className)
        assertEquals("CODE_128", fullScreen.getStringExtra("format"))

        // next: the parking pass (ITF), then the dining plan without a barcode
        page().findViewById<ImageView>(R.id.next_ticket_selector).performClick()
        waitFor("the next page") { pager.currentItem == 1 }
        page().findViewById<ImageView>(R.id.next_ticket_selector).performClick()
        // Both the index and the name are checked, so the later page() lookups find the new page's
        // content and not a stale one.
        waitFor("the last page") { pager.currentItem == 2 && text(R.id.ticket_display_name) == "Dining Plan" }
        // This ticket has no barcode view at all, not merely a hidden one.
        assertNull(page().findViewById<ImageView>(R.id.ticket_barcode))
        page().findViewById<ImageView>(R.id.previous_ticket_selector).performClick()
        waitFor("the previous page") { pager.currentItem == 1 }

        // delete the parking pass
        page().findViewById<TextView>(R.id.delete_ticket).performClick()
        waitFor("the delete tooltip") { activity.supportFragmentManager.fragments.any { it is TooltipDeleteTicketFragment } }
        val tooltip = activity.supportFragmentManager.fragments.first { it is TooltipDeleteTicketFragment }
        tooltip.requireView().findViewById<View>(R.id.find_ticket_tooltip_add).performClick()
        // Both counts must drop: the list in the view model and the pager's adapter.
        waitFor("the ticket gone") { tickets.ticketsLiveData.value!!.size == 2 && pager.adapter!!.count == 2 }
        // T-1003, the page shown before the delete, is the one removed.
        assertEquals(listOf("T-1002", "T-1004"), tickets.ticketsLiveData.value!!.map { it.ticketId })
        // A fresh load from the server must give the same two tickets, so the delete was not only
        // local.
        tickets.loadTickets()
        waitFor("the server's list") { tickets.ticketsLoadingLiveData.value == false }
        assertEquals(listOf("T-1002", "T-1004"), tickets.ticketsLiveData.value!!.map { it.ticketId })
    }
}
