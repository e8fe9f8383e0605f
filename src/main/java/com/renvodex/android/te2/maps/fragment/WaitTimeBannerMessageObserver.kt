package com.renvodex.android.te2.maps.fragment

import android.view.View
import androidx.lifecycle.Observer

/**
 * Shows why wait times are hidden (location off, out of the venue, signed out) on the POI
 * details; a tap asks the app for a location check. No message, or wait times shown, hides it.
 */
class WaitTimeBannerMessageObserver(private val fragment: PoiDetailFragment) : Observer<String?> {
    override fun onChanged(message: String?) {
        val show = !message.isNullOrEmpty() && !fragment.mMapsModuleViewModel.shouldShowWaitTimes()
        fragment.waitTimesTextView.apply {
            text = message
            visibility = if (show) View.VISIBLE else View.GONE
            setOnClickListener {
                fragment.activity?.let { fragment.moduleListener?.locationCheck(it, "") }
            }
        }
        // The walk button moves clear of the banner, if it is shown at all.
        if (fragment.walkFAB.visibility == View.VISIBLE) {
            fragment.setWalkFABAnchorId(show)
        }
    }
}
