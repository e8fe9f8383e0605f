/*
 * Binds each ticket to a list card through TicketDisplayUtil in list mode, which prefers the short
 * name, and forwards taps with the tapped ticket. Setting tickets replaces the list and redraws
 * every row.
 */
package io.te2.tickets.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import io.te2.tickets.databinding.ListItemTicketBinding
import io.te2.tickets.util.TicketDisplayUtil

/** The tickets of the plugin's horizontal list, each a small card; a tap selects the ticket. */
class TicketsAdapter(private val onTicketClicked: (Te2Ticket) -> Unit) : RecyclerView.Adapter<TicketsAdapter.TicketViewHolder>() {

    var tickets: List<Te2Ticket> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws all rows, including an assignment of an equal list.
            notifyDataSetChanged()
        }

    class TicketViewHolder(val binding: ListItemTicketBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TicketViewHolder(ListItemTicketBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        val ticket = tickets[position]
        with(holder.binding) {
            TicketDisplayUtil.setTicketStyle(root.context, ticket, constraintLayoutTicket, imageViewTicketIcon, false, textViewShortTitle)
            // The listener captures this position's ticket, so a recycled holder gets a new
            // listener with its new ticket on rebind.
            root.setOnClickListener { onTicketClicked(ticket) }
        }
    }

    override fun getItemCount() = tickets.size
}
