package com.renvodex.android.te2.infos.dataprovider

import com.renvodex.te2.core.model.InfoCategory
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.BasicAuthenticationInterceptor
import com.renvodex.te2.core.network.SharedOkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The info module's data: the venue's info pages by category and the venue itself (its details
 * name the opening-hours feed), read from the app server of the module's settings.
 */
class InfoDataProvider(val config: InfoModuleConfig) {

    internal interface InfoService {
        @GET("venues/{venueId}/infos")
        suspend fun getInfoCategories(
            @Path("venueId") venueId: String,
            @Query("moduleSetId") moduleSetId: String?
        ): List<InfoCategory>

        @GET("venues/{venueId}/details")
        suspend fun getVenue(@Path("venueId") venueId: String): Venue
    }

    private val service: InfoService by lazy {
        val settings = config.baseConfig
        val client = SharedOkHttpClient.getNewOkHttpClientBuilder()
            .addInterceptor(
                BasicAuthenticationInterceptor(
                    settings.appUserId, settings.username, settings.password,
                    settings.appId, settings.contentVersion
                )
            )
            .build()
        Retrofit.Builder()
            .baseUrl(settings.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(InfoService::class.java)
    }

    /** The info links of the module set, grouped by category; throws on a failed call. */
    suspend fun getInfoCategories(): List<InfoCategory> =
        service.getInfoCategories(config.baseConfig.venueId, config.defaultModuleSetId)

    suspend fun getVenue(): Venue = service.getVenue(config.baseConfig.venueId)
}
