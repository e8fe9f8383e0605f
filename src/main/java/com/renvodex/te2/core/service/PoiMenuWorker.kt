package com.renvodex.te2.core.service

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import java.util.concurrent.Executors

/**
 * Fetches the POI menus in the background: on success it caches them and records the fetch time;
 * either way it posts the result (null on failure) to [poiMenuLiveData], a new one for each
 * enqueue so that an observer sees only the fetch it started.
 */
object PoiMenuWorker {
    private const val TAG = "PoiMenuWorker"
    private val executor = Executors.newSingleThreadExecutor()
    var poiMenuLiveData: LiveData<List<ApiPoiMenu>?> = MutableLiveData()
        private set

    @Suppress("UNUSED_PARAMETER")
    fun enqueue(venueId: String, isCommerceEnabled: Boolean, context: Context) {
        val result = MutableLiveData<List<ApiPoiMenu>?>()
        poiMenuLiveData = result
        executor.execute {
            val menus = try {
                PoiMenuRepository.client.getPoiMenus(venueId, isCommerceEnabled).also {
                    PoiMenuRepository.poiMenuCache.storeData(it)
                    PoiMenuRepository.saveFetchTimePoiMenu(System.currentTimeMillis())
                }
            } catch (e: Exception) {
                Log.e(TAG, "fetching POI menus failed", e)
                null
            }
            result.postValue(menus)
        }
    }
}
