package te2.io.home

import com.renvodex.te2.core.network.BasicAuthenticationInterceptor
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Locale
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import te2.io.home.model.MountainConditions

/**
 * Reads the venue's mountain conditions (weather, lifts and trails) from the app server named in
 * the home module's settings.
 */
object HomeRepository {

    internal interface HomeService {
        @GET("venues/{venueId}/conditions")
        suspend fun getConditions(@Path("venueId") venueId: String, @Query("units") units: String): MountainConditions
    }

    private var service: HomeService? = null
    private var serviceConfig: HomeConfig? = null

    private fun service(config: HomeConfig): HomeService {
        service?.takeIf { serviceConfig === config }?.let { return it }
        val settings = config.baseModuleConfig
        val client = SharedOkHttpClient.getNewOkHttpClientBuilder()
            .addInterceptor(
                BasicAuthenticationInterceptor(
                    settings.appUserId, settings.username, settings.password, settings.appId, settings.contentVersion
                )
            )
            .build()
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        return Retrofit.Builder()
            .baseUrl(settings.baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(client)
            .build()
            .create(HomeService::class.java)
            .also {
                service = it
                serviceConfig = config
            }
    }

    /**
     * The selected venue's conditions, in imperial units where the device's country measures in
     * them; throws when the module is not set up or the call fails.
     */
    suspend fun getWeatherConditions(): MountainConditions {
        val config = HomeModule.moduleConfig ?: throw IllegalStateException("HomeModule.moduleConfig is not set")
        val units = if (Locale.getDefault().country.uppercase(Locale.ROOT) in setOf("US", "LR", "MM")) "imperial" else "metric"
        return service(config).getConditions(config.baseModuleConfig.venueId, units)
    }
}
