/*
 * Holds the maps module's settings and collaborators. It builds a MapsModuleCache from itself, and
 * rebuilds that cache whenever baseSettings is replaced. mapSession and mapDataManager are
 * lateinit and must be assigned before they are read.
 */
package com.renvodex.android.te2.maps.dataprovider

import com.renvodex.android.te2.maps.MapsModuleAnalytics
import com.renvodex.android.te2.maps.sdk.MapDataManager
import com.renvodex.android.te2.maps.sdk.MapSessionImpl
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.BaseModuleConfig

class MapsModuleConfig(baseSettings: BaseModuleConfig,
                       var analytics: MapsModuleAnalytics,
                       var mapsModuleInteractor: MapsModuleInteractor,
                       var isWaitTimesEnabled: Boolean = false,
                       var isAnonymousRWTGated: Boolean = false,
                       var defaultMapId: String,
                       var defaultMapVersion: Int = 0,
                       var venuesMapIdAndMapVersion: Map<String, Pair<String, Int>>,
                       val authManager: AuthManager,
                       val authToken: String?,
                       val isFastTrackEnabled: Boolean) {
    /**
     * Only mapsModuleCache is rebuilt here. mapsModuleCache2 keeps the application and cache
     * configuration it was given at construction.
     */
    var baseSettings: BaseModuleConfig = baseSettings
        set(value) {
            field = value
            mapsModuleCache = MapsModuleCache(this)
        }
    /**
     * This getter is fixed, so it returns true on every read.
     */
    val isCacheData: Boolean
        get() = true

    /**
     * Properties initialize in declaration order, so baseSettings is already set when this cache
     * is given the config.
     */
    var mapsModuleCache = MapsModuleCache(this)

    var mapsModuleCache2 : MapsModuleCache2 = MapsModuleCache2(baseSettings.application, baseSettings.cacheConfiguration)

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mapSession: MapSessionImpl

    lateinit var mapDataManager: MapDataManager
}
