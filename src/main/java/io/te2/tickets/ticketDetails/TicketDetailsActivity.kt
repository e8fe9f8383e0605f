/*
 * Shows one ticket's details: the ticket id from the launching intent is looked up through
 * TicketsViewModel, and each non-null result is stored and passed to addScanTicketFragment. That
 * method builds a new TicketDetailsFragment on first creation, and after recreation takes the one
 * the fragment manager restored under FRAGMENT_TAG. Going back plays a slide transition.
 */
package io.te2.tickets.ticketDetails

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import io.te2.tickets.R
import io.te2.tickets.TicketsViewModel

class TicketDetailsActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "TicketDetailsActivity"
        private const val FRAGMENT_TAG = "TicketDetailsActivity"
    }

    private var ticket: Te2Ticket? = null
    private var ticketDetailsFragment: TicketDetailsFragment? = null
    private lateinit var ticketsViewModel: TicketsViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticket_details_fragment_holder)

        ticketsViewModel = ViewModelProviders.of(this).get(TicketsViewModel::class.java)

        // The extra must be present, or !! throws; on first creation every non-null emission
        // replaces the shown fragment with a fresh one.
        ticketsViewModel.getTicketById(intent.getStringExtra("ticketId")!!).observe(this, Observer<Te2Ticket?>{
            if(it!=null){
                ticket = it
                addScanTicketFragment(savedInstanceState)
            }
        })

    }

    private fun addScanTicketFragment(bundle:Bundle?) {
        if(bundle == null && ticket!=null) {
            ticketDetailsFragment = TicketDetailsFragment.newInstance(ticket!!)
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.ticket_detail_container, ticketDetailsFragment!!, FRAGMENT_TAG)
                    .commit()
        } else {
            ticketDetailsFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as TicketDetailsFragment
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the slide animation applies to the finishing activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
