/*
 * Checks the age limit of CacheManager's file cache. A list stored by one manager is read back by
 * fresh managers using the same "rules" name. Whether it is served depends on the maximum age
 * passed to retrieve.
 */
package com.renvodex.te2.core.service

import com.google.gson.reflect.TypeToken
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.network.CoreTestSetup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoiMenuCacheRulesTest {

    /**
     * Each call makes a new manager, so reads go to the stored file rather than to an instance's
     * memory.
     */
    private fun manager() = CacheManager<List<ApiPoiMenu>>(CoreTestSetup.app, CacheConfiguration(true, true), "rules",
            object : TypeToken<List<ApiPoiMenu>>() {}.type)

    @Test
    fun aValueOlderThanTheAllowedAgeIsNotServed() = runBlocking {
        manager().store("menus", listOf(ApiPoiMenu("poi-1")))
        // The 20 ms pause makes the value older than the 10 ms limit at the last assertion, while
        // leaving it far younger than a day.
        Thread.sleep(20)
        // a new manager reads the file: young enough for a day, too old for 10 ms
        assertEquals("poi-1", manager().retrieve("menus", 86_400_000L)!!.single().id)
        assertNull(manager().retrieve("menus", 10L))
    }
}
