package te2.io.braintree

import android.content.Context

suspend fun BrainTreeProvider.fetchClientTokenAndPost() {
    // Failures are printed and swallowed, and nothing is posted.
    try {
        val applicationContext: Context = BrainTreeModule.application
        val response =
            BrainTreeClientTokenWorker.enqueue(applicationContext)
        apiKeyOrErrorMutableLiveData.postValue(response)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
