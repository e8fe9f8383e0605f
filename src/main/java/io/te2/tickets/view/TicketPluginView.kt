/*
 * Custom FrameLayout that binds its child views once inflated. On attach it finds its
 * FragmentActivity and takes that activity's TicketsViewModel, so plugin views in the same
 * activity share one view model. Three LiveData (tickets, loading, error) feed a single observer
 * that redraws from all three current values, so the order in which they change doesn't matter.
 * Loading wins over error and error over content; content is either the no-tickets panel or the
 * list. The observer is removed on detach, and a later attach subscribes and loads afresh.
 */
package io.te2.tickets.view

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import io.te2.tickets.R
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.databinding.TicketPluginViewBinding

/**
 * The tickets plugin of the account screen (root of ticket_plugin_view): the user's tickets in a
 * horizontal list, or loading, an error to retry, or "no tickets" with add and shop links; a help link
 * ("don't see your tickets?") and, when the app has them, the season passes row. It loads the tickets of
 * its activity's [TicketsViewModel] when attached and reports each row's choice to it.
 */
class TicketPluginView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var binding: TicketPluginViewBinding
    /**
     * The click lambda reads viewModel at tap time, since it is null until the view is attached.
     */
    private val adapter = TicketsAdapter { viewModel?.ticketSelected(it) }
    private var viewModel: TicketsViewModel? = null
    /**
     * Kept so onDetachedFromWindow can remove exactly this observer from the three LiveData.
     */
    private var update: Observer<Any?>? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs before onAttachedToWindow, which reads binding.
        binding = TicketPluginViewBinding.bind(this)
        binding.header.textViewHeader.setText(R.string.my_tickets)
        binding.ticketListView.addTicketLink.textViewLink.setText(R.string.add_ticket)
        binding.ticketListView.shopTicketsLink.textViewLink.setText(R.string.shop_tickets)
        binding.ticketListView.horizontalRecycler.recyclerViewTickets.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.ticketListView.horizontalRecycler.recyclerViewTickets.adapter = adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Walks ContextWrapper layers down to the activity; without one the view stays inert, with
        // no view model, no listeners and no load.
        val activity = findActivity(context) ?: return
        // The view tree's lifecycle owner, such as a fragment's view, is preferred so observation
        // follows it; the activity is the fallback.
        val owner = findViewTreeLifecycleOwner() ?: activity
        val viewModel = ViewModelProvider(activity)[TicketsViewModel::class.java]
        this.viewModel = viewModel

        binding.header.textViewHeaderLink.setOnClickListener { viewModel.dontSeeTicketsSelected() }
        binding.legacyPassesView.root.visibility = if (viewModel.isLegacyPassesEnabled) View.VISIBLE else View.GONE
        binding.legacyPassesView.root.setOnClickListener { viewModel.legacyPassesSelected() }
        binding.noTicketsView.noTicketsAddTicket.setOnClickListener { viewModel.addTicketsSelected() }
        binding.noTicketsView.noTicketsShopTickets.setOnClickListener { viewModel.shopTicketsSelected() }
        binding.ticketListView.addTicketLink.root.setOnClickListener { viewModel.addTicketsSelected() }
        binding.ticketListView.shopTicketsLink.root.setOnClickListener { viewModel.shopTicketsSelected() }
        binding.ticketErrorView.root.setOnClickListener { viewModel.loadTickets() }

        // One observer for all three sources: each change redraws from the three current values,
        // not just the changed one.
        val update = Observer<Any?> { show(viewModel) }
        this.update = update
        viewModel.ticketsLiveData.observe(owner, update)
        viewModel.ticketsLoadingLiveData.observe(owner, update)
        viewModel.ticketsErrorLiveData.observe(owner, update)
        // Runs on every attach, so the tickets are fetched again each time the view comes back.
        viewModel.loadTickets()
    }

    override fun onDetachedFromWindow() {
        // Removal by instance is needed because observe with an owner ends only when that owner is
        // destroyed, and the owner can outlive this view.
        update?.let { update ->
            viewModel?.ticketsLiveData?.removeObserver(update)
            viewModel?.ticketsLoadingLiveData?.removeObserver(update)
            viewModel?.ticketsErrorLiveData?.removeObserver(update)
        }
        update = null
        super.onDetachedFromWindow()
    }

    private fun show(viewModel: TicketsViewModel) {
        val loading = viewModel.ticketsLoadingLiveData.value == true
        // For example, loading true with error true shows only the loading view; loading false,
        // error false and zero tickets shows the no-tickets panel.
        val error = !loading && viewModel.ticketsErrorLiveData.value == true
        // A null ticket list counts as empty.
        val tickets = viewModel.ticketsLiveData.value.orEmpty()
        adapter.tickets = tickets
        binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        binding.ticketErrorView.root.visibility = if (error) View.VISIBLE else View.GONE
        binding.noTicketsView.root.visibility = if (!loading && !error && tickets.isEmpty()) View.VISIBLE else View.GONE
        binding.ticketListView.root.visibility = if (!loading && !error && tickets.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun findActivity(context: Context): FragmentActivity? = when (context) {
        is FragmentActivity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
