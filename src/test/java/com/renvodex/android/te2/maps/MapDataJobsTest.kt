/*
 * Tests the maps module's data side against the test backend: category caching with a time to
 * live, wait times merged into category tags, and walking paths and minutes on the map grid. The
 * companion's helpers turn Tasks, LiveData and suspend calls into plain values. They do this by
 * running the main looper and polling for at most 10 seconds, and MapScreenJobsTest reuses idle
 * and waitUntil.
 */
package com.renvodex.android.te2.maps

import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.renvodex.android.te2.maps.sdk.MapDataManager
import com.renvodex.android.te2.maps.sdk.MapDecision
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.model.Position
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.MapsEndpoints

/** Jobs 3, 4 and 8 through the maps module and MapsModuleViewModel, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class MapDataJobsTest {

    /**
     * Reads how often the backend has served a venue path, or 0 if that path was never requested.
     */
    private fun hits(path: String) = MapsEndpoints.hits["${MapsTestSetup.VENUE}/$path"]?.get() ?: 0

    @Test
    fun categoriesComeFromTheCacheWithinTheirTimeToLiveAndFromTheServerAfter() {
        // Categories and points of interest get a 1500 ms time to live. The sleep of 1600 ms below
        // is set to go past it.
        val ttls = mapOf(CacheConfiguration.MAP_CATEGORIES to 1500L, CacheConfiguration.MAP_POIS to 1500L)
        val provider = MapsTestSetup.start(CacheConfiguration(true, true, ttls)).mapsDataProvider
        // The counters are shared across tests, so the test checks only the change from this
        // baseline.
        val before = hits("categories")

        val categories = await(provider.fetchCategories())
        assertEquals(listOf("Rides", "Dining", "Shows", "Landmarks"), categories.map { it.label })
        val coaster = categories[0].pois!!.first { it.id == "poi-comet-coaster" }
        assertEquals(0.225, coaster.position!!.x, 1e-9)
        assertTrue(coaster.tags.any { it.label == "Height" && it.valueLabel == "48 in" })
        // the answer is stored in the background; once it is, it is served from there
        val stored = File(MapsTestSetup.app.cacheDir, "map_categories/${MapsTestSetup.VENUE}map_categories")
        // Storing happens in the background; fetching again before the file exists would go back
        // to the server and spoil the count.
        waitUntil { stored.exists() }
        assertEquals(categories.map { it.id }, await(provider.fetchCategories()).map { it.id })
        // The second fetch came from the file, so the server was hit only once: before + 1.
        assertEquals(before + 1, hits("categories"))

        Thread.sleep(1600)
        await(provider.fetchCategories())
        // Once the 1600 ms wait has passed the 1500 ms limit, the fetch goes back to the server:
        // before + 2.
        assertEquals(before + 2, hits("categories"))
    }

    @Test
    fun waitTimesAreFetchedIntoTheOneStatusLiveDataAndBecomeTags() {
        MapsTestSetup.start()
        val viewModel = MapsModuleViewModel(MapsTestSetup.app)
        viewModel.updateUserPosition(Position(0.5, 0.5))
        val statusLiveData = viewModel.getPoiStatusLiveData()
        // Each call returns the same LiveData, so a refresh reaches every observer that holds it.
        assertSame(statusLiveData, viewModel.getPoiStatusLiveData())

        statusLiveData.refreshWaitTimes()
        val statuses = valueOf(statusLiveData)
        val coaster = statuses.first { it.id == "poi-comet-coaster" }
        assertTrue(coaster.status!!.waitTime in 25..40)
        assertEquals("DOWN", statuses.first { it.id == "poi-river-rapids" }.operationalStatus)

        val rides = valueOf(viewModel.categoriesLiveData).first { it.id == "rides" }.pois!!
        // The wait time of the status fetched above shows up as a tag on the category's point, for
        // example 30 becoming "30 min".
        val coasterTag = rides.first { it.id == "poi-comet-coaster" }.tags.first { it.label == "Wait time" }
        assertEquals("${coaster.status!!.waitTime} min", coasterTag.valueLabel)
        assertEquals("Temporarily down", rides.first { it.id == "poi-river-rapids" }.tags.first { it.label == "Sorry" }.valueLabel)
    }

    @Test
    fun walkingPathAndMinutesLeadFromTheUserToThePoiOrNowhere() {
        MapsTestSetup.start()
        val viewModel = MapsModuleViewModel(MapsTestSetup.app)
        // the entrance, bottom centre of the map
        viewModel.updateUserPosition(Position(0.525, 0.96875))
        idle()
        val carousel = await(viewModel.mapsDataProvider.fetchPoisTask(MapsTestSetup.VENUE)).first { it.id == "poi-carousel" }

        val path = valueOf(viewModel.showWalkingPath(carousel)).peekContent()
        // The path has 7 points and ends exactly on the carousel's position.
        assertEquals(7, path.size)
        assertEquals(carousel.position!!.x, path.last().x, 1e-9)
        assertEquals(carousel.position!!.y, path.last().y, 1e-9)
        assertEquals(1L, runSuspend { viewModel.getWalkingTimeMinutes(carousel.position!!) })
        // the island lies in the lake: no walking path
        assertNull(runSuspend { viewModel.getWalkingTimeMinutes(Position(0.775, 0.46875)) })
    }

    /**
     * The timeout fails the test if the path search does not finish within 10 seconds.
     */
    @Test(timeout = 10_000)
    fun walkingPathTakesTheCheapestCells() {
        // each digit is the cost of walking through its cell; the cheapest way bends around the dear ones
        val decision = Gson().fromJson("""{"grid":["1011","1510","1048","1831"],"markers":[],"stepsPerMinute":7}""", MapDecision::class.java)
        val path = MapDataManager().openSession(decision).getWalkingPath(Position(0.1, 0.1), Position(0.9, 0.9))
        assertEquals(listOf(0.125 to 0.375, 0.375 to 0.375, 0.625 to 0.375, 0.625 to 0.625, 0.875 to 0.875), path.map { it.x to it.y })
    }

    companion object {
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /**
         * Unlike EventsTestSupport.idleUntil, the assert sits inside the loop, so a timeout fails
         * at once and there is no last idle after success.
         */
        fun waitUntil(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                assertTrue("timed out", System.currentTimeMillis() < end)
                idle()
                Thread.sleep(10)
            }
        }

        fun <T> await(task: Task<T>): T {
            waitUntil { task.isComplete }
            // Task.getResult throws if the task failed, so a failed fetch fails the test here.
            return task.result
        }

        fun <T> valueOf(liveData: LiveData<T>): T {
            // Observing keeps the LiveData active, so it starts loading. The empty observer is
            // never removed.
            liveData.observeForever { }
            waitUntil { liveData.value != null }
            return liveData.value!!
        }

        fun <T> runSuspend(block: suspend () -> T): T? {
            var result: Any? = NOT_YET
            // The block runs on the main dispatcher, so it moves forward only while waitUntil
            // idles the main looper.
            val job = GlobalScope.launch(Dispatchers.Main) { result = block() }
            waitUntil { job.isCompleted }
            @Suppress("UNCHECKED_CAST")
            return result as T?
        }

        /**
         * A marker for "no result yet", kept apart from a block that really returns null.
         */
        private val NOT_YET = Any()
    }
}
