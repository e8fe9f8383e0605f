package te2.io.commerce

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrder
import te2.io.commerce.foodandbeverage.rest.ApiOrderItem

/**
 * The guest's order in the making: its lines, the item count (at most [MAX_ITEMS]), the discount
 * asked for, and, once the server created the order, its id and total.
 */
object Cart {
    const val MAX_ITEMS = 20

    private val items = mutableListOf<CreateOrderProductData>()
    // A line taken out to be edited; put back unless the edit is applied
    private val removedItems = mutableListOf<CreateOrderProductData>()
    private var itemCount = 0
    private var orderId = ""
    private var apiSum = 0.0
    var discountCode: String? = null

    private val itemsMutableLiveData = MutableLiveData<List<CreateOrderProductData>>(emptyList())
    val itemsLiveData: LiveData<List<CreateOrderProductData>> = itemsMutableLiveData

    fun getItems(): List<CreateOrderProductData> = items.toList()

    /** Sum of the lines at their unit price with options, before discount and tax. */
    fun cartSum(): Double = items.sumOf { it.unitPrice * it.currentCount }

    /**
     * Adds [count] of the product as a new line; false for a count of zero or less, or one that
     * would pass [MAX_ITEMS]. The count itself is added with [addItemCount].
     */
    fun addToCart(product: CreateOrderProductData, count: Int, isFromCart: Boolean): Boolean {
        if (count <= 0 || itemCount + count > MAX_ITEMS) return false
        items.add(product.copy(currentCount = count))
        if (isFromCart) removedItems.clear()
        publish()
        return true
    }

    fun addItemCount(count: Int) {
        itemCount += count
    }

    fun getItemCount(): Int = itemCount

    /** Takes a line out; one taken out [forEdit] comes back with [restoreRemovedItems]. */
    fun removeItem(index: Int, forEdit: Boolean): CreateOrderProductData {
        val item = items.removeAt(index)
        itemCount -= item.currentCount
        if (forEdit) removedItems.add(item)
        publish()
        return item
    }

    fun restoreRemovedItems() {
        removedItems.forEach { items.add(it); itemCount += it.currentCount }
        removedItems.clear()
        publish()
    }

    fun getOrderId(): String = orderId

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    fun getApiSum(): Double = apiSum

    fun setApiSum(apiSum: Double) {
        this.apiSum = apiSum
    }

    fun isEmpty(): Boolean = items.isEmpty()

    fun clear() {
        items.clear()
        removedItems.clear()
        itemCount = 0
        orderId = ""
        apiSum = 0.0
        discountCode = null
        publish()
    }

    /** The create-order request for the selected menu POI: one item per line, checked choices only. */
    fun createOrderData(venueId: String): ApiCreateOrder = ApiCreateOrder(
        venueId = venueId,
        poiId = CommerceRepository.getPoiIdMenuSelected(),
        items = items.map { line ->
            ApiOrderItem(
                productId = line.id,
                quantity = line.currentCount,
                optionIds = line.requiredModifiers.flatMap { m -> m.optionData.filter { it.isChecked }.map { it.id } },
                customizationIds = line.customizeItems.flatMap { s -> s.items.filter { it.isChecked }.map { it.id } },
                specialRequest = line.specialRequest?.takeIf { it.isNotEmpty() }
            )
        },
        discountCode = discountCode
    )

    private fun publish() = itemsMutableLiveData.postValue(items.toList())
}
