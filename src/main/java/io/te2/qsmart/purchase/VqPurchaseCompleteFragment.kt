/*
 * Ends the add-on purchase flow with a completion screen whose single tap target pops the fragment
 * back stack. newInstance packs two strings into the arguments bundle under the keys declared at
 * the top.
 */
package io.te2.qsmart.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.example.qsmart.databinding.FragmentVqPurchaseCompleteBinding

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Shown once an add-on purchase is done; Done goes back to the screen before checkout.
 */
class VqPurchaseCompleteFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentVqPurchaseCompleteBinding.inflate(inflater, container, false)
        // popBackStack undoes the top transaction of the parent fragment manager, so the user
        // lands on whatever screen that transaction replaced.
        binding.textView6.setOnClickListener { parentFragmentManager.popBackStack() }
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            VqPurchaseCompleteFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
