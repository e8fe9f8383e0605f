/*
 * A map tile's optional image with its title and description.
 */
package io.te2.refapp.home

import android.graphics.drawable.Drawable

data class HomeMapTileConfig(val drawable: Drawable?, val title: String, val description: String)
