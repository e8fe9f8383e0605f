/*
 * Calls the season-pass server for the configured venue: venue info through a callback, and a pass
 * by quick code as a Task or a suspend call. Every request carries a Basic Authorization header
 * built from the module config. Gson parses the replies with adapters for DateTime and for the
 * season, ticket and add-on enums.
 */
package biz.te2.seasonpasses.network

import biz.te2.seasonpasses.SeasonPassModuleConfig
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.model.VenueInfo
import biz.te2.seasonpasses.model.enums.AddOnType
import biz.te2.seasonpasses.model.enums.SeasonType
import biz.te2.seasonpasses.model.enums.TicketType
import biz.te2.seasonpasses.mvp.listeners.GenericListener
import biz.te2.seasonpasses.network.deserializers.AddonTypeSerializer
import biz.te2.seasonpasses.network.deserializers.SeasonTypeSerializer
import biz.te2.seasonpasses.network.deserializers.TicketTypeSerializer
import biz.te2.seasonpasses.network.serializer.DateTimeTypeAdapter
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.GsonBuilder
import kotlinx.coroutines.tasks.await
import okhttp3.Credentials
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The season-pass server: venue data and passes by quick code, under the module's base URL, with the
 * module's basic credentials.
 */
class RetrofitManager(private val config: SeasonPassModuleConfig) {

    /**
     * The paths are relative and resolve under the base URL, with the config's venueId filled in.
     */
    private interface SeasonPassApi {
        @GET("venues/{venueId}/info")
        fun getVenueInfo(@Path("venueId") venueId: String): Call<VenueInfo>

        @GET("venues/{venueId}/seasonpasses/{quickCode}")
        fun getSeasonPass(@Path("venueId") venueId: String, @Path("quickCode") quickCode: String): Call<SeasonPass>
    }

    private val api: SeasonPassApi = Retrofit.Builder()
        .baseUrl(config.baseURL.let { if (it.endsWith("/")) it else "$it/" })
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .header("Authorization", Credentials.basic(config.authName ?: "", config.authPass ?: ""))
                .build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
            .registerTypeAdapter(DateTime::class.java, DateTimeTypeAdapter())
            .registerTypeAdapter(SeasonType::class.java, SeasonTypeSerializer())
            .registerTypeAdapter(TicketType::class.java, TicketTypeSerializer())
            .registerTypeAdapter(AddOnType::class.java, AddonTypeSerializer())
            .create()))
        .build()
        .create(SeasonPassApi::class.java)

    /** The pass with this quick code; fails with the server's error. */
    fun getSeasonPassTask(quickCode: String): Task<SeasonPass> {
        // Bridges Retrofit's callback to a Task; each outcome completes the source once.
        val source = TaskCompletionSource<SeasonPass>()
        api.getSeasonPass(config.venueId, quickCode).enqueue(object : Callback<SeasonPass> {
            override fun onResponse(call: Call<SeasonPass>, response: Response<SeasonPass>) {
                // A non-2xx status fails the task with an HttpException holding the response; a
                // 2xx with no body completes with null.
                if (response.isSuccessful) source.setResult(response.body()) else source.setException(HttpException(response))
            }

            override fun onFailure(call: Call<SeasonPass>, t: Throwable) {
                // setException takes only an Exception, so an Error or other Throwable is wrapped.
                source.setException(if (t is Exception) t else Exception(t))
            }
        })
        return source.task
    }

    /**
     * await resumes with the pass or throws the task's exception, such as the HttpException for a
     * non-2xx reply.
     */
    suspend fun getSeasonPassDetails(quickCode: String): SeasonPass = getSeasonPassTask(quickCode).await()

    fun getVenueDetails(listener: GenericListener<VenueInfo>) {
        api.getVenueInfo(config.venueId).enqueue(object : Callback<VenueInfo> {
            override fun onResponse(call: Call<VenueInfo>, response: Response<VenueInfo>) {
                // The failure text is the HTTP status message of the response.
                if (response.isSuccessful) listener.success(response.body()) else listener.fail(HttpException(response).message())
            }

            override fun onFailure(call: Call<VenueInfo>, t: Throwable) {
                // A network failure's message may be null, which GenericListener allows.
                listener.fail(t.message)
            }
        })
    }
}
