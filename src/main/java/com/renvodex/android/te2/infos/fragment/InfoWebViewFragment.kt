/*
 * Page for a web link: loads the URL from its arguments into a WebView with JavaScript on.
 */
package com.renvodex.android.te2.infos.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.renvodex.android.te2.infos.databinding.FragmentInfoWebViewBinding

/**
 * An info link that is a web page, shown in place; its own links open in the same view.
 */
class InfoWebViewFragment : Fragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentInfoWebViewBinding.inflate(inflater, container, false)
        // A WebViewClient keeps navigation inside this view; without one, tapped links would be
        // handed to another app.
        binding.webview.webViewClient = WebViewClient()
        binding.webview.settings.javaScriptEnabled = true
        // newInstance always sets the URL.
        binding.webview.loadUrl(requireArguments().getString(ARG_URL)!!)
        return binding.root
    }

    companion object {
        private const val ARG_URL = "url"

        fun newInstance(url: String) = InfoWebViewFragment().apply {
            arguments = Bundle().apply { putString(ARG_URL, url) }
        }
    }
}
