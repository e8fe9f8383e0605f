/*
 * Handles a tap on a tag's call to action for a POI. App links open through an ACTION_VIEW intent.
 * Every other link is given to the fragment's module listener, or is published through the POI
 * detail view model when no listener handles it.
 */
package com.renvodex.android.te2.maps.fragment

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.core.util.Pair
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag

class PopulateUiClickListener(private val deepLink: DeepLinkFactory.DeepLink?,
                              private val url: String,
                              private val tag: Tag,
                              private val poiDetailFragment: PoiDetailFragment,
                              private val inflater: LayoutInflater,
                              private val mPoi: Poi) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (deepLink is DeepLinkFactory.DeepLink.AppLink) {
            // App links carry the target address in their "url" query parameter
            poiDetailFragment?.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse(Uri.parse(url).getQueryParameter("url"))))
        } else {
            // A null containerViewId is sent on as -1.
            val containerId = poiDetailFragment?.containerViewId ?: -1
            // Nothing happens when the fragment has no activity, because there is no fragment
            // manager to pass on.
            poiDetailFragment?.activity?.supportFragmentManager?.let {
                // The view model path runs only when moduleListener is null or the call yields
                // null; in that case the POI and tag travel together as a Pair.
                poiDetailFragment?.moduleListener?.callToActionClicked(mPoi,
                        tag, containerId, it)
                        ?: poiDetailFragment.poiDetailViewModel.
                                updatePoiDetailsCallToActionClickedLiveData(Pair(mPoi, tag))
            }
        }
    }
}
