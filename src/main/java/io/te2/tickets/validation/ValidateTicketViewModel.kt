/*
 * Holds the validate-ticket form's state as LiveData for data binding: error text with a has-error
 * flag, a loading flag, whether the device has any camera for scanning, and an event for a valid
 * answer. validate rejects blank input locally and otherwise calls the ticket server in
 * viewModelScope. It routes a valid reply to the event, and an invalid reply or an exception to
 * the error fields.
 */
package io.te2.tickets.validation

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import io.te2.tickets.R
import io.te2.tickets.TicketsModule
import io.te2.tickets.remote.ValidateTicketRequest
import io.te2.tickets.remote.serverMessage
import kotlinx.coroutines.launch

/** Checks a ticket's barcode, typed or scanned (scanning where the device has a camera), with the ticket server. */
class ValidateTicketViewModel(application: Application) : AndroidViewModel(application) {

    private val mutableErrorText = MutableLiveData<String>()
    val errorText: LiveData<String> = mutableErrorText
    private val mutableHasError = MutableLiveData(false)
    val hasError: LiveData<Boolean> = mutableHasError
    val isScanningEnabled: LiveData<Boolean> =
        MutableLiveData(application.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY))
    private val mutableIsLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = mutableIsLoading
    private val validated = MutableLiveData<Event<String>>()
    /** The server's answer for a valid ticket. */
    val validatedLiveData: LiveData<Event<String>> = validated

    fun validate(barcode: String) {
        // Whitespace-only input counts as empty, so "  " shows the empty message and sends no
        // request.
        if (barcode.isBlank()) {
            showError(getApplication<Application>().getString(R.string.validate_ticket_empty))
            return
        }
        val serverConfig = TicketsModule.getInstance().serverConfig
        // The old error is hidden before the request; the finally block clears the loading flag
        // however the call ends.
        mutableHasError.value = false
        mutableIsLoading.value = true
        viewModelScope.launch {
            try {
                // The barcode is trimmed only for the request, so " 1234 " is sent as "1234".
                val response = serverConfig.ticketsService.validateTicket(serverConfig.appId, ValidateTicketRequest(barcode.trim()))
                if (response.valid) {
                    // A missing server message falls back to a local string, here and for an
                    // invalid reply.
                    validated.value = Event(response.message ?: getApplication<Application>().getString(R.string.validate_ticket_valid))
                } else {
                    showError(response.message ?: getApplication<Application>().getString(R.string.validate_ticket_invalid))
                }
            } catch (e: Exception) {
                showError(e.serverMessage() ?: getApplication<Application>().getString(R.string.validate_ticket_error))
            } finally {
                mutableIsLoading.value = false
            }
        }
    }

    private fun showError(message: String) {
        mutableErrorText.value = message
        mutableHasError.value = true
    }
}
