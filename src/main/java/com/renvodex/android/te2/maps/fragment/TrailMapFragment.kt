/*
 * The fragment first observes the shared view model's trail-map URLs and then asks for them to be
 * fetched, so the result arrives through an observer bound to the view's lifecycle.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.R

/**
 * The venue's trail map (ski resorts): one zoomable image, bundled with the app per venue.
 */
class TrailMapFragment : Fragment(R.layout.fragment_trail_map) {

    /**
     * activityViewModels returns the instance scoped to the hosting activity, the same one
     * MapPoiListFragment obtains through ViewModelProvider.
     */
    private val mapsModuleViewModel: MapsModuleViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageView = view.findViewById<SubsamplingScaleImageView>(R.id.trail_map_image_view)
        mapsModuleViewModel.trailMapImageUrlsLiveData.observe(viewLifecycleOwner) { urls ->
            urls?.let { imageView.setImage(ImageSource.uri(it.mapImageUrl)) }
        }
        mapsModuleViewModel.fetchTrailMapImageLiveData()
    }

    companion object {
        @JvmStatic
        fun newInstance(): TrailMapFragment = TrailMapFragment()
    }
}
