package com.renvodex.android.te2.messages

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageTriggeredAction
import kotlinx.coroutines.launch

class MessagesViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Lazily created on first use, in the init block below, backed by a preferences file named
     * "MessagesViewModel".
     */
    val sharedPref: SharedPreferencesCoroutine by lazy {
        SharedPreferencesCoroutine(getApplication<Application>(), "MessagesViewModel")
    }
    val mBluetoothAdapter: BluetoothAdapter? by lazy {
        // Initializes Bluetooth adapter
        BluetoothAdapter.getDefaultAdapter()
    }

    private val messageActionClickedMutableLiveData = MutableLiveData<MessageTriggeredAction>()
    val messageTriggeredActionLiveData: LiveData<MessageTriggeredAction>
        get() = messageActionClickedMutableLiveData

    private val messageOfferRedeemedClickedMutableLiveData = MutableLiveData<Event<Message>>()
    val messageOfferRedeemedClickedLiveData: LiveData<Event<Message>>
        get() = messageOfferRedeemedClickedMutableLiveData

    private val isOfferAlreadyRedeemedMutableLiveData = MutableLiveData<Boolean>()
    val isOfferAlreadyRedeemedLiveData: LiveData<Boolean>
        get() = isOfferAlreadyRedeemedMutableLiveData

    private val analyticsOnOfferRedeemNowTappedMutableLiveData = MutableLiveData<Event<Unit>>()
    val analyticsOnOfferRedeemNowTappedLiveData: LiveData<Event<Unit>>
        get() = analyticsOnOfferRedeemNowTappedMutableLiveData

    private val permissionsPromptShownMutableLiveData = MutableLiveData<Boolean>()
    val permissionsPromptShownLiveData: LiveData<Boolean>
        get() = permissionsPromptShownMutableLiveData

    private val showBluetoothPromptMutableLiveData = MutableLiveData<Event<Boolean>>()
    val showBluetoothPromptLiveData: LiveData<Event<Boolean>>
        get() = showBluetoothPromptMutableLiveData

    private val showForegroundLocationPermissionPromptMutableLiveData =
        MutableLiveData<Event<Boolean>>()
    val showForegroundLocationPermissionPromptLiveData: LiveData<Event<Boolean>>
        get() = showForegroundLocationPermissionPromptMutableLiveData

    private val showBackgroundLocationPermissionPromptMutableLiveData =
        MutableLiveData<Event<Boolean>>()
    val showBackgroundLocationPermissionPromptLiveData: LiveData<Event<Boolean>>
        get() = showBackgroundLocationPermissionPromptMutableLiveData

    init {
        viewModelScope.launch {
            // Defaults to false when the key was never stored. postValue is used because it may be
            // called from any thread.
            val promptShown = sharedPref.getBoolean(KEY_PERMISSION_PROMPT_SHOWN, false)
            permissionsPromptShownMutableLiveData.postValue(promptShown)
        }
    }

    /**
     * Returns true if the user has already dismissed the background location permission prompt
     * and doesn't need to be prompted again.
     */
    private var backgroundLocationPermissionPromptDismissed = false

    /**
     * Logic to show which permission the user needs to enable, in which order
     */
    fun onAllowPermissionsClicked() {
        viewModelScope.launch {
            // Only the first matching prompt is posted per click, in the order Bluetooth,
            // foreground location, background location. Each later prompt waits until the earlier
            // condition clears.
            when {
                shouldShowBluetoothPrompt() -> showBluetoothPromptMutableLiveData.postValue(
                    Event(true)
                )
                shouldShowForegroundLocationPermissionPrompt() -> showForegroundLocationPermissionPromptMutableLiveData.postValue(
                    Event(true)
                )
                android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        shouldShowBackgroundLocationPermissionPrompt() -> {
                    showBackgroundLocationPermissionPromptMutableLiveData.postValue(Event(true))
                    // Set as soon as the background prompt is posted, whatever the user then
                    // chooses, so later calls fall through to no prompt. It is held only in memory
                    // and resets when this ViewModel is recreated.
                    backgroundLocationPermissionPromptDismissed = true
                }
            }
        }
    }

    /**
     * Should only prompt the user if Bluetooth is off or a location permission is not granted yet,
     * and, for the background location permission, the prompt wasn't dismissed yet in the past
     */
    fun shouldShowPermissionPromptInMessagesList(): Boolean {
        // `&&` binds tighter than `||`, so the SDK check gates only the background prompt.
        return shouldShowBluetoothPrompt() ||
                shouldShowForegroundLocationPermissionPrompt() ||
                android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                shouldShowBackgroundLocationPermissionPrompt()
    }

    /**
     * Determines whether to show the bluetooth prompt
     */
    private fun shouldShowBluetoothPrompt(): Boolean {
        // A null adapter, meaning the device has no Bluetooth, gives false, so no Bluetooth prompt
        // is shown.
        return mBluetoothAdapter?.isEnabled == false
    }

    /**
     * Determines whether to show the background location permission prompt
     */
    private fun shouldShowBackgroundLocationPermissionPrompt(): Boolean {
        if (backgroundLocationPermissionPromptDismissed) return false

        val foregroundLocationPermission = ContextCompat.checkSelfPermission(
            getApplication(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Below Q the background result mirrors the foreground one, so the check above can never
        // be true there.
        val backgroundLocationPermission = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else foregroundLocationPermission
        // True only when fine location is granted and background location is denied, so the
        // background prompt never appears before the foreground one is granted.
        return foregroundLocationPermission != PackageManager.PERMISSION_DENIED &&
                backgroundLocationPermission == PackageManager.PERMISSION_DENIED
    }

    /**
     * Determines whether to show the foreground location permission prompt
     */
    private fun shouldShowForegroundLocationPermissionPrompt(): Boolean {
        val foregroundLocationPermission = ContextCompat.checkSelfPermission(
            getApplication(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        return foregroundLocationPermission == PackageManager.PERMISSION_DENIED
    }

    /**
     * Notifies observers that a Message's trackback/redeem button was clicked
     *
     * @param messageTriggeredAction MessageTriggeredAction that needs to be handled
     */
    fun messageActionClicked(messageTriggeredAction: MessageTriggeredAction) = messageActionClickedMutableLiveData.postValue(messageTriggeredAction)

    /**
     * [message] has been clicked for offer. We should send analytics
     * to track that it was redeemed.
     *
     * @param message the message clicked that was relayed
     */
    fun sendTrackerCodeRedeemed(message: Message) {
        // Posted before tracking starts, so observers get the event even if tracking fails or is
        // still running.
        messageOfferRedeemedClickedMutableLiveData.postValue(Event(message))
        viewModelScope.launch {
            trackCodeRedeemed(message)
        }
    }

    fun checkIsOfferRedeemed(offerId: String) {
        viewModelScope.launch {
            // Each call posts a fresh result, and the LiveData keeps only the latest.
            val isRedeemed = MessagesRepository.isOfferRedeemed(offerId)
            isOfferAlreadyRedeemedMutableLiveData.postValue(isRedeemed)
        }
    }

    fun analyticsRedeemNowTapped() {
        analyticsOnOfferRedeemNowTappedMutableLiveData.postValue(Event(Unit))
    }

    fun enableBluetooth() {
        // Does nothing when there is no adapter or Bluetooth is already on.
        if (mBluetoothAdapter != null && !mBluetoothAdapter!!.isEnabled) {
            mBluetoothAdapter?.enable()
        }
    }

    /**
     * Is set to true if the user clicked on a link, as opposed to clicking
     * on a message's button
     */
    var linkPressed = false

    companion object {
        /**
         * Preference key read at init to restore whether the permission prompt was already shown.
         */
        const val KEY_PERMISSION_PROMPT_SHOWN = "KEY_PERMISSION_PROMPT_SHOWN"
    }
}
