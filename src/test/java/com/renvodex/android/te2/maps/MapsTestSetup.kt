/*
 * Builds the maps module for tests the way the app wires it. It makes a BaseModuleConfig from the
 * core test configuration for venue VENUE and sets the CoreModule globals. It passes an analytics
 * object that records walking-path POIs, and creates a POI module whose data bridge is the new
 * module's mapsDataProvider. Each start call overwrites the CoreModule globals and builds fresh
 * modules.
 */
package com.renvodex.android.te2.maps

import android.app.Activity
import android.app.Application
import com.renvodex.android.te2.maps.dataprovider.MapsModuleConfig
import com.renvodex.android.te2.maps.dataprovider.MapsModuleInteractor
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.CoreTestSetup
import io.te2.poi.PoiModule
import io.te2.poi.PoiModuleConfig
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * Test helper: the stand-in backend, and the maps and POI modules made as the app's start makes
 * them (the POI module's data bridge is the maps data provider).
 */
object MapsTestSetup {
    const val VENUE = "themepark"
    /**
     * Both the server and the app are getters, so each access reads the current shared instance
     * rather than one captured at first use.
     */
    val server: StubServer get() = StubServer.shared()
    val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Object-level and never cleared here, so it collects walking-path POIs across every start
     * call; readers use last().
     */
    val walkingPaths = mutableListOf<Poi>()

    /**
     * By default, caching is configured with both CacheConfiguration flags true, and fast track is
     * off.
     */
    fun start(cacheConfiguration: CacheConfiguration = CacheConfiguration(true, true), isFastTrackEnabled: Boolean = false): MapsModule {
        val core = CoreTestSetup.moduleConfig()
        val base = BaseModuleConfig(app, core.baseUrl, core.username, core.password, core.appId, VENUE,
            cacheConfiguration = cacheConfiguration, themePark = true)
        // The core globals are set before either module is created below.
        CoreModule.application = app
        CoreModule.baseModuleConfig = base
        val authManager = CoreTestSetup.authManager()
        // Records every walking-path POI into walkingPaths, which WalkAndListJobsTest reads to
        // check which POI the analytics received.
        val analytics = object : MapsModuleAnalytics {
            override fun onPoiWalkingPath(poi: Poi) {
                walkingPaths.add(poi)
            }
        }
        val interactor = object : MapsModuleInteractor {
            override fun launchEventDetails(activity: Activity, eventId: String) = Unit
        }
        val config = MapsModuleConfig(base, analytics, interactor, isWaitTimesEnabled = true, defaultMapId = "park-map",
            defaultMapVersion = 1, venuesMapIdAndMapVersion = emptyMap(), authManager = authManager, authToken = null,
            isFastTrackEnabled = isFastTrackEnabled)
        val module = MapsModule.create(app, config)
        // The POI module is created with isUserSignedIn = false, which is why the virtual-queue
        // call to action in MapsRulesTest comes out as SignIn.
        PoiModule.create(PoiModuleConfig(base, isUserSignedIn = false, isFastTrackEnabled = isFastTrackEnabled))
            .setDataBridge(module.mapsDataProvider)
        return module
    }
}
