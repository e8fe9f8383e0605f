package com.renvodex.te2.core.network

import android.app.Application
import com.renvodex.te2.core.caching.CacheConfiguration

/**
 * What every feature module needs from the app: its server, credentials, ids and cache settings.
 */
open class BaseModuleConfig(
        val application: Application,
        val baseUrl: String,
        val username: String?,
        val password: String?,
        val appId: String,
        var venueId: String,
        var appUserId: String? = null,
        val contentVersion: String? = null,
        val cacheConfiguration: CacheConfiguration = CacheConfiguration(true, true),
        val eventDayLimit: Int = 7,
        val themePark: Boolean = false,
        val isSkiResort: Boolean = false
)
