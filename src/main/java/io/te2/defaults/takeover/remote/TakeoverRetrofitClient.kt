/*
 * Builds a Retrofit service once per instance and exposes a single call that fetches takeover data
 * for the configured app id and language. getTakeoverData only returns an unexecuted Call, so the
 * caller chooses when and how to run it.
 */
package io.te2.defaults.takeover.remote

import com.google.gson.GsonBuilder
import com.renvodex.te2.core.network.SharedOkHttpClient
import io.te2.defaults.takeover.model.TakeoverData
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class TakeoverRetrofitClient(val baseUrl: String, val appId: String, val language: String) {

    private val takeoverService: TakeoverService

    init {
        val okHttpClient = createHttpClient()
        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create()
        // Retrofit rejects a base URL whose path does not end in '/', so construction throws in
        // that case.
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()

        takeoverService = retrofit.create(TakeoverService::class.java)
    }

    fun getTakeoverData(): Call<TakeoverData> {
        return takeoverService.getTakeoverData(appId, language)
    }

    private fun createHttpClient(): OkHttpClient {
        return SharedOkHttpClient.getNewOkHttpClientBuilder().build()
    }
}
