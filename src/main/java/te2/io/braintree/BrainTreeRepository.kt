/*
 * Keeps the shared state of one Drop-in payment selection. startBrainTreeForResult builds a
 * DropInRequest from the client token, adds Google Pay with the charge amount when enabled, makes
 * a fresh deferred and launches the Drop-in activity. The caller must pass the result to
 * onActivityResult, which publishes the nonce and card info to LiveData and completes or fails the
 * deferred that getPaymentTokenNonceOrNull awaits. initFields must run before client or venueId is
 * read, and clear resets the selection and requests a new client token.
 */
package te2.io.braintree

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.braintreepayments.api.models.CardNonce
import com.braintreepayments.api.models.GooglePaymentCardNonce
import com.braintreepayments.api.models.GooglePaymentRequest
import com.braintreepayments.api.models.PaymentMethodNonce
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import com.renvodex.te2.core.api.commerce.ApiPublishableKey

import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object BrainTreeRepository {

    const val TAG = "BrainTreeRepository"

    lateinit var client: BrainTreeRetrofitClient

    var apiPublishableKey: ApiPublishableKey? = null

    /**
     * Default token for startBrainTreeForResult; clear sets it back to empty.
     */
    var token: String = ""

    /**
     * When null, requestGooglePay falls back to "USD".
     */
    var CART_CURRENCY: String? = null

    /**
     * Null before the first start, so getPaymentTokenNonceOrNull then returns null at once.
     */
    var paymentNonceTokenDeferred: CompletableDeferred<String>? = null

    private val selectedPaymentCardInfoMutableLiveData = MutableLiveData<CardPaymentInfo?>()
    val selectedCardPaymentCardInfoLiveData: LiveData<CardPaymentInfo?> =
        selectedPaymentCardInfoMutableLiveData

    private val nonceTokenMutableLiveData = MutableLiveData<String?>()
    val nonceTokenLiveData: LiveData<String?> = nonceTokenMutableLiveData

    lateinit var venueId: String
    const val BRAINTREE_ACTIVITY_RESULT = 3001

    /**
     * Runs on first access to the object. It requests a client token and adds an observer with
     * observeForever that is never removed, which keeps that LiveData active.
     */
    init {
        BrainTreeProvider.fetchClientToken()
        GlobalScope.launch(Dispatchers.Main) {
            BrainTreeProvider.getApiKeyOrErrorLiveData()
                .observeForever { }
        }
    }

    fun onActivityResult(resultCode: Int, data: Intent?): CardPaymentInfo? {
        return when (resultCode) {
            RESULT_OK -> {
                val dropInResult: DropInResult? =
                    data?.getParcelableExtra<DropInResult>(DropInResult.EXTRA_DROP_IN_RESULT)
                // If RESULT_OK has no data or no nonce, null is returned and the LiveData and
                // deferred are left as they are, so an awaiting caller waits until the 5 s
                // timeout.
                val paymentMethodNonce: PaymentMethodNonce? = dropInResult?.paymentMethodNonce

                var selectedCardPaymentCardInfo: CardPaymentInfo? = null

                if (paymentMethodNonce != null) {

                    nonceTokenMutableLiveData.value = paymentMethodNonce.nonce
                    // complete does nothing if the deferred has already finished.
                    paymentNonceTokenDeferred?.complete(paymentMethodNonce.nonce)

                    // Only card and Google Pay card nonces yield a CardPaymentInfo. Any other
                    // nonce type still publishes its nonce but returns null and leaves the card
                    // info unchanged.
                    if (paymentMethodNonce is CardNonce) {
                        selectedCardPaymentCardInfo =
                            CardPaymentInfo(paymentMethodNonce, paymentMethodNonce.lastFour)
                        selectedPaymentCardInfoMutableLiveData.value = selectedCardPaymentCardInfo
                    }
                    if (paymentMethodNonce is GooglePaymentCardNonce) {
                        selectedCardPaymentCardInfo =
                            CardPaymentInfo(paymentMethodNonce, paymentMethodNonce.lastFour)
                        selectedPaymentCardInfoMutableLiveData.value = selectedCardPaymentCardInfo
                    }
                }
                selectedCardPaymentCardInfo
            }

            RESULT_CANCELED -> {

                nonceTokenMutableLiveData.value = null
                selectedPaymentCardInfoMutableLiveData.value = null
                nonceTokenMutableLiveData.value = null
                // A caller awaiting getPaymentTokenNonceOrNull gets this CancellationException.
                paymentNonceTokenDeferred?.completeExceptionally(CancellationException("User canceled payment selection"))
                null
            }

            else -> {
                // Other result codes change no state, and the deferred stays pending.
                null
            }
        }
    }

    fun startBrainTreeForResult(
        activity: AppCompatActivity,
        chargeAmount: Long = 0,
        token: String = this.token
    ) {
        val dropInRequest: DropInRequest =
            DropInRequest().clientToken(token)
                .disablePayPal()
                .disableVenmo()
                .vaultManager(true) //Allow card vaulting
                .vaultCard(true) //Default vaulting state
                .allowVaultCardOverride(true) //Allow users to edit vaulting state
                .collectDeviceData(true)
        if (BrainTreeModule.isGooglePayEnabled) {
            // chargeAmount is in hundredths, so 1999 becomes "19.99" and the default 0 becomes
            // "0.00". Locale.US keeps a period as the decimal sign.
            val amount: String = String.format(Locale.US, "%.2f", (chargeAmount.toDouble() / 100))
            requestGooglePay(dropInRequest, amount)
        } else {
            dropInRequest.disableGooglePayment()
        }

        // Replaces any earlier deferred. A caller still awaiting the old one is never completed by
        // later results.
        paymentNonceTokenDeferred = CompletableDeferred<String>()
        // Request code 3001 is the code that BrainTreeModule checks for.
        activity.startActivityForResult(dropInRequest.getIntent(activity), BRAINTREE_ACTIVITY_RESULT)
    }

    fun initFields(venueId: String, language: String) {
        this.venueId = venueId

        // Each call builds a new client for the given venue and language and replaces the old one.
        client = BrainTreeRetrofitClient(
            BrainTreeModule.baseUrl,
            venueId,
            language
        )
    }


    private var poiIdMenuSelected: String = ""

    fun setPoiIdMenuSelected(poiMenuSelectedId: String) {
        poiIdMenuSelected = poiMenuSelectedId
    }

    fun getPoiIdMenuSelected(): String = poiIdMenuSelected

    /**
     * Leaves venueId, client and paymentNonceTokenDeferred unchanged.
     */
    fun clear() {
        token = ""
        apiPublishableKey = null
        selectedPaymentCardInfoMutableLiveData.value = null
        nonceTokenMutableLiveData.value = null
        BrainTreeProvider.fetchClientToken()
    }

    private fun requestGooglePay(dropInRequest: DropInRequest, chargeAmount: String) {
        val googlePaymentRequest: GooglePaymentRequest = GooglePaymentRequest()

        val transactionInfo = TransactionInfo.newBuilder()
            .setTotalPrice(chargeAmount)
            .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
            .setCurrencyCode(CART_CURRENCY ?: "USD")
            .build()

        dropInRequest
            .googlePaymentRequest(
                googlePaymentRequest
                    .transactionInfo(
                        transactionInfo
                    )
                    .billingAddressRequired(true)
                    .googleMerchantId("YOUR_GOOGLE_MERCHANT_ID") // Set your production Google Merchant ID
            )
    }

    /**
     * Throws TimeoutCancellationException if no result arrives within 5000 ms, and rethrows the
     * CancellationException from a canceled selection.
     */
    suspend fun getPaymentTokenNonceOrNull() = withTimeout(5000L) {
        paymentNonceTokenDeferred?.await()
    }

}
