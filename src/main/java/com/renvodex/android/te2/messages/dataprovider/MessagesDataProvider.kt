package com.renvodex.android.te2.messages.dataprovider

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.android.te2.messages.MessagesModuleConfig
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.network.RetrofitApiBuilder
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * The messages of the current venue from the messages server, and the offer redemptions.
 * [pushMessagesLiveData] fires when a push says new messages are waiting.
 */
class MessagesDataProvider(private val config: MessagesModuleConfig) {

    private val api: MessagesApi by lazy {
        RetrofitApiBuilder.getInstance()
                .build(config.baseModuleConfig.baseUrl)
                .build()
                .create(MessagesApi::class.java)
    }
    private val executor = Executors.newSingleThreadExecutor()

    @Volatile
    private var currentVenue: String? = null

    val pushMessagesLiveData = MutableLiveData<Event<Unit>>()

    /** Whether the device is in the current venue, as the app reports it. */
    val isInVenue: Boolean
        get() = config.interactor.isInVenue(currentVenue)

    fun setCurrentVenue(venueId: String?) {
        currentVenue = venueId
    }

    /** The current venue's messages; none while no venue is chosen. */
    fun getMessagesForCurrentVenue(): Task<List<Message>?> {
        val venueId = currentVenue ?: return fetch { emptyList() }
        return fetch { execute(api.getMessages(venueId)) }
    }

    /** The messages of the current venue, or of every venue when none is chosen. */
    fun getMessages(): Task<List<Message>?> {
        val venueId = currentVenue
        return fetch { execute(api.getMessages(venueId)) }
    }

    suspend fun redeemOffer(messageId: String) {
        withContext(Dispatchers.IO) { execute(api.redeemOffer(messageId)) }
    }

    suspend fun isOfferRedeemed(offerId: String): Boolean = withContext(Dispatchers.IO) {
        execute(api.getRedemption(offerId))?.get("redeemed") == true
    }

    private fun fetch(call: () -> List<Message>?): Task<List<Message>?> {
        val source = TaskCompletionSource<List<Message>?>()
        executor.execute {
            try {
                source.setResult(call())
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    private fun <T> execute(call: Call<T>): T? {
        val response = call.execute()
        if (!response.isSuccessful) {
            throw IOException("Messages server answered ${response.code()}")
        }
        return response.body()
    }
}
