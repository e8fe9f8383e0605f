package te2.io.braintree

import android.app.Application

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class BrainTreeViewModel(app: Application) : AndroidViewModel(app), CoroutineScope {
    val job: CompletableJob = Job()

    /**
     * Coroutines in this scope run on the main thread, and onCleared cancels them through job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * The repository is a single object, so every instance of this view model sees the same
     * selection.
     */
    private val cardPaymentCardLiveData by lazy {
        BrainTreeRepository.selectedCardPaymentCardInfoLiveData
    }

    // exposes card selected in given drop wallet ui as a string
    val cardStringLiveData: LiveData<String?> by lazy {
        MediatorLiveData<String?>().apply {
            // A card selection becomes "**** " followed by lastFour. A null selection, from
            // cancel or clear, gives null.
            val observer = Observer<CardPaymentInfo?> { cardInfo ->
                this.apply {
                    value = when (cardInfo) {
                        is CardPaymentInfo -> {
                            "**** ${cardInfo.lastFour}"
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
            addSource(cardPaymentCardLiveData, observer)
        }
    }

    // shows braintree drop in ui to user with given charge amount
    fun showBrainTreeDropInUi(
        activity: AppCompatActivity, chargeAmount: Long
    ) {
        // Uses the repository's stored client token.
        BrainTreeRepository.startBrainTreeForResult(activity, chargeAmount)
    }

}
