package io.te2.qsmart.viewModel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.solleto.queueing.dto.QueueingBuyBeginResult
import com.solleto.queueing.dto.QueueingBuyItem
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingPaymentType
import com.renvodex.te2.core.livedata.Event

import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.totalPrice
import io.te2.qsmart.purchase.VqCheckoutFragment.Companion.BuyDoneResultCode

/**
 * Holds the state of the virtual queue checkout screen.
 */
class VqCheckoutViewModel : ViewModel() {
    /**
     * The buyBegin LiveData will surface the BuyBeginResult DTO
     * returned by the QSmartModule from the buyBegin API call
     */
    private val buyBeginMutableLiveData = MutableLiveData<QueueingBuyBeginResult?>()
    val buyBeginLiveData: LiveData<QueueingBuyBeginResult?>
        get() = buyBeginMutableLiveData

    /**
     * Handles saving selected card text temporarily
     */
    private val selectedCardPaymentMutableLiveData = MutableLiveData<String?>()
    val selectedPaymentCardLiveData: LiveData<String?>
        get() = selectedCardPaymentMutableLiveData

    /**
     * Not observable: it is read only when completing the purchase and is reset by clear().
     */
    private var paymentNonce: String? = null
    private val deviceDataMutableLiveData = MutableLiveData<String>()
    val deviceDataLiveData: LiveData<String>
        get() = deviceDataMutableLiveData

    /**
     * Carries the purchased AddOn forward once the purchase completes
     */
    private val completePurchaseClickedMutableLiveData = MutableLiveData<Event<AddOn>>()
    val completePurchaseClickedLiveData: LiveData<Event<AddOn>>
        get() = completePurchaseClickedMutableLiveData

    /**
     * Tells fragment when to open the Add a Purchase Card fragment for selecting a new card.
     */
    private val addAPurchaseCardClickedMutableLiveData =
        MutableLiveData<Event<PaymentRequest>>()
    val addAPurchaseCardClickedLiveData: LiveData<Event<PaymentRequest>>
        get() = addAPurchaseCardClickedMutableLiveData

    private val progressBarVisibleMutableLiveData = MutableLiveData<Boolean>()
    val progressBarVisibleLiveData: LiveData<Boolean>
        get() = progressBarVisibleMutableLiveData

    /**
     * Posts the result code of a failed purchase.
     */
    private val errorMutableLiveData = MutableLiveData<Event<BuyDoneResultCode>>()
    val errorLiveData: LiveData<Event<BuyDoneResultCode>>
        get() = errorMutableLiveData

    /**
     * Begins the purchase through QSmartModule and posts the result:
     *
     * @link QSmartModule.virtualQueueBuyBegin
     */
    suspend fun buyBegin(addOn: AddOn) {
        // postValue may be called from any thread; observers receive the value on the main thread.
        progressBarVisibleMutableLiveData.postValue(true)

        val amount = addOn.totalPrice

        // The buy item is the addOn's id + the quantity being purchased
        val buyItemPurchased =
            QueueingBuyItem(addOn.id, addOn.currentCount)

        // A session is passed on only when it is active and usable; otherwise the dependency
        // lookup gets null.
        val activeSession =
            QSmartModule.getActiveSession().let { session ->
                if (session?.isActiveAndUsable() == true) {
                    session
                } else {
                    null
                }
            }

        val rawAddOnBuyList = listOf(buyItemPurchased)

        val queueingBuyItemLists = io.te2.qsmart.QSmartModule.getBuyItemDependencies(
            QSmartModule.venueId,
            rawAddOnBuyList,
            activeSession
        )

        // If our result was non-null, send the dependency list instead of the raw list
        val reallyFinalList = queueingBuyItemLists ?: rawAddOnBuyList

        val buyBeginResult = QSmartModule.virtualQueueBuyBegin(
            siteId = QSmartModule.venueId,
            buyItemList = reallyFinalList,
            paymentType = QueueingPaymentType.CARD,
            total = amount
        )
        progressBarVisibleMutableLiveData.postValue(false)
        buyBeginMutableLiveData.postValue(buyBeginResult)
    }

    fun setDeviceData(deviceData: String) {
        deviceDataMutableLiveData.postValue(deviceData)
    }

    fun setSelectedPaymentCardText(displayText: String?) {
        selectedCardPaymentMutableLiveData.postValue(displayText)
    }

    /**
     * Once we've selected a payment card, remember that card's nonce.
     */
    fun setSelectedPaymentNonce(nonce: String?) {
        paymentNonce = nonce
    }

    /**
     * buyDone will complete the purchase once selected, and clean the buyBeginResult object out.
     */
    suspend fun onCompletePurchaseClicked(
        virtualQueueBuyBegin: QueueingBuyBeginResult,
        addOn: AddOn,
        deviceData: String?
    ) {

        /*
        Because this involves hitting a remote endpoint, we should toggle our loading indicator
         */
        progressBarVisibleMutableLiveData.postValue(true)

        try {
            // If no nonce was set, the !! throws a NullPointerException, which the generic catch
            // below turns into UnknownErrorCode.
            QSmartModule.virtualQueueBuyDone(
                siteId = QSmartModule.venueId,
                buyBeginResult = virtualQueueBuyBegin,
                paymentToken = paymentNonce!!,
                deviceData = deviceData.orEmpty()
            )

            // This nulls the nonce, the card text and the buyBegin result, so another purchase
            // needs a new buyBegin and a newly selected card.
            clear()
            progressBarVisibleMutableLiveData.postValue(false)
            completePurchaseClickedMutableLiveData.postValue(Event(addOn))
        } catch (e: QueueingException) {
            Log.e("virtualQueueBuyDone", e.message)
            if (e.code == BuyDoneResultCode.ShopClosed.value) {
                errorMutableLiveData.postValue(Event(BuyDoneResultCode.ShopClosed))
            } else {
                errorMutableLiveData.postValue(Event(BuyDoneResultCode.UnknownErrorCode))
            }
        } catch (e: Exception) {
            // Log.e needs a non-null message, and exception messages may be null.
            Log.e("virtualQueueBuyDone", e.message ?: "")
            errorMutableLiveData.postValue(Event(BuyDoneResultCode.UnknownErrorCode))
        }
    }

    fun onAddPaymentCardClicked(addOn: AddOn, token: String) {
        // Converts the price to whole hundredths and truncates toward zero, so a totalPrice of
        // 12.5 becomes 1250.
        val amount = (addOn.totalPrice * 100).toLong()
        addAPurchaseCardClickedMutableLiveData.postValue(
            Event(
                PaymentRequest(
                    amount,
                    token
                )
            )
        )
    }

    fun clear() {
        paymentNonce = null
        selectedCardPaymentMutableLiveData.postValue(null)
        buyBeginMutableLiveData.postValue(null)
    }

}
