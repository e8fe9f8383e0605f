package com.renvodex.android.te2.events.dataprovider

import com.google.gson.GsonBuilder
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.te2.core.network.BasicAuthenticationInterceptor
import com.renvodex.te2.core.network.SharedOkHttpClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Reads the venue's events feed from the app server named in the module's base settings.
 */
class EventsRepository(private val config: EventsModuleConfig) {

    internal interface EventsService {
        /** Events with a showing from startDate (yyyy-MM-dd, venue time) for the given days. */
        @GET("venues/{venueId}/events")
        suspend fun getEvents(
            @Path("venueId") venueId: String,
            @Query("startDate") startDate: String,
            @Query("days") days: Int
        ): List<CompleteEvent>
    }

    private val service: EventsService by lazy {
        val settings = config.baseSettings
        val client = SharedOkHttpClient.getNewOkHttpClientBuilder()
            .addInterceptor(
                BasicAuthenticationInterceptor(
                    settings.appUserId, settings.username, settings.password,
                    settings.appId, settings.contentVersion
                )
            )
            .build()
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").create()
        Retrofit.Builder()
            .baseUrl(settings.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()
            .create(EventsService::class.java)
    }

    /** Events showing on [days] days from the day of [startDate]; throws on a failed call. */
    suspend fun getEvents(startDate: Date, days: Int, timeZone: TimeZone): List<CompleteEvent> {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { this.timeZone = timeZone }
        return service.getEvents(config.baseSettings.venueId, day.format(startDate), days).onEach { event ->
            event.mainImageUrl = event.imageUrl?.let { "${config.thumborFullURL.trimEnd('/')}/${it.trimStart('/')}" }
        }
    }
}
