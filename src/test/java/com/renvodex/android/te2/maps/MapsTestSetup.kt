package com.renvodex.android.te2.maps

import android.app.Activity
import android.app.Application
import com.renvodex.android.te2.maps.dataprovider.MapsModuleConfig
import com.renvodex.android.te2.maps.dataprovider.MapsModuleInteractor
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.AuthTokenServiceInterceptorConfig
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.network.BaseModuleConfig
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
    val server: StubServer get() = StubServer.shared()
    val app: Application get() = RuntimeEnvironment.getApplication()
    val walkingPaths = mutableListOf<Poi>()
    val openedEvents = mutableListOf<String>()

    fun start(cacheConfiguration: CacheConfiguration = CacheConfiguration(true, true)): MapsModule {
        val base = BaseModuleConfig(app, "http://127.0.0.1:${server.port()}/rest/", "venue-app", "app-secret",
            "com.example.themepark", VENUE, cacheConfiguration = cacheConfiguration, themePark = true)
        CoreModule.application = app
        CoreModule.baseModuleConfig = base
        val authManager = AuthManager(app, "http://127.0.0.1:${server.port()}/auth/",
            AuthTokenServiceInterceptorConfig("venue-app-token", "token-secret"))
        val analytics = object : MapsModuleAnalytics {
            override fun onPoiWalkingPath(poi: Poi) {
                walkingPaths.add(poi)
            }
        }
        val interactor = object : MapsModuleInteractor {
            override fun launchEventDetails(activity: Activity, eventId: String) {
                openedEvents.add(eventId)
            }
        }
        val config = MapsModuleConfig(base, analytics, interactor, isWaitTimesEnabled = true, defaultMapId = "park-map",
            defaultMapVersion = 1, venuesMapIdAndMapVersion = emptyMap(), authManager = authManager, authToken = null,
            isFastTrackEnabled = false)
        val module = MapsModule.create(app, config)
        PoiModule.create(PoiModuleConfig(base, isUserSignedIn = false, isFastTrackEnabled = false))
            .setDataBridge(module.mapsDataProvider)
        return module
    }
}
