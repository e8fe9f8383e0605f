/*
 * Parses a link string into one DeepLink case. A web address is recognised by its scheme alone. An
 * in-app link is matched on its lowercased host and its first path segment. A segment that is
 * missing or unknown where the host needs one gives UNSUPPORTED.
 */
package com.renvodex.te2.core.deeplinking

import android.net.Uri

/**
 * Reads the links that tags, tiles and messages carry. An http(s) address is a [DeepLink.WebLink];
 * an in-app link has the scheme "te2": te2://home/brand, te2://dining, te2://events, te2://store,
 * te2://info, te2://maps, te2://maps/rides, te2://maps/trail, te2://fasttrack (the virtual queue),
 * te2://fasttrack/marketing, te2://poi/ID, te2://event/ID, te2://product/ID, and te2://app?url=ADDRESS
 * (an address another app opens). Anything else is [DeepLink.UNSUPPORTED].
 */
object DeepLinkFactory {

    /**
     * Because the class is sealed, a when over it must cover every case. The cases that carry no
     * data are singletons; the others hold the id or address taken from the link.
     */
    sealed class DeepLink {
        object UNSUPPORTED : DeepLink()
        object BrandLevelHome : DeepLink()
        object DiningList : DeepLink()
        object EventsAndShow : DeepLink()
        object Store : DeepLink()
        object Info : DeepLink()
        object MapsGraphicalMap : DeepLink()
        object MapsRideList : DeepLink()
        object TrailMap : DeepLink()
        object FastTrackQSmart : DeepLink()
        data class FastTrackMarketing(val url: String) : DeepLink()
        data class PoiLink(val poiId: String) : DeepLink()
        data class EventLink(val eventId: String) : DeepLink()
        data class ProductLink(val productId: String) : DeepLink()
        data class AppLink(val url: String) : DeepLink()
        data class WebLink(val url: String) : DeepLink()
    }

    private const val SCHEME = "te2"

    fun createDeepLinkFromUrlString(url: String): DeepLink {
        // Whitespace around the link is trimmed before parsing, but WebLink and FastTrackMarketing
        // keep the string exactly as it was passed in.
        val uri = Uri.parse(url.trim())
        val scheme = uri.scheme?.lowercase()
        if (scheme == "http" || scheme == "https") return DeepLink.WebLink(url)
        if (scheme != SCHEME) return DeepLink.UNSUPPORTED
        val path = uri.pathSegments
        val id = path.firstOrNull()
        return when (uri.host?.lowercase()) {
            "home" -> if (id == "brand") DeepLink.BrandLevelHome else DeepLink.UNSUPPORTED
            "dining" -> DeepLink.DiningList
            "events" -> DeepLink.EventsAndShow
            "store" -> DeepLink.Store
            "info" -> DeepLink.Info
            "maps" -> when (id) {
                null -> DeepLink.MapsGraphicalMap
                "rides" -> DeepLink.MapsRideList
                "trail" -> DeepLink.TrailMap
                else -> DeepLink.UNSUPPORTED
            }
            "fasttrack" -> when (id) {
                null -> DeepLink.FastTrackQSmart
                "marketing" -> DeepLink.FastTrackMarketing(url)
                else -> DeepLink.UNSUPPORTED
            }
            "poi" -> id?.let { DeepLink.PoiLink(it) } ?: DeepLink.UNSUPPORTED
            "event" -> id?.let { DeepLink.EventLink(it) } ?: DeepLink.UNSUPPORTED
            "product" -> id?.let { DeepLink.ProductLink(it) } ?: DeepLink.UNSUPPORTED
            "app" -> uri.getQueryParameter("url")?.let { DeepLink.AppLink(it) } ?: DeepLink.UNSUPPORTED
            else -> DeepLink.UNSUPPORTED
        }
    }
}
