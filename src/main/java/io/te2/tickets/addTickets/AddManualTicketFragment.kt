/*
 * Collects the form input in its own AddTicketViewModel through data binding. Submitting it hands
 * the activity-shared TicketsViewModel to that view model, and the shared view model runs the add.
 * observeAddTicket connects the shared loading and response LiveData to the overlay and the error
 * views. Both helpers are internal.
 */
package io.te2.tickets.addTickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.analytics.TicketsAnalytics
import io.te2.tickets.databinding.FragmentAddManualTicketBinding

/** Add a ticket by typing its barcode number, or by the buyer's e-mail and order id. */
class AddManualTicketFragment : Fragment() {

    /**
     * Activity-scoped, so tickets added here land in the same list the activity and other
     * fragments observe.
     */
    private val ticketsViewModel: TicketsViewModel by activityViewModels()
    /**
     * Fragment-scoped; it holds only this form's state.
     */
    private val addTicketViewModel: AddTicketViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAddManualTicketBinding.inflate(inflater, container, false)
        binding.viewModel = addTicketViewModel.observable
        // Lets the binding observe LiveData with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.help.setOnClickListener { showHelp(this) }
        // Registered on each view creation, tied to viewLifecycleOwner so the observers end with
        // the view.
        observeAddTicket(this, ticketsViewModel, binding.loadingContainer, binding.serverErrorText, binding.serverErrorTextIcon)
        binding.addTicketBtn.setOnClickListener { addTicketViewModel.submit(ticketsViewModel) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // An analytics item is sent on every resume, not only the first.
        TicketsAnalytics.sendTicketsAnalyticsItem(requireActivity(), TicketsAnalytics.TicketsAnalyticsItem.AddTicket)
    }

    companion object {
        internal fun showHelp(fragment: Fragment) {
            // Shown through the parent fragment manager, which also hosts this fragment.
            TooltipDontSeeTicketHelpFragment().show(fragment.parentFragmentManager, TooltipDontSeeTicketHelpFragment::class.java.simpleName)
        }

        /** The loading overlay while adding, and the server's error when adding failed. */
        internal fun observeAddTicket(fragment: Fragment, ticketsViewModel: TicketsViewModel, loading: View, errorText: TextView, errorIcon: ImageView) {
            // Turning loading on also hides any earlier error, so a retry starts clean.
            ticketsViewModel.addTicketLoadingLiveData.observe(fragment.viewLifecycleOwner, Observer { isLoading ->
                loading.visibility = if (isLoading) View.VISIBLE else View.GONE
                if (isLoading) {
                    errorText.visibility = View.GONE
                    errorIcon.visibility = View.GONE
                }
            })
            // Captures the answer present now. LiveData replays its latest value to a new
            // observer, and an answer from an earlier add would otherwise show as this screen's
            // error. Each add posts a new Pair, so identity tells them apart.
            var answered = ticketsViewModel.addTicketResponseLiveData.value
            ticketsViewModel.addTicketResponseLiveData.observe(fragment.viewLifecycleOwner, Observer { response ->
                // only the answer to an add made on this screen
                if (response === answered) return@Observer
                answered = response
                val (success, message) = response
                errorText.text = message
                // Success hides the error; failure shows the message. The icon always follows the
                // text's visibility.
                errorText.visibility = if (success) View.GONE else View.VISIBLE
                errorIcon.visibility = errorText.visibility
            })
        }
    }
}
