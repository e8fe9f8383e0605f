/*
 * Keeps the list of POI menus under one fixed key through a CacheManager built with a seven-day
 * limit passed on every read. Callers can read it as a Play services Task or from a coroutine, and
 * can overwrite or remove it.
 */
package com.renvodex.te2.core.caching

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.gson.reflect.TypeToken
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import java.util.concurrent.TimeUnit

class PoiMenuCache(context: Context) {
	private val POI_MENU_FOLDER = "poiMenuCache"
	private val POI_MENU_DATA = "poiMenuData"
	private val SEVEN_DAYS = TimeUnit.DAYS.toMillis(7)

	private val cacheConfiguration = CacheConfiguration(true, true)
	private val poiMenuCacheManager: CacheManager<List<ApiPoiMenu>> = CacheManager(context, cacheConfiguration, POI_MENU_FOLDER, object : TypeToken<List<ApiPoiMenu>>() {}.type)

	/**
	 * Only this getter locks on the instance, so getData, storeData and clearCache can run
	 * alongside it.
	 */
	@Synchronized fun getDataTask(): Task<List<ApiPoiMenu>> = poiMenuCacheManager.retrieveAsyncTask(POI_MENU_DATA, SEVEN_DAYS)

	suspend fun getData(): List<ApiPoiMenu>? = poiMenuCacheManager.retrieve(POI_MENU_DATA, SEVEN_DAYS)

	fun storeData(data: List<ApiPoiMenu>) = poiMenuCacheManager.store(POI_MENU_DATA, data)

	fun clearCache() = poiMenuCacheManager.removeCache(POI_MENU_DATA)

}
