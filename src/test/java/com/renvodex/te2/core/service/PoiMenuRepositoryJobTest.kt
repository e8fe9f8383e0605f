/*
 * Follows PoiMenuRepository through a server fetch, a read from the file cache, and a refetch once
 * the saved fetch time is more than a day old. The repository holds its dependencies in settable
 * fields, so the test wires CoreModule, the Retrofit builder, preferences, client and cache first,
 * then clears earlier state. The returned Tasks complete on the main looper and are awaited by
 * idling it.
 */
package com.renvodex.te2.core.service

import android.os.Looper
import android.preference.PreferenceManager
import com.google.android.gms.tasks.Task
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.caching.PoiMenuCache
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.network.CoreTestSetup
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PoiMenuRepositoryJobTest {

    /**
     * Idles the main looper for up to 10 s. The loop stops at that limit even if the task is still
     * incomplete, and the result is read either way.
     */
    private fun Task<List<ApiPoiMenu>>.awaitOnMainLooper(): List<ApiPoiMenu>? {
        val until = System.currentTimeMillis() + 10000
        while (!isComplete && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun fetchesThenServesTheFileCacheUntilADayHasPassed() {
        val app = CoreTestSetup.app
        CoreModule.application = app
        CoreModule.baseModuleConfig = CoreTestSetup.moduleConfig()
        CoreTestSetup.freshRetrofitApiBuilder(CoreTestSetup.authManager())
        PoiMenuRepository.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)
        PoiMenuRepository.client = PoiMenuRetrofitClient(CoreModule.baseModuleConfig, "en")
        PoiMenuRepository.poiMenuCache = PoiMenuCache(app)
        // Clearing removes state left by earlier runs, such as a saved fetch time that would make
        // the first call serve the cache.
        PoiMenuRepository.clear()

        val fetched = PoiMenuRepository.getPoiMenus("themepark").awaitOnMainLooper()!!
        assertEquals(listOf("poi-burger-barn", "poi-pizza-pier"), fetched.map { it.id })
        assertEquals("menuview", PoiMenuRepository.doesPoiContainMenu("poi-pizza-pier", fetched)?.tags?.first()?.action?.module)
        // A successful fetch saves its time, so no new fetch is needed right afterwards.
        assertFalse(PoiMenuRepository.needFetchPoiMenuData())

        // within the day: from the file (a new cache object has nothing in memory); the server
        // would leave the commerce-only menu out
        PoiMenuRepository.poiMenuCache = PoiMenuCache(app)
        assertEquals(2, PoiMenuRepository.getPoiMenus("themepark", false).awaitOnMainLooper()!!.size)

        // Moving the saved fetch time 25 hours back puts it beyond a day. The next call therefore
        // goes to the server, which returns only poi-burger-barn.
        PoiMenuRepository.saveFetchTimePoiMenu(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25))
        assertEquals(listOf("poi-burger-barn"), PoiMenuRepository.getPoiMenus("themepark", false).awaitOnMainLooper()!!.map { it.id })
    }
}
