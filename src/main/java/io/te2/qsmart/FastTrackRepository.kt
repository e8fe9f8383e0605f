package io.te2.qsmart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.network.RetrofitApiBuilder
import io.te2.qsmart.model.EntitlementsResponse
import io.te2.qsmart.model.UserTagsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.IOException

/**
 * The signed-in account's fast-track passes and user tags, from the app's server (the base URL and
 * credentials of the module config that QSmartModule.init was given), with the account's access token.
 * Nothing is kept between calls: the plugin loads them again on each refresh.
 */
object FastTrackRepository {
    private const val ENTITLEMENTS_PATH = "fasttrack/entitlements"
    private const val USER_TAGS_PATH = "fasttrack/users/%s/tags"

    private val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").create()

    /** A brand-level plugin shows only the banner of the brand's parks, and loads no passes. */
    var brandLevelPlugin = false

    private val refreshFastTrackPluginViewMutableLiveData = MutableLiveData<Event<Unit>>()
    val refreshFastTrackPluginViewLiveData: LiveData<Event<Unit>> = refreshFastTrackPluginViewMutableLiveData

    /** The passes of another venue are shown: the plugin loads them again. */
    fun onVenueChanged() {
        refreshFastTrackPluginViewMutableLiveData.postValue(Event(Unit))
    }

    /** The passes changed at the server (a ticket was added or used): the plugin loads them again. */
    suspend fun refreshFastTrackPasses() {
        refreshFastTrackPluginViewMutableLiveData.postValue(Event(Unit))
    }

    /** Null when no account is signed in; throws when the server fails. */
    suspend fun getEntitlementsForAccount(): EntitlementsResponse? =
        get(ENTITLEMENTS_PATH, EntitlementsResponse::class.java)

    suspend fun getUserTags(uuid: String?): UserTagsResponse? =
        uuid?.let { get(USER_TAGS_PATH.format(it), UserTagsResponse::class.java) }

    private suspend fun <T> get(path: String, type: Class<T>): T? {
        val config = QSmartModule.moduleConfig?.baseModuleConfig ?: return null
        val token = QSmartModule.authManager.fetchCachedAccessToken() ?: return null
        val request = Request.Builder().url(config.baseUrl + path)
            .header("X-token", "Bearer $token")
            .build()
        val client = RetrofitApiBuilder.getInstance().addCredential(config.baseUrl, config.username, config.password)
            .newClientBuilder().build()
        return withContext(Dispatchers.IO) {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("$path: HTTP ${response.code()}")
                gson.fromJson(response.body()?.string(), type)
            }
        }
    }
}
