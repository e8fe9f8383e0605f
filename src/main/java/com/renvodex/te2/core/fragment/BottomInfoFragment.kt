/*
 * A bottom-sheet dialog showing a title and a text, both taken from its arguments, plus a dismiss
 * link. Build it with newInstance, which puts both strings in the argument bundle that
 * onCreateView reads when the view is built.
 */
package com.renvodex.te2.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvodex.te2.core.databinding.FragmentBottomInfoBinding

/**
 * A sheet from the bottom with a title, a text and a dismiss link.
 */
class BottomInfoFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBottomInfoBinding.inflate(inflater, container, false)
        // requireArguments throws if the fragment has no arguments, so it must be created through
        // newInstance.
        binding.tvTitle.text = requireArguments().getString(ARG_TITLE)
        binding.tvDescription.text = requireArguments().getString(ARG_TEXT)
        binding.tvDismiss.setOnClickListener { dismiss() }
        return binding.root
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_TEXT = "ARG_TEXT"

        /**
         * Keeping title and text in the arguments, rather than in fields, lets them survive the
         * fragment being recreated.
         */
        fun newInstance(title: String, text: String) = BottomInfoFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_TEXT, text)
            }
        }
    }
}
