package io.te2.defaults.takeover.remote

import io.te2.defaults.takeover.model.TakeoverData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The takeover server: the theme running now for an app, in a language. */
internal interface TakeoverService {
    @GET("takeover/{appId}")
    fun getTakeoverData(@Path("appId") appId: String, @Query("language") language: String): Call<TakeoverData>
}
