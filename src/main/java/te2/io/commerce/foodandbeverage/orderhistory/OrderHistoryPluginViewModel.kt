package te2.io.commerce.foodandbeverage.orderhistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.livedata.Event

/**
 * The recent-orders card of the user's page: the same clicks as the list, and "See all".
 */
class OrderHistoryPluginViewModel : OrderHistoryViewModel() {

    private val seeAllOrdersHistoryMutableLiveData = MutableLiveData<Event<Unit>>()
    val seeAllOrdersHistoryLiveData: LiveData<Event<Unit>> = seeAllOrdersHistoryMutableLiveData

    fun seeAllOrdersClicked() {
        seeAllOrdersHistoryMutableLiveData.value = Event(Unit)
    }
}
