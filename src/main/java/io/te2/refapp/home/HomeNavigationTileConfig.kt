/*
 * A navigation tile's title, drawable resource and the deep link it carries.
 */
package io.te2.refapp.home

import androidx.annotation.DrawableRes
import com.renvodex.te2.core.deeplinking.DeepLinkFactory

data class HomeNavigationTileConfig(
    val title: String,
    @DrawableRes val image: Int,
    val deepLink: DeepLinkFactory.DeepLink
)
