package te2.io.commerce.stripe

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import com.stripe.android.PaymentConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import te2.io.commerce.CommerceRepository

/**
 * The Stripe keys of this session: the venue's publishable key from the commerce server, handed to
 * the Stripe SDK's configuration. The live data has no value until the key has arrived.
 */
object StripeCustomerSession {

    private val apiPublishableKeyMutableLiveData = MutableLiveData<ApiPublishableKey>()

    fun getApiPublishableKeyLiveData(): LiveData<ApiPublishableKey>? = apiPublishableKeyMutableLiveData

    /** Asks the commerce server for the key once; a failure is printed and leaves no key. */
    fun fetchPublishableKey(context: Context) {
        if (apiPublishableKeyMutableLiveData.value != null) return
        val applicationContext = context.applicationContext
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val key = CommerceRepository.getStripePublishableKey()
                if (key?.publishableKey != null) {
                    PaymentConfiguration.init(applicationContext, key.publishableKey)
                    apiPublishableKeyMutableLiveData.value = key
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
