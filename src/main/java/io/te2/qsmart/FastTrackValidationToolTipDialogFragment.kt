package io.te2.qsmart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.example.qsmart.databinding.FragmentFastTrackToolTipValidationBinding

/**
 * The plugin's help tooltip where tickets are validated for fast track: its text, closed by its dismiss link.
 */
class FastTrackValidationToolTipDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentFastTrackToolTipValidationBinding.inflate(inflater, container, false)
        binding.fastTrackTooltipDismiss.setOnClickListener { dismiss() }
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance() = FastTrackValidationToolTipDialogFragment()
    }
}
