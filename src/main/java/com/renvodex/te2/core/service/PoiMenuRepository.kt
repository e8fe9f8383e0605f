/*
 * Serves the menu list for a venue's points of interest, choosing between a worker fetch and a
 * local cache by a stored fetch timestamp. Both getters refetch once more than a day has passed
 * since the saved time; otherwise they read PoiMenuCache. The fetch path enqueues PoiMenuWorker
 * and completes a Task from the worker's LiveData. The timestamp is written only by
 * saveFetchTimePoiMenu, so until a caller saves it every call refetches.
 */
package com.renvodex.te2.core.service

import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.preference.PreferenceManager
import androidx.lifecycle.Observer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.caching.PoiMenuCache
import com.renvodex.te2.core.coroutine.await
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PoiMenuRepository {

    private const val FETCH_KEY_POI_MENU = "FETCH_KEY_POI_MENU"
    private val ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1)

    /**
     * Mutable so they can be replaced; all three are built from CoreModule when the object is
     * first accessed.
     */
    var sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(CoreModule.application as Context)
    var client: PoiMenuRetrofitClient = PoiMenuRetrofitClient(CoreModule.baseModuleConfig, Locale.getDefault().toLanguageTag())
    var poiMenuCache: PoiMenuCache = PoiMenuCache(CoreModule.application as Context)

    fun getPoiMenus(venueId: String, isCommerceEnabled: Boolean = true): Task<List<ApiPoiMenu>> =
            if (needFetchPoiMenuData()) fetchPoiMenu(venueId, isCommerceEnabled)
            else readPoiMenuCache()

    /**
     * A null result from either the fetch or the cache becomes an empty list.
     */
    suspend fun getPoiMenusAsync(venueId: String, isCommerceEnabled: Boolean = true): List<ApiPoiMenu> =
            if (needFetchPoiMenuDataAsync()) fetchPoiMenu(venueId, isCommerceEnabled).await() ?: emptyList()
            else readPoiMenuCacheAsync() ?: emptyList()


    private fun fetchPoiMenu(venueId: String, isCommerceEnabled: Boolean = true): Task<List<ApiPoiMenu>> {
        val taskCompletionSource = TaskCompletionSource<List<ApiPoiMenu>>()

        PoiMenuWorker.enqueue(venueId, isCommerceEnabled, CoreModule.application as Context)

        var  myLiveData = PoiMenuWorker.poiMenuLiveData

        // Completes the task with the first result posted by the worker, then stops observing
        val observer = object : Observer<List<ApiPoiMenu>?> {
            override fun onChanged(t: List<ApiPoiMenu>?) {
                taskCompletionSource.setResult(t)
                myLiveData.removeObserver(this)
            }
        }

        // LiveData requires observeForever on the main thread, and it delivers any value already
        // held straight away.
        myLiveData.observeForever(observer)

        return taskCompletionSource.task
    }

    /**
     * The default of 0 makes the first call fetch; a time saved at T stays valid until the clock
     * passes T + 86,400,000 ms.
     */
    fun needFetchPoiMenuData(): Boolean = getFetchTimePoiMenu() + ONE_DAY_MILLIS < System.currentTimeMillis()

    /**
     * Moved to the IO dispatcher because the first SharedPreferences read may touch disk.
     */
    suspend fun needFetchPoiMenuDataAsync(): Boolean = withContext(Dispatchers.IO) {
        needFetchPoiMenuData()
    }

    private fun getFetchTimePoiMenu(): Long = sharedPreferences.getLong(FETCH_KEY_POI_MENU, 0)

    fun saveFetchTimePoiMenu(time: Long) {
        sharedPreferences.edit().putLong(FETCH_KEY_POI_MENU, time).apply()
    }

    private fun readPoiMenuCache(): Task<List<ApiPoiMenu>> {
        val poiMenuTask = poiMenuCache.getDataTask()
        return poiMenuTask.continueWith {
            // Reading the result of a failed cache task throws, so the returned task fails too.
            return@continueWith it.result
        }
    }

    suspend fun readPoiMenuCacheAsync(): List<ApiPoiMenu>? = poiMenuCache.getData()

    /**
     * Returns at once; null data is skipped and storing runs on the AsyncTask pool.
     */
    fun storePoiMenuCache(data: List<ApiPoiMenu>?) = executeInBackgroundThread(Runnable { data?.let { poiMenuCache.storeData(it) } })

    private fun executeInBackgroundThread(r: Runnable) = AsyncTask.THREAD_POOL_EXECUTOR.execute(r)

    fun doesPoiContainMenu(poiId: String, poiMenus: List<ApiPoiMenu>?): ApiPoiMenu? = poiMenus?.find { it.id == poiId }

    /**
     * Leaves cached menus in place but forces the next call to fetch.
     */
    fun clear() {
        sharedPreferences.edit().remove(FETCH_KEY_POI_MENU).apply()
    }
}
