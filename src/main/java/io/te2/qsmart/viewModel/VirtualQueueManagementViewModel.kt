/*
 * Drives the virtual queue management screen. It loads the guest's event info, POIs and add-ons
 * through QSmartModule, decides which view state to show, and publishes every result to observers
 * as an Event through LiveData. getReservationInfo is the entry point: it branches on the dialog
 * config, stores queueingPoi, te2poi and eventInfo as shared state, posts the add-on list and then
 * calls getReservationState, which chooses between no-entitlement, error, active-reservation and
 * begin-reservation states. confirmReservation, cancelReservation and refreshReservationState read
 * that stored state, so they act on whatever the last getReservationInfo call loaded.
 * confirmReservation, getReservationInfo and cancelReservation turn exceptions into error states
 * or dialogs instead of throwing.
 */
package io.te2.qsmart.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingAddOnInfo
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingTransferResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.ActivateVirtualQueue
import com.renvodex.te2.core.ActivateVirtualQueueStatus
import com.renvodex.te2.core.FailedActivation
import com.renvodex.te2.core.SuccessfulActivation
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.model.BuyConfig
import com.renvodex.te2.core.model.FromHomeConfig
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.ReplaceConfig
import com.renvodex.te2.core.model.StandardConfig
import com.renvodex.te2.core.model.UpSellConfig
import com.renvodex.te2.core.model.VQManagementDialogConfig
import com.renvodex.te2.core.model.VQNotificationConfig
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.getActiveReservationsByPoi
import io.te2.qsmart.getExpiredReservationByPoi
import io.te2.qsmart.model.ActiveReservationState
import io.te2.qsmart.model.ActiveReservationUI
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.BeginReservationErrorState
import io.te2.qsmart.model.CancelEntitlementModal
import io.te2.qsmart.model.EmptyState
import io.te2.qsmart.model.ErrorBooking
import io.te2.qsmart.model.ErrorCanceling
import io.te2.qsmart.model.ErrorClosed
import io.te2.qsmart.model.ErrorState
import io.te2.qsmart.model.NoAvailableEntitlementState
import io.te2.qsmart.model.NoReservationState
import io.te2.qsmart.model.NotificationErrorState
import io.te2.qsmart.model.NotificationNoAddedTicketsErrorState
import io.te2.qsmart.model.VQErrorDialog
import io.te2.qsmart.model.VQManagementViewState
import io.te2.qsmart.model.WrapperReservationPoiInfoAddons
import io.te2.qsmart.model.toAddOns
import io.te2.qsmart.view.FastTrackView
import java.util.Locale
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Also implements ActivateVirtualQueue, so code that only knows that interface can trigger
 * activation through activateVirtualQueue.
 */
class VirtualQueueManagementViewModel(application: Application) : AndroidViewModel(application), ActivateVirtualQueue {

