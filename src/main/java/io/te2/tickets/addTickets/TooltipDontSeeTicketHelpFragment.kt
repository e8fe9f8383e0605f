package io.te2.tickets.addTickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import io.te2.tickets.databinding.TooltipBinding

/** "Don't see your tickets?": where tickets come from and how to find an order id. */
class TooltipDontSeeTicketHelpFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TooltipBinding.inflate(inflater, container, false)
        binding.findTicketTooltipDismiss.setOnClickListener { dismiss() }
        return binding.root
    }
}
