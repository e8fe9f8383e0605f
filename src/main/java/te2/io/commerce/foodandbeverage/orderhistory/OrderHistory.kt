package te2.io.commerce.foodandbeverage.orderhistory

import java.util.Date

/**
 * A past or pending order of the signed-in user, as the commerce server lists it.
 */
data class OrderHistory(
    val orderId: String,
    val externalOrderId: String? = null,
    val status: OrderStatus = OrderStatus.PENDING,
    val poiId: String? = null,
    val poiName: String? = null,
    val createdAt: Date? = null,
    val total: Double = 0.0,
    val items: List<OrderHistoryItem> = emptyList()
) {
    /** PENDING until the guest checks in; COMPLETED once the order went to the kitchen. */
    enum class OrderStatus { PENDING, COMPLETED }
}

data class OrderHistoryItem(val name: String, val quantity: Int, val price: Double = 0.0)
