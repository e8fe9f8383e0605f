package te2.io.braintree

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the Braintree client token off the main thread; a failure comes back as
 * [CommercePublishableKeyOrError.Error].
 */
object BrainTreeClientTokenWorker {
    suspend fun enqueue(context: Context): CommercePublishableKeyOrError = withContext(Dispatchers.IO) {
        try {
            CommercePublishableKeyOrError.Key(BrainTreeRepository.client.fetchClientToken())
        } catch (e: Exception) {
            CommercePublishableKeyOrError.Error(e)
        }
    }
}
