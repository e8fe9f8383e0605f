package io.te2.tickets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.tickets.entity.PhotoRef
import kotlinx.coroutines.launch
import retrofit2.HttpException

/** One ticket's pass-holder photo: its URL, "" when none was uploaded yet, or [GET_PHOTO_PASS_ERROR]. */
class TicketsDetailsViewModel : ViewModel() {

    private val photoPass = MutableLiveData<Event<String>>()
    val photoPassLiveData: LiveData<Event<String>> = photoPass

    fun getPhotoPass(photoRef: PhotoRef) {
        // Read before launching; getInstance throws if TicketsModule was never initialized.
        val serverConfig = TicketsModule.getInstance().serverConfig
        viewModelScope.launch {
            photoPass.value = Event(try {
                // A successful answer with a null url is treated like no photo and becomes "".
                serverConfig.ticketsService.getPhotoPass(serverConfig.appId, photoRef.id).url ?: ""
            } catch (e: HttpException) {
                // Only a 404 counts as "no photo yet". Example: code 404 gives "", while 500 gives
                // GET_PHOTO_PASS_ERROR.
                if (e.code() == 404) "" else GET_PHOTO_PASS_ERROR
            } catch (e: Exception) {
                // Any other failure, such as a network exception, also gives the error constant.
                GET_PHOTO_PASS_ERROR
            })
        }
    }

    companion object {
        const val GET_PHOTO_PASS_ERROR = "GET_PHOTO_PASS_ERROR"
    }
}
