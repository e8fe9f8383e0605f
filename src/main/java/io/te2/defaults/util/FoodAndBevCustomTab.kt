package io.te2.defaults.util

import android.net.Uri

/**
 * True when [uri] is a page of the food and beverage store at [storeBaseUri]: same host, and a
 * path under the store's path. Such pages open in a custom tab.
 */
fun isToShowFoodAndBevCustomTab(uri: Uri, storeBaseUri: Uri): Boolean {
    val host = storeBaseUri.host ?: return false
    return host.equals(uri.host, ignoreCase = true) &&
            (uri.path ?: "").startsWith(storeBaseUri.path ?: "")
}
