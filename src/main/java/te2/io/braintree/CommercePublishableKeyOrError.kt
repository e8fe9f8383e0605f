package te2.io.braintree

import com.renvodex.te2.core.api.commerce.ApiPublishableKey

/**
 * The outcome of asking the commerce server for the payment keys: the keys, or why there are none.
 */
sealed class CommercePublishableKeyOrError {
    data class Key(val apiPublishableKey: ApiPublishableKey) : CommercePublishableKeyOrError()
    data class Error(val throwable: Throwable) : CommercePublishableKeyOrError()
}
