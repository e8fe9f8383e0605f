/*
 * Builds one Retrofit service per client, bound to the base URL, venue id and language given at
 * construction; fetchClientToken sends the stored venue and language as query parameters. Requests
 * go through a shared OkHttp builder with an AuthInterceptor on BrainTreeModule's auth manager.
 * Responses are parsed by BrainTreeModule's Moshi with the reflective Kotlin adapter added.
 */
package te2.io.braintree

import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import com.renvodex.te2.core.auth.AuthInterceptor
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The commerce server's Braintree call: a client token for the Drop-in sheet, for a venue and
 * language, asked as the signed-in (or guest) user.
 */
class BrainTreeRetrofitClient(baseUrl: String, private val venueId: String, private val language: String) {

    interface BrainTreeService {
        @GET("commerce/braintree/client-token")
        suspend fun getClientToken(@Query("venueId") venueId: String, @Query("language") language: String): ApiPublishableKey
    }

    /**
     * baseUrl must end with "/", or Retrofit's builder throws.
     */
    private val service: BrainTreeService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(BrainTreeModule.moshi.newBuilder().add(KotlinJsonAdapterFactory()).build()))
        .client(SharedOkHttpClient.getNewOkHttpClientBuilder().addInterceptor(AuthInterceptor(BrainTreeModule.authManager)).build())
        .build()
        .create(BrainTreeService::class.java)

    suspend fun fetchClientToken(): ApiPublishableKey = service.getClientToken(venueId, language)
}
