package com.renvodex.te2.core.util

/**
 * Where an image is fetched from at the size it is drawn. The images of the app's data are full
 * addresses that serve one size, so the address is the image's own.
 */
object TE2ImageService {
    data class Image(val src: String, val width: Int, val height: Int)

    fun fetchImageUrl(image: Image): String = image.src
}
