/*
 * Builds one Retrofit service when the client is created, then offers a single blocking fetch of a
 * venue's POI menus. The commerce flag goes as a query parameter, and the language tag given at
 * construction goes as Accept-Language on every call.
 */
package com.renvodex.te2.core.service

import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.RetrofitApiBuilder
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app server's POI menus, through the shared client with the config's Basic credentials.
 */
class PoiMenuRetrofitClient(config: BaseModuleConfig, private val languageTag: String) {

    internal interface PoiMenuService {
        @GET("venues/{venueId}/poi-menus")
        fun getPoiMenus(@Path("venueId") venueId: String,
                        @Query("commerceEnabled") isCommerceEnabled: Boolean,
                        @Header("Accept-Language") languageTag: String): Call<List<ApiPoiMenu>>
    }

    private val service: PoiMenuService = RetrofitApiBuilder.getInstance()
            .addCredential(config.baseUrl, config.username, config.password)
            .build(config.baseUrl)
            .build()
            .create(PoiMenuService::class.java)

    /**
     * Blocks for the answer; an unsuccessful answer or a failed call throws.
     */
    fun getPoiMenus(venueId: String, isCommerceEnabled: Boolean): List<ApiPoiMenu> {
        val response = service.getPoiMenus(venueId, isCommerceEnabled, languageTag).execute()
        // Any status outside the successful range becomes an IllegalStateException carrying the
        // code: a 404 gives "POI menus: HTTP 404".
        if (!response.isSuccessful) throw IllegalStateException("POI menus: HTTP ${response.code()}")
        // A successful answer with no body yields an empty list, so callers never receive null.
        return response.body() ?: emptyList()
    }
}
