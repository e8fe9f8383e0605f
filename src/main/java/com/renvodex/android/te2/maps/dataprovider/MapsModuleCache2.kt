package com.renvodex.android.te2.maps.dataprovider

import android.app.Application
import com.renvodex.te2.core.caching.CacheConfiguration

/**
 * Second cache of the module configuration; it holds the settings it was built with.
 */
class MapsModuleCache2(val application: Application, val cacheConfiguration: CacheConfiguration)
