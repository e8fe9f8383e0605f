package com.renvodex.android.te2.maps.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Marker images saved in the app's files under their image key; a key with no saved image gives
 * null, and the map falls back to the POI's bundled marker drawable.
 */
object ImageSaverUtil {
    private const val DIRECTORY = "map_marker_images"

    fun loadImageBitmap(context: Context, key: String): Bitmap? {
        val file = File(File(context.filesDir, DIRECTORY), key)
        return if (file.isFile) BitmapFactory.decodeFile(file.absolutePath) else null
    }
}
