/*
 * A fragment that shows a fixed error image and a content-unavailable message where content failed
 * to load. It takes no arguments, and newInstance is static for callers written in Java.
 */
package com.renvodex.te2.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvodex.te2.core.R
import com.renvodex.te2.core.databinding.InfoErrorFragmentBinding

/**
 * Shown in place of content that could not be loaded.
 */
class ErrorFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = InfoErrorFragmentBinding.inflate(inflater, container, false)
        binding.networkErrorImage.setImageResource(R.drawable.ic_error_placeholder)
        binding.serverErrorText.setText(R.string.core_content_unavailable)
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance() = ErrorFragment()
    }
}
