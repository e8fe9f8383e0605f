/*
 * Inflates the account screen's ticket plugin layout into the test activity. The test records, in
 * order, which of the TicketsViewModel's selection LiveData fire when the plugin's rows and links
 * are clicked. First the empty state is used, then two tickets from an order. Then the help link,
 * whose observer shows TooltipDontSeeTicketHelpFragment as the app's NavigationActivity does.
 */
package io.te2.tickets

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import io.te2.tickets.TicketsTestSetup.waitFor
import io.te2.tickets.addTickets.TooltipDontSeeTicketHelpFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6: the ticket plugin of the account screen: no tickets, then the user's tickets; its rows report to the
 * activity's TicketsViewModel, and "don't see your tickets?" opens the help as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class TicketPluginJobTest {

    @Test
    fun pluginShowsTheTicketsAndItsRowsReachTheApp() {
        TicketsTestSetup.initTicketsModule()
        val activity = TicketsTestSetup.hostActivity()
        val tickets = ViewModelProvider(activity)[TicketsViewModel::class.java]
        // Collects one entry per selection event, so the final assertion also checks their order.
        val selected = mutableListOf<String>()
        tickets.selectedAddTicketsLiveData.observe(activity, Observer { selected += "add" })
        tickets.selectedLegacyPassesLiveData.observe(activity, Observer { selected += "season passes" })
        tickets.selectedTicketLiveData.observe(activity, Observer { selected += it!!.ticketId!! })
        // the app's NavigationActivity: the help for "don't see your tickets?"
        tickets.selectedDontSeeTicketsLiveData.observe(activity, Observer {
            TooltipDontSeeTicketHelpFragment().show(activity.supportFragmentManager, TooltipDontSeeTicketHelpFragment::class.java.simpleName)
        })

        // Inflated without a parent; setContentView attaches it to the activity, whose view model
        // it reports to.
        val plugin = LayoutInflater.from(activity).inflate(R.layout.ticket_plugin_view, null)
        activity.setContentView(plugin)
        val noTickets = plugin.findViewById<View>(R.id.no_tickets_view)
        waitFor("no tickets") { noTickets.visibility == View.VISIBLE }
        // These two clicks, made while there are no tickets, give the first two entries, "add" and
        // "season passes".
        plugin.findViewById<View>(R.id.no_tickets_add_ticket).performClick()
        plugin.findViewById<View>(R.id.legacy_passes_view).performClick()

        tickets.addTicketsByOrder("kim@example.com", "ORD-5001")
        val list = plugin.findViewById<RecyclerView>(R.id.recyclerView_tickets)
        // The order gives two rows, and the list view must be visible while the empty view is
        // gone.
        waitFor("the tickets") { plugin.findViewById<View>(R.id.ticket_list_view).visibility == View.VISIBLE && list.childCount == 2 }
        assertEquals(View.GONE, noTickets.visibility)
        assertEquals("Parking", list.getChildAt(0).findViewById<TextView>(R.id.textViewShortTitle).text.toString())
        // Row 1 is T-1004, so the click must report its id as the third entry.
        list.getChildAt(1).performClick()
        assertEquals(listOf("add", "season passes", "T-1004"), selected)

        plugin.findViewById<View>(R.id.textViewHeaderLink).performClick()
        // Waiting for the fragment's view, not only the fragment, means the title can be read
        // below.
        waitFor("the help") { activity.supportFragmentManager.findFragmentByTag(TooltipDontSeeTicketHelpFragment::class.java.simpleName)?.view != null }
        val help = activity.supportFragmentManager.findFragmentByTag(TooltipDontSeeTicketHelpFragment::class.java.simpleName)!!.requireView()
        assertEquals("Don't see your tickets?", help.findViewById<TextView>(R.id.tool_tip_title).text.toString())
    }
}
