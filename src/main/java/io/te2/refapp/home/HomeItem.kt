/*
 * Holds one row of the home screen as a set of optional payloads, with type telling which payload
 * the row carries. Each factory method fills only the fields for its own type and leaves the rest
 * null. Equality and hashing both cover every field, so two rows match only when type and all
 * payloads match.
 */
package io.te2.refapp.home

open class HomeItem {
    /**
     * The row kind, one of the HomeRecyclerViewAdapter type constants; it stays 0 until a factory
     * method sets it.
     */
    var type: Int = 0
    var label: String? = null
    var virtualQueue: HomeVirtualQueueConfig? = null
    var openingHours: HoursItem? = null
    var liftTrails: HomeLiftTrailsConfig? = null
    var weather: HomeWeatherConfig? = null
    var homeNavigationOptions: List<HomeNavigationTileConfig>? = null
    var activeVirtualQueue: HomeActiveVirtualQueueConfig? = null
    var homeMapTileConfig: HomeMapTileConfig? = null

    // Order pending state
    var orderId: String? = null
    var poiName: String? = null
    var isPending: Boolean? = null

    /**
     * Compares type first and then each payload with ==, so a null payload matches only another
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeItem) return false

        if (type != other.type) return false
        if (label != other.label) return false
        if (virtualQueue != other.virtualQueue) return false
        if (activeVirtualQueue != other.activeVirtualQueue) return false
        if (openingHours != other.openingHours) return false
        if (liftTrails != other.liftTrails) return false
        if (weather != other.weather) return false
        if (homeNavigationOptions != other.homeNavigationOptions) return false
        if (orderId != other.orderId) return false
        if (poiName != other.poiName) return false
        if (isPending != other.isPending) return false
        return homeMapTileConfig == other.homeMapTileConfig
    }

    /**
     * Folds the same fields as equals, each multiplied through by 31 with null counting as 0, so
     * equal items always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = label?.hashCode() ?: 0
        result = 31 * result + (virtualQueue?.hashCode() ?: 0)
        result = 31 * result + (activeVirtualQueue?.hashCode() ?: 0)
        result = 31 * result + (openingHours?.hashCode() ?: 0)
        result = 31 * result + (liftTrails?.hashCode() ?: 0)
        result = 31 * result + (weather?.hashCode() ?: 0)
        result = 31 * result + (homeNavigationOptions?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + (homeMapTileConfig?.hashCode() ?: 0)
        result = 31 * result + (orderId?.hashCode() ?: 0)
        result = 31 * result + (poiName?.hashCode() ?: 0)
        result = 31 * result + (isPending?.hashCode() ?: 0)
        return result
    }
}
