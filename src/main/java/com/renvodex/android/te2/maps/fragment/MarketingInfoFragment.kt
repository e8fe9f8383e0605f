/*
 * The link travels in the fragment's arguments. newInstance stores it under ARG_LINK, and
 * onViewCreated reads it back and loads it into the web view, so a recreated fragment shows the
 * same page.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.renvodex.android.te2.maps.R

/**
 * Shows a marketing page (e.g. fast track) that a POI's call to action links to.
 */
class MarketingInfoFragment : Fragment(R.layout.fragment_marketing_info) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<WebView>(R.id.marketing_info_web_view).apply {
            // A plain WebViewClient keeps navigation from links inside this web view rather than
            // handing it to another app.
            webViewClient = WebViewClient()
            // requireArguments throws when no arguments were set, so the fragment must be created
            // through newInstance. A missing link loads nothing.
            requireArguments().getString(ARG_LINK)?.let { loadUrl(it) }
        }
    }

    companion object {
        private const val ARG_LINK = "arg-link"

        @JvmStatic
        fun newInstance(link: String): MarketingInfoFragment =
            MarketingInfoFragment().apply { arguments = Bundle().apply { putString(ARG_LINK, link) } }
    }
}
