/*
 * Does nothing once the fragment is no longer added; otherwise it writes straight into the
 * fragment's views. The hero image is either loaded through Glide, with a spinner shown until the
 * load finishes, or set at once from the marker drawable. The tag rows are laid out for a known
 * width.
 */
package com.renvodex.android.te2.maps.fragment

import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renvodex.te2.core.model.Poi
import io.te2.poi.util.ImageUtils

/**
 * Fills the POI details' name, description, hero image (the POI's image, or its marker icon) and
 * tag rows.
 */
class PopulateUiRunnable(
    private val activity: FragmentActivity,
    private val fragment: PoiDetailFragment,
    private val poi: Poi
) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        fragment.nameTextView.text = poi.name
        fragment.descriptionTextView.text = poi.description
        fragment.descriptionTextView.visibility = if (poi.description.isNullOrEmpty()) View.GONE else View.VISIBLE

        val url = poi.image?.url
        // Without an image URL the spinner is hidden and the marker icon's drawable is shown. When
        // the POI has no marker icon, the hero view keeps whatever it held.
        if (url.isNullOrEmpty()) {
            fragment.loadingSpinnerPoiImage.visibility = View.GONE
            poi.markerIcon?.id?.let { fragment.heroImageView.setImageDrawable(ImageUtils.loadDrawable(activity, it).second) }
        } else {
            fragment.loadingSpinnerPoiImage.visibility = View.VISIBLE
            Glide.with(fragment).load(url).listener(object : RequestListener<Drawable> {
                // Both callbacks only hide the spinner and return false, so Glide still delivers
                // the image or the error to the hero view itself.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    fragment.loadingSpinnerPoiImage.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    fragment.loadingSpinnerPoiImage.visibility = View.GONE
                    return false
                }
            }).into(fragment.heroImageView)
        }

        val container = fragment.tagContainerLayout
        // Before layout the container's width is 0, so the screen width is used in its place.
        // addTagViews fits the tag rows to this width.
        val width = if (container.width > 0) container.width else activity.resources.displayMetrics.widthPixels
        fragment.addTagViews(container, width)
    }
}
