package te2.io.commerce.foodandbeverage.orderhistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvodex.te2.core.livedata.Event
import te2.io.commerce.CommerceRepository

/**
 * The order history list: a completed order opens its detail, a pending one reopens the ordering
 * screen on it (the activity reacts to both).
 */
open class OrderHistoryViewModel : ViewModel() {

    val orderHistoryLiveData: LiveData<List<OrderHistory>?> = CommerceRepository.orderHistoryLiveData

    private val orderHistoryCompletedClickedMutableLiveData = MutableLiveData<Event<String>>()
    val orderHistoryCompletedClickedLiveData: LiveData<Event<String>> = orderHistoryCompletedClickedMutableLiveData

    private val orderHistoryPendingClickedMutableLiveData = MutableLiveData<Event<OrderHistory>>()
    val orderHistoryPendingClickedLiveData: LiveData<Event<OrderHistory>> = orderHistoryPendingClickedMutableLiveData

    fun refresh() = CommerceRepository.clearAndRefreshOrderHistoryData()

    fun orderClicked(order: OrderHistory) {
        if (order.status == OrderHistory.OrderStatus.PENDING) orderHistoryPendingClickedMutableLiveData.value = Event(order)
        else orderHistoryCompletedClickedMutableLiveData.value = Event(order.orderId)
    }
}
