package com.renvodex.android.te2.maps.util

import android.graphics.BitmapFactory

object MapFileUtils {
    /**
     * The largest power of two that keeps both decoded sides at least the requested size, from the
     * bounds in options (decoded with inJustDecodeBounds).
     */
    @JvmStatic
    fun calculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var sampleSize = 1
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        return sampleSize
    }
}