    /**
     * Each stream is a private MutableLiveData paired with a public read-only LiveData view, so
     * only this view model posts values. Every post uses postValue, so it is safe to call from
     * coroutines off the main thread.
     */
    private val vqManagementViewStateMutableLiveData = MutableLiveData<Event<VQManagementViewState>>()
    val vqManagementViewStateLiveData: LiveData<Event<VQManagementViewState>> = vqManagementViewStateMutableLiveData
    private val vqErrorDialogMutableLiveData = MutableLiveData<Event<VQErrorDialog>>()
    val vqErrorDialogLiveData: LiveData<Event<VQErrorDialog>> = vqErrorDialogMutableLiveData
    /**
     * Internal rather than private, so other code in the same module can post add-on lists
     * directly.
     */
    internal val vqAddonsListMutableLiveData = MutableLiveData<Event<List<AddOn>>>()
    val vqAddonsListLiveData: LiveData<Event<List<AddOn>>> = vqAddonsListMutableLiveData
    private val cancelEntitlementClickedMutableLiveData = MutableLiveData<Event<CancelEntitlementModal>>()
    val cancelEntitlementClickedLiveData: LiveData<Event<CancelEntitlementModal>> = cancelEntitlementClickedMutableLiveData
    private val activateSessionClickedMutableLiveData = MutableLiveData<Event<List<ActivateSessionModalDTO>>>()
    val activateSessionClickedLiveDataDTO: LiveData<Event<List<ActivateSessionModalDTO>>> = activateSessionClickedMutableLiveData
    private val transferSessionClickedMutableLiveData = MutableLiveData<Event<BasicModalDTO>>()
    val transferSessionClickedLiveData: LiveData<Event<BasicModalDTO>> = transferSessionClickedMutableLiveData
    private val openTransferSessionDialogMutableLiveData = MutableLiveData<Event<FastTrackView>>()
    val openTransferSessionDialogLiveData: LiveData<Event<FastTrackView>> = openTransferSessionDialogMutableLiveData
    private val successfullyTransferMutableLiveData = MutableLiveData<Event<String>>()
    val successfullyTransferLiveData: LiveData<Event<String>> = successfullyTransferMutableLiveData
    private val reserveVirtualQueueClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val reserveVirtualQueueClickedLiveData: LiveData<Event<Unit>> = reserveVirtualQueueClickedMutableLiveData
    private val stopLoadingMutableLiveData = MutableLiveData<Event<Unit>>()
    val stopLoadingLiveData: LiveData<Event<Unit>> = stopLoadingMutableLiveData
    private val poiExpiredReservationErrorMutableLiveData = MutableLiveData<Event<Unit>>()
    val poiExpiredReservationErrorLiveData: LiveData<Event<Unit>> = poiExpiredReservationErrorMutableLiveData
    private val vqAddOnUpgradeSelectedMutableLiveData = MutableLiveData<Event<AddOn>>()
    val vqAddOnUpgradeSelectedLiveData: LiveData<Event<AddOn>> = vqAddOnUpgradeSelectedMutableLiveData
    /**
     * Current POI, set by applyReservationAddons or from the POI map in the notification path, and
     * cleared for purchases. confirmReservation, cancelReservation and getEnabledUpsellAddons all
     * read it.
     */
    private var queueingPoi: QueueingPoi? = null
    /**
     * Display POI passed in by the dialog config; it is copied into every posted reservation state
     * as poi.
     */
    private var te2poi: Poi? = null
    /**
     * Set only inside getReservationInfo paths; reading it before then throws
     * UninitializedPropertyAccessException, which is why refreshReservationState checks
     * isInitialized first.
     */
    lateinit var eventInfo: QueueingGuestEventInfo
    var fastTrackViewList: MutableList<FastTrackView> = mutableListOf()

