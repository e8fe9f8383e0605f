package te2.io.braintree

import android.content.Context

suspend fun BrainTreeProvider.fetchClientTokenAndPost() {
    // Failures are printed and swallowed, and nothing is posted. This includes a result that is
    // not a CommercePublishableKeyOrError.
    try {
        val applicationContext: Context = BrainTreeModule.application
        val response =
            BrainTreeClientTokenWorker.enqueue(applicationContext) as CommercePublishableKeyOrError
        apiKeyOrErrorMutableLiveData.postValue(response)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
