/*
 * Shows a confirmation inside a bare FrameLayout, and its add button asks the shared
 * TicketsViewModel to delete. The delete result observed from that view model either closes the
 * dialog or swaps the confirmation for the error layout in the same container.
 */
package io.te2.tickets.deleteTicket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.databinding.TooltipDeleteTicketBinding
import io.te2.tickets.databinding.TooltipDeleteTicketErrorBinding

/** Asks before deleting the ticket set on the [TicketsViewModel]; shows the error when the server refuses. */
class TooltipDeleteTicketFragment : DialogFragment() {

    private val ticketsViewModel: TicketsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        // Inflated into the root with attach set to true, so the root can later be cleared and
        // refilled without replacing the dialog's view.
        val confirm = TooltipDeleteTicketBinding.inflate(inflater, root, true)
        confirm.findTicketTooltipAdd.setOnClickListener { ticketsViewModel.deleteTicket() }
        confirm.findTicketTooltipDismiss.setOnClickListener { dismiss() }
        ticketsViewModel.deleteTicketResultLiveData.observe(viewLifecycleOwner, EventObserver { deleted ->
            if (deleted) {
                dismiss()
            } else {
                // Removing the confirmation first leaves only the error layout, whose own dismiss
                // button closes the dialog.
                root.removeAllViews()
                TooltipDeleteTicketErrorBinding.inflate(inflater, root, true).deleteTicketTooltipDismiss.setOnClickListener { dismiss() }
            }
        })
        return root
    }

    companion object {
        private const val KEY_TICKET_ID = "ticket_id"

        fun newInstance(ticketId: String?) = TooltipDeleteTicketFragment().apply {
            arguments = Bundle().apply { putString(KEY_TICKET_ID, ticketId) }
        }
    }
}
