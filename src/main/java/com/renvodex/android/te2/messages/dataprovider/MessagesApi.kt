package com.renvodex.android.te2.messages.dataprovider

import com.renvodex.te2.core.model.Message
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The messages server, at the app's base URL. Redemptions are kept per device (X-Device-ID).
 */
interface MessagesApi {

    /** The messages for one venue, or for every venue when venueId is null. */
    @GET("messages")
    fun getMessages(@Query("venueId") venueId: String?): Call<List<Message>>

    @POST("messages/{id}/redemptions")
    fun redeemOffer(@Path("id") messageId: String): Call<Void>

    /** Answers {"redeemed": true|false}. */
    @GET("messages/{id}/redemptions")
    fun getRedemption(@Path("id") messageId: String): Call<Map<String, Boolean>>
}
