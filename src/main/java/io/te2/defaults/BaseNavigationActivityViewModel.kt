package io.te2.defaults

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.coroutine.await
import com.renvodex.te2.core.model.Message
import kotlinx.coroutines.launch

/**
 * The navigation screen's own state: a pushed message to show in the app while it is open.
 */
class BaseNavigationActivityViewModel(application: Application) : AndroidViewModel(application) {

    private val inAppNotification = MutableLiveData<Message>()
    val inAppNotificationLiveData: LiveData<Message>? = inAppNotification

    /** Loads the venue's messages and shows the one with [messageId]; an unknown id shows nothing. */
    fun sendInAppNotification(messageId: String?) {
        val provider = BaseApplication.getInstance().messagesDataProvider ?: return
        viewModelScope.launch {
            try {
                provider.getMessagesForCurrentVenue().await()?.firstOrNull { it.id == messageId }?.let {
                    inAppNotification.postValue(it)
                }
            } catch (e: Exception) {
                Log.d("BaseNavigationActivityVM", "in-app notification not loaded: $e")
            }
        }
    }
}
