/*
 * Dialog that shows a message passed in through its arguments and closes when the dismiss text is
 * tapped. Keeping the message in arguments lets it survive when the system recreates the dialog,
 * for example after rotation.
 */
package io.te2.tickets.validation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import io.te2.tickets.databinding.FragmentTicketResponseBinding

/** The ticket server's answer, with a dismiss link. */
class TicketResponseFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTicketResponseBinding.inflate(inflater, container, false)
        // requireArguments throws if the dialog was built without newInstance; a bundle without
        // the key shows empty text.
        binding.messageTextView.text = requireArguments().getString(KEY_MESSAGE)
        binding.dismissTextView.setOnClickListener { dismiss() }
        return binding.root
    }

    companion object {
        private const val KEY_MESSAGE = "message"

        fun newInstance(message: String) = TicketResponseFragment().apply {
            arguments = Bundle().apply { putString(KEY_MESSAGE, message) }
        }
    }
}
