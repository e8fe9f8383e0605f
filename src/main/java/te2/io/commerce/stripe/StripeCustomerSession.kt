package te2.io.commerce.stripe

import androidx.lifecycle.LiveData
import com.renvodex.te2.core.api.commerce.ApiPublishableKey

/**
 * The Stripe customer session's publishable key. Without a Stripe SDK in this build there is no
 * session, so there is no key, and an order with Stripe on reports the missing key.
 */
object StripeCustomerSession {
    fun getApiPublishableKeyLiveData(): LiveData<ApiPublishableKey>? = null
}
