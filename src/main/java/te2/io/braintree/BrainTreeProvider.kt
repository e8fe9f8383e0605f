package te2.io.braintree

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Gets the client token for [BrainTreeRepository]: a fetched key sets the repository's token and
 * publishable key, as long as someone observes [getApiKeyOrErrorLiveData] (the repository does).
 */
object BrainTreeProvider {

    val apiKeyOrErrorMutableLiveData = MutableLiveData<CommercePublishableKeyOrError>()

    private val apiKeyOrErrorLiveData: LiveData<CommercePublishableKeyOrError> =
        Transformations.map(apiKeyOrErrorMutableLiveData) { result ->
            if (result is CommercePublishableKeyOrError.Key) {
                BrainTreeRepository.apiPublishableKey = result.apiPublishableKey
                BrainTreeRepository.token = result.apiPublishableKey.clientToken ?: ""
            }
            result
        }

    fun getApiKeyOrErrorLiveData(): LiveData<CommercePublishableKeyOrError> = apiKeyOrErrorLiveData

    /** Starts on the main thread's next turn, so a caller setting the repository up there finishes first. */
    fun fetchClientToken() {
        GlobalScope.launch(Dispatchers.Main) {
            fetchClientTokenAndPost()
        }
    }
}