    /**
     * Confirms a reservation started by beginReservation, using the confirmation code and guest
     * count the user chose, then shows it as the single active reservation.
     */
    fun confirmReservation(
        currentCount: Int,
        confirmationCode: String
    ) {
        viewModelScope.launch {
            try {
                // A null queueingPoi gives a null state and falls into the else branch, so the
                // booking is attempted without a state check.
                when (queueingPoi?.state) {
                    // These states reject the booking up front with the closed dialog and make no
                    // network call.
                    QueueingPoiState.FULL,
                    QueueingPoiState.FULL_AND_CLOSED,
                    QueueingPoiState.NEARLY_FULL,
                    QueueingPoiState.CLOSED_INDEFINITELY,
                    QueueingPoiState.NOT_OPERATIONAL -> vqErrorDialogMutableLiveData.postValue(Event(ErrorClosed))
                    else -> {
                        val reservationInfo = QSmartModule.confirmReservation(
                            QSmartModule.venueId,
                            confirmationCode,
                            currentCount
                        )

                        // A POI in CLOSED state passes the check above, so the booking goes
                        // through and the reservation is shown with isQueueingStateOnHold = true.
                        val isClosed = queueingPoi?.state == QueueingPoiState.CLOSED || queueingPoi?.state == QueueingPoiState.FULL_AND_CLOSED

                        // If the response or its reservation is null, activeReservationUI stays
                        // null and the error dialog below is shown instead.
                        val activeReservationUI = reservationInfo?.reservation?.let {
                            ActiveReservationUI(
                                id = it.id,
                                authCode = it.authCode,
                                enterTime = it.enterTime,
                                guestCount = it.guestCount,
                                useByTime = it.useByTime,
                                isCancelable = it.cancelable,
                                isQueueingStateOnHold = isClosed
                            )
                        }

                        if (activeReservationUI != null) {
                            vqManagementViewStateMutableLiveData.postValue(
                                Event(
                                    ActiveReservationState(
                                        queueingPoi = queueingPoi,
                                        poi = te2poi,
                                        activeReservations = listOf(activeReservationUI)
                                    )
                                )
                            )
                        } else {
                            vqErrorDialogMutableLiveData.postValue(Event(ErrorBooking))
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure, including one thrown by the confirm call itself, shows the booking
                // error dialog and is reported to Firebase Crashlytics.
                vqErrorDialogMutableLiveData.postValue(Event(ErrorBooking))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Loads data for the dialog and posts the view state that matches the config type. In every
     * branch, shared state such as eventInfo must be assigned before the add-on helpers read it.
     */
    fun getReservationInfo(dialogConfig: VQManagementDialogConfig) {
        viewModelScope.launch {
            try {
                when (dialogConfig) {
                    is FromHomeConfig -> {
                        // Fetches add-ons and event info together; applyReservationAddons then
                        // stores queueingPoi and eventInfo, so the getAddonsList call that follows
                        // reads the fresh eventInfo.
                        val wrapperInfo = getReservationAndAddOns(dialogConfig.queueingPoiId)
                        val upsellAddons = applyReservationAddons(wrapperInfo)
                        getAddonsList(upsellAddons, eventInfo)
                        // Uses the POI id from the stored queueingPoi, or an empty string when no
                        // POI was found. The reservationId narrows any active reservations shown
                        // down to that one.
                        getReservationState(
                            guestEventInfo = eventInfo,
                            queueingPoi = queueingPoi,
                            queueingPoiId = queueingPoi?.id ?: "",
                            reservationId = dialogConfig.reservationId,
                            isComingFromPushNotification = false,
                            queueingAddOnInfo = wrapperInfo.queueingAddOnInfo
                        )
                    }
                    is StandardConfig -> {
                        te2poi = dialogConfig.poi
                        // A null queueingPoiId skips loading entirely, so no state is posted and
                        // the screen keeps its current state.
                        dialogConfig.queueingPoiId?.let { queueingPoiId ->
                            val wrapperInfo = getReservationAndAddOns(queueingPoiId)
                            val upsellAddons = applyReservationAddons(wrapperInfo)
                            refreshAddonsList(upsellAddons, eventInfo)
                            // Only this path passes the freshly fetched add-on info, so premium
                            // detection uses its addonIdMap rather than the event's addOnMap.
                            getReservationState(eventInfo, queueingPoi, queueingPoiId, queueingAddOnInfo = wrapperInfo.queueingAddOnInfo)
                        }
                    }
                    is ReplaceConfig -> {
                        te2poi = dialogConfig.poi
                        dialogConfig.queueingPoiId?.let { queueingPoiId ->
                            val wrapperInfo = getReservationAndAddOns(queueingPoiId)
                            val upsellAddons = applyReservationAddons(wrapperInfo)
                            refreshAddonsList(upsellAddons, eventInfo)
                            // No add-on info is passed here, so getReservationState falls back to
                            // the guest event's addOnMap for premium detection.
                            getReservationState(eventInfo, queueingPoi, queueingPoiId)
                        }
                    }
                    is VQNotificationConfig -> {
                        // When the POI lookup returns null, an empty QueueingPoiInfo stands in, so
                        // the map lookup below yields a null queueingPoi instead of failing.
                        val queueingPoiInfoList = QSmartModule.getAllPois(
                            QSmartModule.venueId
                        ) ?: QueueingPoiInfo(emptyList(), emptyMap(), emptyMap())
                        queueingPoi = queueingPoiInfoList.te2PoiIdMap[dialogConfig.poiId]
                        // eventInfo must be assigned before getEnabledUpsellAddons, which reads it
                        // through the session.
                        eventInfo = QSmartModule.getAllEventInfo(QSmartModule.venueId)
                        val upsellAddons = getEnabledUpsellAddons()
                        getAddonsList(upsellAddons, eventInfo)
                        // isComingFromPushNotification = true makes getReservationState report
                        // NotificationErrorState when the POI has no active reservations, instead
                        // of starting a new reservation.
                        getReservationState(
                            guestEventInfo = eventInfo,
                            queueingPoi = queueingPoi,
                            queueingPoiId = queueingPoi?.id ?: "",
                            reservationId = dialogConfig.reservationId,
                            isComingFromPushNotification = true
                        )
                    }
                    is UpSellConfig -> {
                        te2poi = dialogConfig.poi
                        // Upsell only refreshes the add-on list and stops the loading indicator;
                        // it posts no reservation state.
                        dialogConfig.queueingPoiId?.let { queueingPoiId ->
                            val wrapperInfo = getReservationAndAddOns(queueingPoiId)
                            val upsellAddons = applyReservationAddons(wrapperInfo)
                            refreshAddonsList(upsellAddons, eventInfo)
                            stopLoading()
                        }
                    }
                    is BuyConfig -> {
                        // Purchasing is not tied to a POI, so both POI fields are cleared and
                        // getEnabledUpsellAddons would return null if called afterwards.
                        te2poi = null
                        queueingPoi = null
                        val upsellAddons = getAllAddonsForPurchase()
                        eventInfo = QSmartModule.getAllEventInfo(QSmartModule.venueId)
                        val entitlementMap = eventInfo.entitlementMap
                        val queueingSession = eventInfo.queueingSession

                        // With no entitlements and no usable session, the guest has no tickets;
                        // the error state is posted but the add-on list is still refreshed and
                        // loading still stops.
                        if (entitlementMap.isEmpty() && (queueingSession == null || !queueingSession.isActiveAndUsable())) {
                            vqManagementViewStateMutableLiveData.postValue(Event(NotificationNoAddedTicketsErrorState))
                        }
                        refreshAddonsList(upsellAddons, eventInfo)
                        stopLoading()
                    }
                }
            } catch (e: Exception) {
                // Any failure in the branches, including an empty POI list in
                // applyReservationAddons, ends here as ErrorState and is reported to Crashlytics.
                vqManagementViewStateMutableLiveData.postValue(Event(ErrorState))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Re-evaluates the reservation state with the caller's POI and the already loaded eventInfo.
     * It does nothing until getReservationInfo has assigned eventInfo.
     */
    fun refreshReservationState(
        queueingPoi: QueueingPoi?,
        queueingPoiId: String,
        reservationId: String? = null,
        isComingFromPushNotification: Boolean = false
    ) {
        viewModelScope.launch {
            if (this@VirtualQueueManagementViewModel::eventInfo.isInitialized) {
                getReservationState(
                    guestEventInfo = eventInfo,
                    queueingPoi = queueingPoi,
                    queueingPoiId = queueingPoiId,
                    reservationId = reservationId,
                    isComingFromPushNotification = isComingFromPushNotification
                )
            }
        }
    }

    /**
     * Picks the view state in a fixed order: no usable session, then notification with nothing
     * active, then active reservations, then a POI without a valid add-on, then beginning a new
     * reservation. Each earlier case returns before the later ones are checked.
     */
    private suspend fun getReservationState(
        guestEventInfo: QueueingGuestEventInfo,
        queueingPoi: QueueingPoi?,
        queueingPoiId: String,
        reservationId: String? = null,
        isComingFromPushNotification: Boolean = false,
        queueingAddOnInfo: QueueingAddOnInfo? = null
    ) {
        val queueingSession = guestEventInfo.queueingSession

        // A missing session and an inactive or unusable one are treated the same way.
        if (queueingSession == null || !queueingSession.isActiveAndUsable()) {
            vqManagementViewStateMutableLiveData.postValue(Event(NoAvailableEntitlementState))
            return
        }

        val activeReservations = guestEventInfo.getActiveReservationsByPoi(queueingPoiId)
        val hasExpiredReservation = guestEventInfo.getExpiredReservationByPoi(queueingPoiId)

        // Example: a push notification for a POI whose reservations have all expired gives
        // NotificationErrorState here, and no new reservation is begun.
        if (activeReservations.isNullOrEmpty() && isComingFromPushNotification) {
            vqManagementViewStateMutableLiveData.postValue(Event(NotificationErrorState))
            return
        }
        if (!activeReservations.isNullOrEmpty()) {
            val isClosed = queueingPoi?.state == QueueingPoiState.CLOSED || queueingPoi?.state == QueueingPoiState.FULL_AND_CLOSED
            // Each reservation is marked premium from the fetched add-on map when one is supplied,
            // otherwise from the event's addOnMap. The list is then sorted by enterTime, earliest
            // first.
            val activeReservationUIs = activeReservations.map { activeReservation ->
                val isPriority = QSmartModule.isPremiumReservation(
                    reservation = activeReservation,
                    session = queueingSession,
                    addonMap = queueingAddOnInfo?.addonIdMap
                        ?: guestEventInfo.addOnMap
                )
                ActiveReservationUI(
                    id = activeReservation.id,
                    authCode = activeReservation.authCode,
                    enterTime = activeReservation.enterTime,
                    guestCount = activeReservation.guestCount,
                    useByTime = activeReservation.useByTime,
                    isCancelable = activeReservation.cancelable,
                    isQueueingStateOnHold = isClosed,
                    isPremium = isPriority
                )
            }.sortedBy { it.enterTime }.toMutableList()
            // Example: with reservations A, B and C and reservationId equal to B's id, only B is
            // shown; an id that matches none leaves all three in place.
            if (reservationId != null) {
                val selectedUIIndex = activeReservationUIs.indexOfFirst { it.id == reservationId }
                if (selectedUIIndex >= 0) {
                    val selectedUI = activeReservationUIs[selectedUIIndex]
                    activeReservationUIs.clear()
                    activeReservationUIs.add(selectedUI)
                }
            }
            val reservationIds = activeReservationUIs.map { it.id }
            // Reports exactly the reservations being shown, after any filtering to the selected
            // id.
            QSmartModule.viewReservations(reservationIds)

            vqManagementViewStateMutableLiveData.postValue(
                Event(
                    ActiveReservationState(
                        queueingPoi = queueingPoi,
                        poi = te2poi,
                        activeReservations = activeReservationUIs
                    )
                )
            )
            return
        }
        // The add-on check runs only when a POI is known; a null queueingPoi goes straight on to
        // beginning a reservation.
        if (queueingPoi != null) {
            val poiHasValidAddon = QSmartModule.hasPoiAddon(
                queueingSession,
                queueingPoi
            )
            if (!poiHasValidAddon) {
                vqManagementViewStateMutableLiveData.postValue(Event(ErrorState))
                return
            }
        }
        // Reads the value already on the LiveData without consuming the Event, so a pending begin
        // or error state stops a second reservation from being started on refresh.
        // clearVQManagementViewState resets this.
        val vqViewState = vqManagementViewStateLiveData.value?.peekContent()
        if (vqViewState is BeginReservationErrorState || vqViewState is NoReservationState) return
        val beginReservation = beginReservation(queueingPoiId, guestEventInfo, queueingPoi)
        vqManagementViewStateMutableLiveData.postValue(Event(beginReservation))
        // The expired-reservation notice is posted after the new begin state, so observers see
        // both.
        if (hasExpiredReservation) poiExpiredReservationErrorMutableLiveData.postValue(Event(Unit))
    }

    /**
     * Posting EmptyState also clears the guard in getReservationState, so the next evaluation can
     * begin a reservation again.
     */
    fun clearVQManagementViewState() {
        vqManagementViewStateMutableLiveData.postValue(Event(EmptyState))
    }

    /**
     * Returns the event info together with the POI's available add-ons; if the add-on call returns
     * null, both add-on parts of the wrapper are null.
     */
    private suspend fun getReservationAndAddOns(queueingPoiId: String?): WrapperReservationPoiInfoAddons {
        val addOnInfo = QSmartModule.getAvailableRideAddOns(
            QSmartModule.venueId, queueingPoiId
        )
        val eventInfo = QSmartModule.getAllEventInfo(QSmartModule.venueId)

        return WrapperReservationPoiInfoAddons(eventInfo, addOnInfo?.first, addOnInfo?.second)
    }

    /**
     * Builds the list of add-ons the guest can buy across the whole venue, using empty maps when
     * the add-on or POI lookups return null.
     */
    private suspend fun getAllAddonsForPurchase(): List<QueueingAddOn>? {
        val queueingAddOnInfo = QSmartModule.getAllAddons(QSmartModule.venueId)
        val queueingAddOns = queueingAddOnInfo?.addonIdMap ?: mapOf()
        val poiInfo = QSmartModule.getAllPois(QSmartModule.venueId)
        val pois = poiInfo?.poiIdMap ?: mapOf()
        val activeSession = QSmartModule.getActiveSession()
        return QSmartModule.getAddonsForPurchase(
            activeSession = activeSession,
            allAddonsMap = queueingAddOns,
            allPoiMap = pois
        )
    }

    /**
     * Starts a reservation at the POI for the active session's guest count and maps the outcome to
     * a view state; it never throws.
     */
    private suspend fun beginReservation(
        queueingPoiId: String,
        guestEventInfo: QueueingGuestEventInfo,
        queueingPoi: QueueingPoi?
    ): VQManagementViewState {
        val session = QSmartModule.getActiveSession()
        // Without an active session the reservation is started for one guest, and that same count
        // becomes maxCount.
        val guestCount = session?.guestCount ?: 1
        return try {
            val reservationInfo = QSmartModule.beginReservation(
                QSmartModule.venueId, queueingPoiId, guestCount
            )
            // A null response or a null confirmation code gives BeginReservationErrorState with no
            // code; a QueueingException passes its code along instead.
            reservationInfo?.confirmationCode?.let {
                NoReservationState(
                    queueingPoi = queueingPoi,
                    poi = te2poi,
                    confirmationCode = it,
                    maxCount = guestCount,
                    estimatedReadyTime = reservationInfo.reservation.estimatedReadyTime
                )
            } ?: BeginReservationErrorState()
        } catch (e: QueueingException) {
            BeginReservationErrorState(e.code)
        } catch (e: Exception) {
            BeginReservationErrorState()
        }
    }

    /**
     * Cancels a reservation and, if the stored POI is known, immediately begins a new reservation
     * there and then runs the callback.
     */
    fun cancelReservation(reservationId: String, function: () -> Unit) {
        viewModelScope.launch {
            try {
                val cancelReservation = QSmartModule.cancelReservation(
                    QSmartModule.venueId,
                    reservationId
                )
                // A null result counts as a failure just like false.
                if (cancelReservation != true) {
                    vqErrorDialogMutableLiveData.postValue(Event(ErrorCanceling))
                    return@launch
                }
                // With no stored POI, cancellation still succeeds, but no new state is posted and
                // the callback is not run.
                queueingPoi?.let {
                    vqManagementViewStateMutableLiveData.postValue(
                        Event(
                            beginReservation(
                                it.id,
                                eventInfo,
                                it
                            )
                        )
                    )
                    function.invoke()
                }
            } catch (e: Exception) {
                // Failures here, including an uninitialized eventInfo, only show the cancel error
                // dialog and are not reported to Crashlytics.
                vqErrorDialogMutableLiveData.postValue(Event(ErrorCanceling))
            }
        }
    }

    /**
     * Transfers the remaining guests to the destination; testTransfer is forwarded unchanged.
     * Returns null on any failure other than coroutine cancellation.
     */
    suspend fun transferSession(destinationAddress: String, guestsRemaining: Int, testTransfer: Boolean): QueueingTransferResult? {
        return try {
            QSmartModule.transferGuests(
                QSmartModule.venueId,
                destinationAddress,
                guestsRemaining,
                testTransfer
            )
        } catch (e: Exception) {
            // Rethrowing CancellationException keeps cancellation of the caller's coroutine
            // working instead of turning it into a null result.
            if (e is kotlinx.coroutines.CancellationException) throw e
            null
        }
    }

    fun onCancelEntitlementsClicked(title: String, error: String, entitlementsIds: List<String>) {
        cancelEntitlementClickedMutableLiveData.postValue(
            Event(
                CancelEntitlementModal(
                    title = title,
                    error = error,
                    entitlementsIds = entitlementsIds
                )
            )
        )
    }

    /**
     * Replaces each entitlement name with its display label for the device's language, keeping the
     * original name when there is no label, and posts the list in the same order once every lookup
     * has finished.
     */
    fun activateSessionClicked(activationModalDTO: List<ActivateSessionModalDTO>) {
        viewModelScope.launch {
            val copyList = mutableListOf<ActivateSessionModalDTO>()
            activationModalDTO.forEach { dto ->
                val poiDisplayName = QSmartModule.getEntitlementTypeDisplayLabel(
                    entitlementType = dto.entitlementName,
                    locale = Locale.getDefault().language,
                    siteId = QSmartModule.venueId
                )
                copyList.add(
                    dto.copy(
                        entitlementName = poiDisplayName ?: dto.entitlementName
                    )
                )
            }
            activateSessionClickedMutableLiveData.postValue(
                Event(copyList)
            )
        }
    }

    fun transferSessionClicked(basicModalDTO: BasicModalDTO) {
        transferSessionClickedMutableLiveData.postValue(
            Event(basicModalDTO)
        )
    }

    fun openTransferSessionDialog(fastTrackView: FastTrackView) {
        openTransferSessionDialogMutableLiveData.postValue(
            Event(fastTrackView)
        )
    }

    fun successfullyTransfer(successMessage: String) {
        successfullyTransferMutableLiveData.postValue(
            Event(successMessage)
        )
    }

    fun reserveVirtualQueueClicked() {
        reserveVirtualQueueClickedMutableLiveData.postValue(Event(Unit))
    }

    private fun stopLoading() {
        stopLoadingMutableLiveData.postValue(Event(Unit))
    }

    /**
     * Unlike the other calls, exceptions from dismissing are not caught and reach the caller.
     */
    suspend fun dismissEntitlements(entitlementsIds: List<String>): Boolean {
        return QSmartModule.dismissEntitlements(entitlementsIds, QSmartModule.venueId)
    }

    /**
     * Any exception thrown by activation is reported as FailedActivation instead of being thrown.
     */
    override suspend fun activateVirtualQueue(entitlementsList: List<ActivateSessionModalDTO>): ActivateVirtualQueueStatus {
        return try {
            QSmartModule.activateVirtualQueue(entitlementsList, QSmartModule.venueId)
            SuccessfulActivation
        } catch (e: Exception) {
            FailedActivation
        }
    }

    /**
     * Maps the add-ons to UI models using the guest's event info and posts them; a null input
     * posts an empty list. refreshAddonsList below does exactly the same.
     */
    private suspend fun getAddonsList(queueingAddOns: List<QueueingAddOn>?, guestEventInfo: QueueingGuestEventInfo) = coroutineScope{
        vqAddonsListMutableLiveData.postValue(
            Event(queueingAddOns?.toAddOns(guestEventInfo) ?: emptyList())
        )
    }

    private suspend fun refreshAddonsList(queueingAddOns: List<QueueingAddOn>?, guestEventInfo: QueueingGuestEventInfo) = coroutineScope{
        vqAddonsListMutableLiveData.postValue(
            Event(queueingAddOns?.toAddOns(guestEventInfo) ?: emptyList())
        )
    }

    /**
     * Stores the first POI of the fetched list as the current queueingPoi, which throws when the
     * list is empty, and stores the event info before reading upsell add-ons, which depend on
     * both.
     */
    private suspend fun applyReservationAddons(reservationAddons: WrapperReservationPoiInfoAddons): List<QueueingAddOn>? {
        this.queueingPoi = reservationAddons.queueingPoiInfo?.poiList?.first()
        this.eventInfo = reservationAddons.guestEventInfo
        return getEnabledUpsellAddons()
    }

    /**
     * Returns null when either the POI or the session is missing; otherwise returns the POI's
     * upsell add-ons with disabled ones removed.
     */
    private suspend fun getEnabledUpsellAddons(): List<QueueingAddOn>? {
        val upsellAddOns = queueingPoi?.let { eventInfo.queueingSession?.let { session -> QSmartModule.getUpsellAddons(session, it) } }
        return upsellAddOns?.filter { !it.isDisabled }
    }

    companion object {
        private const val TAG = "VirtualQueueManagementViewModel"
    }

    /**
     * Publishes the chosen add-on so the screen can start the upgrade flow.
     */
    fun onUpgradeNowClicked(addOn: AddOn) {
        vqAddOnUpgradeSelectedMutableLiveData.postValue(Event(addOn))
    }
}
