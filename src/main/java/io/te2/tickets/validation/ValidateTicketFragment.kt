/*
 * Wires the validate-ticket form to its view model. The validate button sends the typed text, and
 * the scan button swaps the barcode scanner into this fragment's container. The scanner's fragment
 * result fills the field and validates at once. A valid answer arrives as an event and is shown in
 * a response dialog.
 */
package io.te2.tickets.validation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.tickets.analytics.TicketsAnalytics
import io.te2.tickets.databinding.FragmentValidateTicketBinding

/** Validate a ticket: type its barcode or scan it, then ask the ticket server. */
class ValidateTicketFragment : Fragment() {

    private val viewModel: ValidateTicketViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentValidateTicketBinding.inflate(inflater, container, false)
        binding.validateTicketViewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.validateTicketButton.setOnClickListener { viewModel.validate(binding.ticketBarcodeEditText.text.toString()) }
        binding.scanBarcodeButton.setOnClickListener {
            // replace uses this fragment's own id, the id of its container, so the scanner takes
            // its place; the back stack entry brings this form back when the scanner pops.
            parentFragmentManager.beginTransaction()
                .replace(id, BarcodeScannerFragment())
                .addToBackStack(BarcodeScannerFragment::class.java.name)
                .commit()
        }
        // Tied to viewLifecycleOwner, so a result posted while the scanner is on top is delivered
        // once this view is STARTED again. A missing barcode becomes empty text, which validate
        // reports as the empty-input error.
        parentFragmentManager.setFragmentResultListener(BarcodeScannerFragment.REQUEST_KEY, viewLifecycleOwner) { _, result ->
            val barcode = result.getString(BarcodeScannerFragment.KEY_BARCODE).orEmpty()
            binding.ticketBarcodeEditText.setText(barcode)
            viewModel.validate(barcode)
        }
        viewModel.validatedLiveData.observe(viewLifecycleOwner, EventObserver { message ->
            TicketResponseFragment.newInstance(message).show(parentFragmentManager, TicketResponseFragment::class.java.simpleName)
        })
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        TicketsAnalytics.sendTicketsAnalyticsItem(requireActivity(), TicketsAnalytics.TicketsAnalyticsItem.ValidateTicket)
    }
}
