package com.renvodex.android.te2.maps.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImageUtils {
    /** Size of the selected POI's round picture on the map, in dp. */
    private const val SELECTED_POI_IMAGE_DP = 40

    fun drawableToBitmap(drawable: Drawable): Bitmap = io.te2.poi.util.ImageUtils.drawableToBitmap(drawable)

    /**
     * Loads the POI's sticker (else its image) as the round bitmap drawn while it is selected; a
     * POI with neither, or a failed load, keeps its marker pin.
     */
    suspend fun loadPoiImageBitmap(fragment: Fragment, mapPoiWrapper: MapPoiWrapper?) {
        val poi = mapPoiWrapper?.poi ?: return
        val url = poi.sticker?.image?.url ?: poi.image?.url ?: return
        val context = fragment.context ?: return
        val size = (SELECTED_POI_IMAGE_DP * context.resources.displayMetrics.density).toInt()
        mapPoiWrapper.highlightedBitmap = withContext(Dispatchers.IO) {
            try {
                Glide.with(context).asBitmap().load(url).apply(RequestOptions.circleCropTransform())
                    .submit(size, size).get()
            } catch (e: Exception) {
                null
            }
        }
    }
}
