package io.te2.refapp.tickets

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import io.te2.tickets.TicketsViewModel

/**
 * The tickets events the navigation screen answers besides those it observes itself: a deleted
 * ticket takes the user back to the account screen (whose ticket list reloads), legacy passes
 * open the season passes where the app has them. [onAddTicketChosen] opens the typing screen for
 * a chosen kind of ticket.
 */
class TicketsViewModelObservers(
    owner: LifecycleOwner,
    ticketsViewModel: TicketsViewModel,
    private val onTicketDeleted: () -> Unit,
    val onAddTicketChosen: (String) -> Unit,
    private val onLegacyPassesSelected: (() -> Unit)?
) {
    init {
        // Peeks, so the delete dialog still takes the same event.
        ticketsViewModel.deleteTicketResultLiveData.observe(owner, Observer { result ->
            if (result.peekContent()) onTicketDeleted()
        })
        onLegacyPassesSelected?.let { handler ->
            ticketsViewModel.selectedLegacyPassesLiveData.observe(owner, Observer { handler() })
        }
    }
}
