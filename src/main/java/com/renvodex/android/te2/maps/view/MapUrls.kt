package com.renvodex.android.te2.maps.view

/**
 * Where the map image and its small preview are read from (file:// or file:///android_asset/).
 */
data class MapUrls(val mapImagePreviewUrl: String, val mapImageUrl: String)
