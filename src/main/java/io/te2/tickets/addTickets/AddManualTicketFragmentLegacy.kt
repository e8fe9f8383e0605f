/*
 * Builds the legacy manual add-ticket screen. Its layout is bound to the form held by a
 * fragment-scoped AddTicketViewModel, and the add button passes the activity-wide TicketsViewModel
 * to that form's submit, which picks either the barcode path or the order path. The loading and
 * server-error views are wired through the shared helpers of AddManualTicketFragment.
 */
package io.te2.tickets.addTickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.analytics.TicketsAnalytics
import io.te2.tickets.databinding.FragmentAddManualTicketLegacyBinding

/** Add the tickets of an order by the buyer's e-mail and the order id. */
class AddManualTicketFragmentLegacy : Fragment() {

    /**
     * Scoped to the activity, so the tickets this screen adds are the same ones the other ticket
     * screens observe.
     */
    private val ticketsViewModel: TicketsViewModel by activityViewModels()
    private val addTicketViewModel: AddTicketViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAddManualTicketLegacyBinding.inflate(inflater, container, false)
        binding.viewModel = addTicketViewModel.observable
        binding.lifecycleOwner = viewLifecycleOwner
        binding.help.setOnClickListener { AddManualTicketFragment.showHelp(this) }
        AddManualTicketFragment.observeAddTicket(this, ticketsViewModel, binding.loadingContainer, binding.serverErrorText, binding.serverErrorTextIcon)
        binding.addTicketBtn.setOnClickListener { addTicketViewModel.submit(ticketsViewModel) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back to this screen counts as another view.
        TicketsAnalytics.sendTicketsAnalyticsItem(requireActivity(), TicketsAnalytics.TicketsAnalyticsItem.AddTicket)
    }
}
