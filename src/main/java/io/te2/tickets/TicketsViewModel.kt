/*
 * Keeps the ticket list in one LiveData that loading, adding and deleting all rewrite. Around that
 * list it holds the pager position, the plugin rows' selections and the photo upload flow. Server
 * calls run in viewModelScope and look up the module, service and appId from TicketsModule on
 * every access. One-shot UI actions are wrapped in Event, while the Void? selections fire by
 * setting null. Adding merges new tickets by ticketId, and deleting acts only on a ticket stored
 * by setTicket first.
 */
package io.te2.tickets

import android.app.Application
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.tickets.entity.PhotoRef
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import io.te2.tickets.remote.AddTicketRequest
import io.te2.tickets.remote.AddTicketsByOrderRequest
import io.te2.tickets.remote.UploadPhotoRequest
import io.te2.tickets.remote.serverMessage
import kotlinx.coroutines.launch

/**
 * The app user's tickets, shared by the app's activity and the tickets screens: the list, adding, deleting,
 * the ticket pager, the pass-holder photo, and what the ticket plugin's rows select.
 */
class TicketsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * These are getters, not stored values: each access looks the module up again, so
     * TicketsModule must be initialized before any server call or config read, or getInstance
     * throws.
     */
    private val module get() = TicketsModule.getInstance()
    private val service get() = module.serverConfig.ticketsService
    private val appId get() = module.serverConfig.appId

    val isTakePhotoChoosePhotoEnabled: Boolean get() = module.config.isTakePhotoChoosePhotoEnabled
    val isLegacyPassesEnabled: Boolean get() = module.config.showLegacyPasses

    private val tickets = MutableLiveData<List<Te2Ticket>>()
    val ticketsLiveData: LiveData<List<Te2Ticket>> = tickets
    /**
     * Starts at false so observers get a definite value before any load.
     */
    private val ticketsLoading = MutableLiveData(false)
    val ticketsLoadingLiveData: LiveData<Boolean> = ticketsLoading
    private val ticketsError = MutableLiveData(false)
    val ticketsErrorLiveData: LiveData<Boolean> = ticketsError

    /**
     * Sets loading synchronously, then awaits the service. Success replaces the whole list and
     * clears the error; failure keeps the old list and sets the error. The finally block resets
     * loading either way.
     */
    fun loadTickets() {
        ticketsLoading.value = true
        viewModelScope.launch {
            try {
                tickets.value = service.getTickets(appId, module.serverConfig.showExpiredTickets)
                ticketsError.value = false
            } catch (e: Exception) {
                ticketsError.value = true
            } finally {
                ticketsLoading.value = false
            }
        }
    }

    /**
     * Loads only when no list exists and no load is running, then maps the shared list. The result
     * emits nothing until the list first has a value. After that it follows every list change and
     * gives null while the id is missing.
     */
    fun getTicketById(ticketId: String): LiveData<Te2Ticket?> {
        if (tickets.value == null && ticketsLoading.value != true) loadTickets()
        return Transformations.map(tickets) { list -> list.firstOrNull { it.ticketId == ticketId } }
    }

    // the plugin's rows
    private val selectedTicket = MutableLiveData<Te2Ticket?>()
    val selectedTicketLiveData: LiveData<Te2Ticket?> = selectedTicket
    /**
     * A Void? LiveData that is fired with null, so only the fact of an emission matters. It is not
     * wrapped in Event, so a newly attached observer receives the last selection again.
     */
    private val selectedShopTickets = MutableLiveData<Void?>()
    val selectedShopTicketsLiveData: LiveData<Void?> = selectedShopTickets
    private val selectedDontSeeTickets = MutableLiveData<Void?>()
    val selectedDontSeeTicketsLiveData: LiveData<Void?> = selectedDontSeeTickets
    private val selectedAddTickets = MutableLiveData<Void?>()
    val selectedAddTicketsLiveData: LiveData<Void?> = selectedAddTickets
    private val selectedLegacyPasses = MutableLiveData<Void?>()
    val selectedLegacyPassesLiveData: LiveData<Void?> = selectedLegacyPasses

    /**
     * Moves the pager to the ticket before announcing it, so selection observers already see the
     * matching position. indexOf uses equality; a ticket not in the list gives -1, which becomes
     * 0.
     */
    fun ticketSelected(ticket: Te2Ticket) {
        currentTicket.value = tickets.value.orEmpty().indexOf(ticket).coerceAtLeast(0)
        selectedTicket.value = ticket
    }

    /**
     * Each call notifies observers, even though the value set is always null.
     */
    fun shopTicketsSelected() = selectedShopTickets.setValue(null)
    fun dontSeeTicketsSelected() = selectedDontSeeTickets.setValue(null)
    fun addTicketsSelected() = selectedAddTickets.setValue(null)
    fun legacyPassesSelected() = selectedLegacyPasses.setValue(null)

    // the ticket pager
    private val currentTicket = MutableLiveData(0)
    /** The position of the ticket shown in the pager. */
    val currentTicketLiveData: LiveData<Int> = currentTicket
    private val fullScreenBarcode = MutableLiveData<Event<Te2Ticket>>()
    val fullScreenBarcodeLiveData: LiveData<Event<Te2Ticket>> = fullScreenBarcode
    private val redemptionUrl = MutableLiveData<Event<String>>()
    val redemptionUrlLiveData: LiveData<Event<String>> = redemptionUrl

    /**
     * Skips the set when the position is unchanged, so reporting the current page does not notify
     * observers again.
     */
    fun ticketShown(position: Int) {
        if (currentTicket.value != position) currentTicket.value = position
    }

    fun viewPreviousTicket() {
        val position = currentTicket.value ?: 0
        // Stops at the first ticket: at position 0 nothing changes.
        if (position > 0) currentTicket.value = position - 1
    }

    fun viewNextTicket() {
        val position = currentTicket.value ?: 0
        // Stops at the last ticket. With 3 tickets, position 2 stays 2; with an empty list the
        // bound is -1, so nothing moves.
        if (position < tickets.value.orEmpty().size - 1) currentTicket.value = position + 1
    }

    fun viewTicketBarcodeFullScreen(ticket: Te2Ticket) {
        // Wrapped in Event so the full-screen barcode opens once per request, even for a later
        // observer.
        fullScreenBarcode.value = Event(ticket)
    }

    fun redemptionUrlSelected(url: String) {
        redemptionUrl.value = Event(url)
    }

    // adding
    private val addTicketResponse = MutableLiveData<Pair<Boolean, String?>>()
    /**
     * A Pair of success flag and user-facing message. Every answer is a new Pair, which
     * AddManualTicketFragment compares by identity.
     */
    val addTicketResponseLiveData: LiveData<Pair<Boolean, String?>> = addTicketResponse
    private val addTicketLoading = MutableLiveData(false)
    val addTicketLoadingLiveData: LiveData<Boolean> = addTicketLoading

    /** Adds the ticket with this barcode, typed or scanned. */
    fun addTicketByBarcode(barcode: String) = addTickets { listOf(service.addTicket(appId, AddTicketRequest(barcode))) }

    /** Adds the tickets of an order, found by the buyer's e-mail and the order id. */
    fun addTicketsByOrder(email: String, orderId: String) = addTickets { service.addTicketsByOrder(appId, AddTicketsByOrderRequest(email, orderId)) }

    /**
     * Shared by both add paths. Added tickets replace any existing ones with the same ticketId and
     * go to the end. Example: with [A, B, C], adding B' gives [A, C, B'].
     */
    private fun addTickets(call: suspend () -> List<Te2Ticket>) {
        addTicketLoading.value = true
        viewModelScope.launch {
            try {
                val added = call()
                tickets.value = tickets.value.orEmpty().filterNot { old -> added.any { it.ticketId == old.ticketId } } + added
                // The count picks the plural form and also fills the text; for example, 2 added
                // uses the "other" form with 2.
                addTicketResponse.value = Pair(true, getApplication<Application>().resources.getQuantityString(R.plurals.tickets_added, added.size, added.size))
            } catch (e: Exception) {
                // Uses serverMessage when it returns non-null text, otherwise the generic add
                // error.
                addTicketResponse.value = Pair(false, e.serverMessage() ?: getApplication<Application>().getString(R.string.add_ticket_error_generic))
            } finally {
                addTicketLoading.value = false
            }
        }
    }

    // deleting
    private var ticketToDelete: Te2Ticket? = null
    private val deleteTicketResult = MutableLiveData<Event<Boolean>>()
    val deleteTicketResultLiveData: LiveData<Event<Boolean>> = deleteTicketResult

    /**
     * Stores the ticket that deleteTicket acts on; while none is stored, deleteTicket returns at
     * once.
     */
    fun setTicket(ticket: Te2Ticket) {
        ticketToDelete = ticket
    }

    /**
     * The result is the response's isSuccessful, and an exception counts as false. Only success
     * removes the ticket and clears the stored one, so after a failure deleteTicket alone can
     * retry. The Event is posted in both cases.
     */
    fun deleteTicket() {
        val ticket = ticketToDelete ?: return
        viewModelScope.launch {
            val deleted = try {
                service.deleteTicket(appId, ticket.ticketId ?: "").isSuccessful
            } catch (e: Exception) {
                false
            }
            if (deleted) {
                // Removes every entry with that ticketId.
                tickets.value = tickets.value.orEmpty().filterNot { it.ticketId == ticket.ticketId }
                ticketToDelete = null
            }
            deleteTicketResult.value = Event(deleted)
        }
    }

    // the pass-holder photo
    private val takePhotoClicked = MutableLiveData<Event<PhotoRef?>>()
    val takePhotoClickedLiveData: LiveData<Event<PhotoRef?>> = takePhotoClicked
    private val choosePhotoClicked = MutableLiveData<Event<PhotoRef?>>()
    val choosePhotoClickedLiveData: LiveData<Event<PhotoRef?>> = choosePhotoClicked
    private val dismissTakePhotoFragment = MutableLiveData<Event<Unit>>()
    val dismissTakePhotoFragmentLiveData: LiveData<Event<Unit>> = dismissTakePhotoFragment
    private val previewPhotoShown = MutableLiveData<Event<Unit>>()
    val previewPhotoShownLiveData: LiveData<Event<Unit>> = previewPhotoShown
    private val passPhotoEvent = MutableLiveData<PassPhotoEvent>()
    val passPhotoEventLiveData: LiveData<PassPhotoEvent> = passPhotoEvent
    /**
     * Set to true after each successful upload; it is a plain Boolean, not an Event.
     */
    private val reloadPhoto = MutableLiveData<Boolean>()
    val reloadPhotoLiveData: LiveData<Boolean> = reloadPhoto
    private val uploadPhotoLoading = MutableLiveData(false)
    val uploadPhotoLoadingLiveData: LiveData<Boolean> = uploadPhotoLoading
    private val uploadPhotoError = MutableLiveData<Event<String>>()
    val uploadPhotoErrorLiveData: LiveData<Event<String>> = uploadPhotoError

    /**
     * Sends the analytics action first, then posts the Event carrying the photo ref, which may be
     * null.
     */
    fun takePhotoClicked(photoRef: PhotoRef?) {
        onPassPhotoEventOccurred(PassPhotoEvent.PassPhotoUploadAction.TakePhotoTapped)
        takePhotoClicked.value = Event(photoRef)
    }

    fun choosePhotoClicked(photoRef: PhotoRef?) {
        onPassPhotoEventOccurred(PassPhotoEvent.PassPhotoUploadAction.ChoosePhotoTapped)
        choosePhotoClicked.value = Event(photoRef)
    }

    fun previewPhotoShown() {
        previewPhotoShown.value = Event(Unit)
    }

    /**
     * Each call builds an event with the fixed CATEGORY and no label. setValue reaches active
     * observers at once, so both UsePhotoTapped and the later result arrive; an inactive observer
     * sees only the latest.
     */
    fun onPassPhotoEventOccurred(action: PassPhotoEvent.PassPhotoUploadAction) {
        passPhotoEvent.value = PassPhotoEvent(PassPhotoEvent.CATEGORY, action)
    }

    /** Uploads the JPEG as the photo of this pass holder; on success the ticket shows it and the photo screen closes. */
    fun uploadPhoto(photoRef: PhotoRef, jpeg: ByteArray) {
        onPassPhotoEventOccurred(PassPhotoEvent.PassPhotoUploadAction.UsePhotoTapped)
        uploadPhotoLoading.value = true
        viewModelScope.launch {
            try {
                // The JPEG is Base64-encoded without line breaks for the request body.
                service.uploadPhotoPass(appId, photoRef.id, UploadPhotoRequest(Base64.encodeToString(jpeg, Base64.NO_WRAP)))
                // On success the steps run in order: analytics, the reload flag, then the event
                // that closes the photo screen.
                onPassPhotoEventOccurred(PassPhotoEvent.PassPhotoUploadAction.UploadSucceeded)
                reloadPhoto.value = true
                dismissTakePhotoFragment.value = Event(Unit)
            } catch (e: Exception) {
                onPassPhotoEventOccurred(PassPhotoEvent.PassPhotoUploadAction.UploadFailed)
                // Falls back to the upload error string when serverMessage returns null.
                uploadPhotoError.value = Event(e.serverMessage() ?: getApplication<Application>().getString(R.string.add_pass_photo_error_upload))
            } finally {
                // Runs on success and failure alike, so the loading state never stays on.
                uploadPhotoLoading.value = false
            }
        }
    }
}
