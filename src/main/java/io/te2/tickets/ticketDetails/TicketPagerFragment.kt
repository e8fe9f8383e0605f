/*
 * Hosts the ticket pages in a ViewPager backed by a state pager adapter on the child fragment
 * manager. The shared TicketsViewModel drives it both ways: its ticket list fills the adapter,
 * page swipes report the position to it, and its current position moves the pager. Events from it
 * open the full-screen barcode or the redemption URL, and an empty list closes the pager.
 */
package io.te2.tickets.ticketDetails

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.databinding.FragmentTicketPagerBinding

/**
 * The user's tickets, one [TicketDetailsFragment] a page, opened at the selected ticket. The previous and
 * next arrows, the full-screen barcode and the redemption link of the pages come here through the
 * activity's [TicketsViewModel].
 */
class TicketPagerFragment : Fragment() {

    private val ticketsViewModel: TicketsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTicketPagerBinding.inflate(inflater, container, false)
        val adapter = TicketsPagerAdapter(childFragmentManager)
        binding.ticketPager.adapter = adapter
        binding.ticketPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Reports swipes; together with the position observer below, this keeps the view
            // model's current ticket and the shown page in step.
            override fun onPageSelected(position: Int) = ticketsViewModel.ticketShown(position)
        })
        ticketsViewModel.ticketsLiveData.observe(viewLifecycleOwner, Observer { tickets ->
            adapter.tickets = tickets
            // Once the last ticket is gone there is no page to show, so the pager leaves the back
            // stack.
            if (tickets.isEmpty()) parentFragmentManager.popBackStack()
        })
        // Skips the set when the pager already shows that position, for example when the position
        // came from a swipe reported above.
        ticketsViewModel.currentTicketLiveData.observe(viewLifecycleOwner, Observer { position ->
            if (binding.ticketPager.currentItem != position) binding.ticketPager.currentItem = position
        })
        ticketsViewModel.fullScreenBarcodeLiveData.observe(viewLifecycleOwner, EventObserver { ticket ->
            startActivity(TicketBarcodeFullscreenActivity.newIntent(requireContext(), ticket))
        })
        ticketsViewModel.redemptionUrlLiveData.observe(viewLifecycleOwner, EventObserver { url ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        })
        return binding.root
    }

    /**
     * Only the visible page is resumed; its neighbours are created but stay started.
     */
    private class TicketsPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        var tickets: List<Te2Ticket> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getCount() = tickets.size

        override fun getItem(position: Int): Fragment = TicketDetailsFragment.newInstance(tickets[position])

        // pages are rebuilt when the list changes (a ticket added or deleted)
        override fun getItemPosition(item: Any) = PagerAdapter.POSITION_NONE
    }

    companion object {
        fun attachFragment(fragmentManager: FragmentManager, @IdRes containerId: Int) {
            // Tagged and added to the back stack under the class name, so pressing back, or the
            // pop on an empty list, returns to the screen it replaced.
            fragmentManager.beginTransaction()
                .replace(containerId, TicketPagerFragment(), TicketPagerFragment::class.java.name)
                .addToBackStack(TicketPagerFragment::class.java.name)
                .commit()
        }
    }
}
